/*
 * The three outcomes a WeChat payment reports; a failure carries no reason.
 */
package mall.orange.ui.pay.wechat.callbacks;

/**
 * 微信支付结果
 */
public interface IWeChatPayCallback {

    void onPaySuccess();

    void onPayCancel();

    void onPayFail();
}
