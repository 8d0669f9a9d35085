/*
 * Serves as the JavaScript bridge object for a WebView. Each @JavascriptInterface method can be
 * called from page script with one string, usually a JSON object that fastjson parses, and turns
 * it into a native action. These actions are ARouter navigations to fixed routes, EventBus
 * MessageEvent posts for subscribers elsewhere, share or customer-service dialogs, and changes to
 * the WebView or its activity. Android calls bridge methods on a background thread, not the UI
 * thread. For that reason the methods that go back in the WebView, hide the toolbar or build a
 * dialog first post that work to the main thread, while routing and event posts run directly.
 */
package mall.orange.ui.other;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;

import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.RpNavigationUtil;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class WebBean implements Serializable {

    public String infoStr = "";
    private WebView webView;
    private Activity mActivity;

    /**
     * The WebView is kept for back navigation, and the Activity serves as the UI-thread target,
     * the thing to finish and the dialog host.
     */
    public WebBean(WebView webView, Activity activity) {
        this.webView = webView;
        this.mActivity = activity;
    }

    public void setInfoStr(String info) {
        infoStr = info;
    }

    /**
     * Logs out directly and ignores its argument; accountLogouFunc instead only posts a
     * logout_webview event for a subscriber to act on.
     */
    @JavascriptInterface
    public void loadAccountExitFunc(String numb){
        AccountManager.logout();
    }

    @JavascriptInterface
    public void loadAccountLogoutFunc(String data){

    }

    /**
     * Like the other routing-only methods, ignores its argument and opens a fixed route with no
     * extras.
     */
    @JavascriptInterface
    public void loadIntegralDetailFunc(String numb){
        ARouter.getInstance().build("/mine/jf").navigation();
    }

    @JavascriptInterface
    public void loadIntegralStoreFunc(String numb){
        ARouter.getInstance().build("/mine/jf/store").navigation();
    }

    //调起支付
    @JavascriptInterface
    public void loadPayPageFunc(String data){
        try {
            Timber.d("loadPayPageFunc = " + data);
            // Expects order_id, goods_type and pick_actual_fee. getIntValue yields 0 when order_id
            // is absent, and any parse or routing exception is caught and printed, so the pay page
            // just does not open.
            JSONObject jsonObject = JSON.parseObject(data);
            int id = jsonObject.getIntValue("order_id");
            String payType = jsonObject.getString("goods_type");
            String pickActualFee = jsonObject.getString("pick_actual_fee");
            // The path extra set to webview tells the pay page where it was opened from.
            ARouter.getInstance().build("/home_self/order_self/self_pay")
                    .withString("type", payType)
                    .withInt("orderId",id)
                    .withString("pick_actual_fee",pickActualFee)
                    .withString("path", "webview")
                    .navigation();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }


    @JavascriptInterface
    public void loadGetCouponPageFunc(String orderId){
        ARouter.getInstance().build("/mine/coupon/center").navigation();
    }

    //订单详情
    @JavascriptInterface
    public void loadMyOrderPageFunc(String orderId){
        // A missing order_id still routes, with id 0; loadOrderDetail below does the same routing.
        int id = JSON.parseObject(orderId).getIntValue("order_id");
        ARouter.getInstance().build("/mine/order/detail")
                .withInt("order_id",id)
                .navigation();
    }

    /**
     * The position argument is not read: index 0 is fixed here, while loadStoreIndexPageFunc posts
     * the same home_index event with 1.
     */
    @JavascriptInterface
    public void loadHomePageFunc(String position){
        //切换到首页
        EventBus.getDefault().post(new MessageEvent("home_index", 0));
    }

    //商品分享
    @JavascriptInterface
    public void loadSharePageFunc(String params) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            // A missing goods_id shares id 0. loadGoodsQRCodeImgFunc makes this identical call,
            // and showShareViewFunc does the same from an id key.
            int goodsId = jsonObject.getIntValue("goods_id");
            RpNavigationUtil.shareActivity("goods",goodsId);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * 跳转上一级
     * @param info
     */
    @JavascriptInterface
    public void loadLastPageFunc(String info){
        // 跳转上一级
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView calls must run on the UI thread, hence the runOnUiThread wrap. It steps
                // back through the page history first and only closes the activity when no earlier
                // page remains.
                if (webView.canGoBack()) {
                    webView.goBack();  // 返回上一页面
                } else {
                    mActivity.finish(); // 关闭当前页面
                }
            }
        });


    }

    /**
     * 打开商品详情
     * @param goodsId
     */
    @JavascriptInterface
    public void loadGoodsDetailFunc(String goodsId) {
        try {
            JSONObject jsonObject = JSON.parseObject(goodsId);
            // A missing id gives 0, which is still routed to the detail page.
            int id = jsonObject.getIntValue("id");  // id
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", id)
                    .navigation();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @JavascriptInterface
    public void loadSearchPageFunc(String data){
        ARouter.getInstance().build("/home/search/good").navigation();
    }

    //打开中奖列表
    @JavascriptInterface
    public void loadPrizeListPage(String jsonData) {
        JSONObject jsonObject = JSON.parseObject(jsonData);
        int activiyId = jsonObject.getIntValue("activity_id");
        int idStr = jsonObject.getIntValue("id_str");

        // Both keys are read as ints, and an id_str of 0, including a missing key, becomes an
        // empty string; for {"activity_id":5} the list opens with activity_id "5" and id_str "".
        ARouter.getInstance().build("/mine/luck/list")
                .withString("activity_id", String.valueOf(activiyId))
                .withString("id_str", idStr == 0 ? "" : String.valueOf(idStr))
                .navigation();
    }

    //打开商品二维码分享
    @JavascriptInterface
    public void loadGoodsQRCodeImgFunc(String userCode) {
        try {
            JSONObject jsonObject = JSON.parseObject(userCode);
            int goodsId = jsonObject.getIntValue("goods_id");
            RpNavigationUtil.shareActivity("goods",goodsId);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    //展示分享面板
    @JavascriptInterface
    public void showSharePanelFunc(String params) {

        // The dialog must be built on the main thread, so the work goes to the main looper, and
        // the try sits inside the runnable so errors raised there are caught.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
            JSONObject jsonObject = JSON.parseObject(params);
            // A share_page of beStore hands the raw params string to the be_store share and
            // returns before any dialog is built; any other value, or no share_page, falls through
            // to the generic dialog.
            if (jsonObject.containsKey("share_page")) {
                if ("beStore".equals(jsonObject.getString("share_page"))) {
                    RpNavigationUtil.shareActivity("be_store", params, 0, null);
                    return;
                }
            }
            // The dialog is hosted by ActivityManager's top activity rather than mActivity, and it
            // receives the unparsed params string.
            new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
            .setShareData(params)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setGravity(Gravity.BOTTOM)
            .show();
            }catch (Exception exception){
                exception.printStackTrace();
            }
        });

    }

    //打开小程序页面
    @JavascriptInterface
    public void loadMiniProgramPageFunc(String jsonData) {
        JSONObject jsonObject = JSON.parseObject(jsonData);
        String url = jsonObject.getString("url");
        // The url key goes to the mini program opener along with the bridge's activity. Only
        // failure has a visible effect here: a toast carrying the callback's message.
        LatteWeChat.getInstance()
                .onSignSuccess(new IWeChatSignInCallback() {
                    @Override
                    public void onSignInSuccess(String userInfo) {
                    }

                    @Override
                    public void onSignFail(String info) {
                        ToastUtils.show("跳转小程序失败:" + info);
                    }
                }).openMiniProgramePay(mActivity, url);
    }

    //修改WebView背景色
    @JavascriptInterface
    public void setBgColorFunc(String jsonData) {

    }

    @JavascriptInterface
    public void getNativeUserInfoFunc(String jsonData) {

    }

    //获取token
    @JavascriptInterface
    public void getUserTokenFunc(String jsonData) {

    }

    //分享到微信
    @JavascriptInterface
    public void share2wxFriendFunc(String jsonData) {



    }

    //分享微信朋友圈
    @JavascriptInterface
    public void share2wxTimlineFunc(String jsonData) {



    }

    //隐藏导航栏
    @JavascriptInterface
    public void hiddenNavBarFunc(String jsonData) {
        // Only a BrowserActivity has hideToolBar; with any other host this call does nothing.
        if (mActivity instanceof BrowserActivity) {
            BrowserActivity activity = (BrowserActivity) mActivity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //隐藏头部
                    activity.hideToolBar();
                }
            });
        }
    }

    @JavascriptInterface
    public void loadMyCollectionPageFunc(String jsonData) {


    }

    @JavascriptInterface
    public void popCurrentVCFunc(String jsonData) {
        try {
            JSONObject jsonObject = JSON.parseObject(jsonData);
            String qaback = jsonObject.getString("QAback");
            // A missing QAback key leaves qaback null, so contains throws and the catch absorbs
            // it; only a value containing success posts action_submit_go.
            if (qaback.contains("success")) {
                EventBus.getDefault().post(new MessageEvent<>("action_submit_go", ""));
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }


    //客服弹窗
    @JavascriptInterface
    public void loadCallCenterPageFunc(String data) {
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            // Both values are parsed before switching threads, so malformed JSON is caught here;
            // missing keys become 0 and the dialog still opens.
            int sn_code = jsonObject.getIntValue("sn_code");
            int sn_type = jsonObject.getIntValue("sn_type");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new KefuDialog.Builder(mActivity)
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setSn_code(sn_code)
                            .setSn_type(sn_type)
                            .setGravity(Gravity.BOTTOM)
                            .show();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void accountLogouFunc(String data){
        // Does not log out itself; it posts logout_webview for whichever subscriber handles it.
        EventBus.getDefault().post(new MessageEvent("logout_webview",""));
    }

    @JavascriptInterface
    public void loadShoppingCarPageFunc(String data){
        ARouter.getInstance().build("/home/shop_cart").navigation();
    }
    //切回首页
    @JavascriptInterface
    public void loadStoreIndexPageFunc(String position){
        //切换到首页
        EventBus.getDefault().post(new MessageEvent("home_index", 1));
    }
    //跳转登录
    @JavascriptInterface
    public void loadLoginPage(String jsonData){
        ARouter.getInstance().build("/mine/login/wx").navigation();
    }

    // 分类
    @JavascriptInterface
    public void loadCategoryPageFunc(String jsonData){

    }

    //保存图片
    @JavascriptInterface
    public void saveImg2AlbumFunc(String imgUrl){
        String b64 = null;
        // Despite the parameter name, the argument is a JSON object whose b64 string is posted as
        // is in a save_64 event; a missing key posts null.
        JSONObject jsonObject = JSON.parseObject(imgUrl);
        b64 = jsonObject.getString("b64");
        EventBus.getDefault().post(new MessageEvent("save_64", b64));
    }

    /**
     * Carries the project's Permissions annotation naming CAMERA, and the body itself only opens
     * the scanner route.
     */
    @JavascriptInterface
    @Permissions({Manifest.permission.CAMERA})
    public void loadScanCode(String jsonData){
        ARouter.getInstance().build("/common/scanner").navigation();
    }

    @JavascriptInterface
    public void loadOrderDetail(String jsonData){
        // Routes exactly as loadMyOrderPageFunc does: order_id, or 0 when absent, into
        // /mine/order/detail.
        int id = JSON.parseObject(jsonData).getIntValue("order_id");
        ARouter.getInstance().build("/mine/order/detail")
                .withInt("order_id",id)
                .navigation();
    }

    @JavascriptInterface
    public void showShareViewFunc(String params) {
        // Reads id rather than goods_id, then shares the goods item the same way loadSharePageFunc
        // does.
        JSONObject jsonObject = JSON.parseObject(params);
        int id = jsonObject.getIntValue("id");
        // 分享商品
        RpNavigationUtil.shareActivity("goods",id);
    }

}
