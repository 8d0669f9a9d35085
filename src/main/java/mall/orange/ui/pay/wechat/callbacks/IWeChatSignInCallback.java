package mall.orange.ui.pay.wechat.callbacks;

/**
 * 微信登录 (and mini program) result: the sign-in code, or a mini program's reply text.
 */
public interface IWeChatSignInCallback {

    void onSignInSuccess(String userInfo);

    void onSignFail(String message);
}
