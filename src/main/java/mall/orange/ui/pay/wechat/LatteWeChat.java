package mall.orange.ui.pay.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;

/**
 * 微信登录、支付和小程序, through the WeChat SDK with the app id stored as WX_APPID. WeChat
 * answers through the app's WeChat entry activities; a request that cannot be handed to WeChat
 * (no WeChat client installed) fails at once through the callback set before it.
 */
public class LatteWeChat {

    private static final String NOT_INSTALLED = "您还未安装微信客户端";

    private static volatile LatteWeChat sInstance;

    private final IWXAPI mWxApi;
    private IWeChatSignInCallback mSignInCallback;
    private IWeChatPayCallback mPayCallback;

    private LatteWeChat() {
        String appId = MMKV.defaultMMKV().decodeString("WX_APPID");
        mWxApi = WXAPIFactory.createWXAPI(ActivityManager.getInstance().getApplication(), appId, true);
        mWxApi.registerApp(appId);
    }

    public static LatteWeChat getInstance() {
        if (sInstance == null) {
            synchronized (LatteWeChat.class) {
                if (sInstance == null) {
                    sInstance = new LatteWeChat();
                }
            }
        }
        return sInstance;
    }

    public IWXAPI getWXAPI() {
        return mWxApi;
    }

    /**
     * The mini program version stored as WX_MINI_TYPE: 0 release, 1 test, 2 preview.
     */
    public static int getMiniProgramType() {
        try {
            return Integer.parseInt(MMKV.defaultMMKV().decodeString("WX_MINI_TYPE"));
        } catch (Exception e) {
            return WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
    }

    public LatteWeChat onSignSuccess(IWeChatSignInCallback callback) {
        this.mSignInCallback = callback;
        return this;
    }

    public LatteWeChat setPayCallback(IWeChatPayCallback callback) {
        this.mPayCallback = callback;
        return this;
    }

    /**
     * 微信登录: asks WeChat for an authorization code.
     */
    public final void signIn() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "sign_in";
        if (!send(req) && mSignInCallback != null) {
            mSignInCallback.onSignFail(NOT_INSTALLED);
        }
    }

    /**
     * 微信支付
     */
    public final void pay(PayReq req) {
        if (!send(req) && mPayCallback != null) {
            mPayCallback.onPayFail();
        }
    }

    /**
     * Opens the app's own mini program (WX_USERNAME, WX_MINI_TYPE) at path.
     */
    public final void openMiniProgramePay(Activity activity, String path) {
        openMiniProgram(getMiniProgramType(), path, MMKV.defaultMMKV().decodeString("WX_USERNAME"));
    }

    /**
     * Opens the mini program with the original id userName at path; type 0 is the release version.
     */
    public final void openMiniProgramePaywithId(Context context, int type, String path, String userName) {
        openMiniProgram(type, path, userName);
    }

    public final void openMiniProgramePaywithId(Context context, String path, String userName) {
        openMiniProgram(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, path, userName);
    }

    private void openMiniProgram(int type, String path, String userName) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        if (!send(req) && mSignInCallback != null) {
            mSignInCallback.onSignFail(NOT_INSTALLED);
        }
    }

    private boolean send(BaseReq req) {
        return mWxApi.isWXAppInstalled() && mWxApi.sendReq(req);
    }
}
