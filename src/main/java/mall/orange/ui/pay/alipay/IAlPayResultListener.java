/*
 * Callbacks for each outcome of an Alipay payment, from success and in-progress through failure,
 * cancel and connection error.
 */
package mall.orange.ui.pay.alipay;

/**
 * 支付宝支付结果
 */
public interface IAlPayResultListener {

    void onPaySuccess();

    void onPaying();

    void onPayFail(String msg);

    void onPayCancel();

    void onPayConnectError();
}
