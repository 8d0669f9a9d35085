/*
 * Routes taps on home-page items and other entry points to screens. redirectTo reads an item's
 * link type and then does one of four things: opens an ARouter path, posts a home_index
 * MessageEvent on EventBus to switch home tabs, builds a web URL from the MMKV h5_domain, or opens
 * a WeChat mini-program live room. balance, luckdraw and shareActivity share one login gate. Each
 * builds an AspectJ join point from a static part prepared in the static initializer and caches
 * its LoginCheck annotation by reflection. It then calls an advice method that sends the user to
 * the login route when the MMKV access_token is empty, and otherwise runs the matching body
 * method.
 */
package mall.orange.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Annotation;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.other.BigBinder;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RpNavigationUtil {

    private static List<String> loginListOrder = Arrays.asList("coupon", "service", "shopCart", "home",
            "memberUp", "supplierIn", "collect", "myCoupon", "storeAct");

    /**
     * Returns at once for an empty item or empty link type, and a link type matching no case does
     * nothing. Exceptions thrown while routing are caught and printed rather than passed to the
     * caller, for example a NumberFormatException from a non-numeric detail id.
     */
    public static void redirectTo(Context context, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        String linkType = item.getField(CommonOb.CommonFields.LINKTYPE);
        String linkParams = null;
        String title = item.getField(CommonOb.CommonFields.TEXT);
        if (EmptyUtils.isNotEmpty(linkType)) {
            try {
                switch (linkType) {
                    case "order":
                        ARouter.getInstance().build("/mine/order/list").navigation();
                        break;
                    case "coupon":
                        ARouter.getInstance().build("/mine/coupon/center").navigation();
                        break;
                    case "store":
                        // The store tab is switched to only when the show_store_final flag is
                        // true; otherwise this case does nothing.
                        boolean show_store = MMKV.defaultMMKV().decodeBool("show_store_final");
                        if (show_store) {
                        EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 2));
                        }
                        break;
                    case "customize":
                        linkParams = item.getField(CommonOb.CommonFields.LINKPARAMS);
                        ARouter.getInstance().build("/home/config/sort").withString("title", title)
                                .withString("paramsId", linkParams).navigation();
                        break;
                    case "liveplay":
                        linkParams = item.getField(CommonOb.CommonFields.LINKPARAMS);
                        // The user id is stored as an int in MMKV and widened to long; it becomes
                        // the referrer id in the live room's custom parameters.
                        long user_id = MMKV.defaultMMKV().decodeInt("user_id");
                        goToLivingWeiXin(context, linkParams, user_id);
                        break;
                    case "detail":
                        linkParams = item.getField(CommonOb.CommonFields.LINKPARAMS);
                        // Integer.valueOf throws on null or non-numeric params, which lands in the
                        // catch below and cancels the navigation.
                        ARouter.getInstance().build("/home/good/detail").withInt("id", Integer.valueOf(linkParams)).navigation();
                        break;
                    case "luckdraw":
                    case "otherLink":
                        linkParams = item.getField(CommonOb.CommonFields.LINKPARAMS);
                        // Both link types take the login-gated luckdraw path, which opens params
                        // starting with http as a full URL and otherwise treats them as an
                        // activity id.
                        luckdraw(linkParams,title);
                        break;
                    case "index":
                        EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 0));
                        break;
                    case "shopCart":
                        ARouter.getInstance().build("/home/shop_cart").navigation();
                        break;
                    case "home":
                        EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 9999));
                        break;
                    case "myCoupon":
                        // Same token rule as the advice methods, applied inline: an empty
                        // access_token opens the WeChat login route instead of the coupon list.
                        String s = MMKV.defaultMMKV().decodeString("access_token");
                        //用户token为空则提示登录
                        if(TextUtils.isEmpty(s)){
                            ARouter.getInstance().build("/mine/login/wx").navigation();
                        }else {
                            ARouter.getInstance().build("/mine/coupon/list").navigation();
                        }
                        break;

                    case "balance":
                        balance();
                        break;

                    case "serve":
                        // The service tab index depends on whether the store tab is shown, e.g.
                        // show_store_final true gives tab 3, false gives tab 2, matching the store
                        // case that uses tab 2.
                        EventBus.getDefault().post(new MessageEvent<Integer>("home_index",
                                MMKV.defaultMMKV().decodeBool("show_store_final")?3:2));
                        break;
                    case "sign":
                        linkParams = item.getField(CommonOb.CommonFields.LINKPARAMS);
                        // The URL has the form h5_domain + "/sign?id=" + linkParams; if h5_domain
                        // is absent, decodeString gives null and StringBuffer appends the text
                        // "null".
                        String h5_domain = MMKV.defaultMMKV().decodeString("h5_domain");
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(h5_domain).append("/sign").append("?").
                                append("id").append("=").append(linkParams);
                        ARouter.getInstance().build("/common/webview/webview").withString("url", buffer.toString()).
                                withString("title", title).navigation();
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a live room in a WeChat mini-program. The path carries room_id plus custom_params, a
     * URL-encoded JSON object such as {"referrer_id":42}. If building or encoding the JSON fails,
     * custom_params stays an empty string and the room still opens. Both sign callbacks are empty,
     * so the result of the open is not reported back.
     */
    public static void goToLivingWeiXin(Context context, String roomId, long referrerId) {
        StringBuffer stringBuffer = new StringBuffer();
        String custom_params = "";
        //推广用户信息
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referrer_id", referrerId);
            custom_params = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringBuffer.append("plugin-private://wx2b03c6e691cd7370/pages/live-player-plugin").append("?")
                .append("room_id").append("=").append(roomId)
                .append("&custom_params=").append(custom_params);
        LatteWeChat.getInstance().onSignSuccess(new IWeChatSignInCallback() {
            @Override
            public void onSignInSuccess(String userInfo) {
            }

            @Override
            public void onSignFail(String loginFailure) {
            }
        }).openMiniProgramePaywithId(context, stringBuffer.toString(), "YOUR_MINI_PROGRAM_ID");
    }

    /**
     * 查看余额 并提现
     */
    @LoginCheck
    public static void balance() {
        // The join point has no target and no arguments. The LoginCheck annotation is read by
        // reflection on the first call only and then reused from balanceAnnotation.
        try {
            JoinPoint joinPoint = Factory.makeJP(balanceJoinPoint, null, null);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = balanceAnnotation;
            if (annotation == null) {
                annotation = RpNavigationUtil.class.getDeclaredMethod("balance").getAnnotation(LoginCheck.class);
                balanceAnnotation = annotation;
            }
            balanceAdvice(joinPoint, aspect, proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow always throws the original throwable, checked or not; the throw keyword
            // here only satisfies Java's rule that the catch block must not fall through.
            throw sneakyThrow(throwable);
        }
    }

    @LoginCheck
    private static void luckdraw(String linkParams, String title) {
        try {
            // linkParams and title are stored as the join point's arguments and also passed
            // directly to luckdrawAdvice, which forwards them to the body.
            JoinPoint joinPoint = Factory.makeJP(luckdrawJoinPoint, null, null, linkParams, title);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = luckdrawAnnotation;
            if (annotation == null) {
                // The parameter types must match luckdraw(String, String) exactly; otherwise
                // getDeclaredMethod throws NoSuchMethodException, which is rethrown unchanged
                // below.
                annotation = RpNavigationUtil.class.getDeclaredMethod("luckdraw", String.class, String.class)
                        .getAnnotation(LoginCheck.class);
                luckdrawAnnotation = annotation;
            }
            luckdrawAdvice(linkParams, title, joinPoint, aspect, proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Opens gameUrl unchanged in the common webview with gameName as its title; an empty URL does
     * nothing.
     */
    public static void goToLuckyDrawGame(String gameName, String gameUrl, String activityId) {
        if (EmptyUtils.isNotEmpty(gameUrl)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(gameUrl);
            ARouter.getInstance().build("/common/webview/webview").withString("url",buffer.toString())
                    .withString("title", gameName).navigation();
        }
    }
    /**
     * Opens the after-sale list in the common webview using a relative path and a fixed title.
     */
    public static void goToAfterSale(){
        ARouter.getInstance().build("/common/webview/webview").withString("url","/afterSaleList")
                .withString("title","售后").navigation();
    }

    /**
     * Convenience overloads that pass null for jsonInfo and, in this one, for uid before going
     * through the login-gated shareActivity.
     */
    public static void shareActivity(String path , int id){
        shareActivity(path, null, id,null);
    }
    public static void shareActivity(String path , int id,String uid){
        shareActivity(path, null, id, uid);
    }

    @LoginCheck
    public static void shareActivity(String path, String jsonInfo, int id,String uid) {
        try {
            // The int id is boxed through Conversions.intObject because join point arguments are
            // held as Objects.
            JoinPoint joinPoint = Factory.makeJP(shareActivityJoinPoint, null, null,
                    new Object[]{path, jsonInfo, Conversions.intObject(id), uid});
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = shareActivityAnnotation;
            if (annotation == null) {
                annotation = RpNavigationUtil.class
                        .getDeclaredMethod("shareActivity", String.class, String.class, int.class, String.class)
                        .getAnnotation(LoginCheck.class);
                shareActivityAnnotation = annotation;
            }
            shareActivityAdvice(path, jsonInfo, id, uid, joinPoint, aspect, proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        // Runs before any static method of the class, so the join point static parts read by
        // balance, luckdraw and shareActivity are always set before their first call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part records the gated method's name, declaring class, colon-separated
        // parameter types and names, and return type, for the join points built in the gated
        // methods.
        Factory factory = new Factory("RpNavigationUtil.java", RpNavigationUtil.class);
        luckdrawJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("a", "luckdraw", "mall.orange.ui.util.RpNavigationUtil", "java.lang.String:java.lang.String", "param:title", "", "void"), 168);
        balanceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "balance", "mall.orange.ui.util.RpNavigationUtil", "", "", "", "void"), 214);
        shareActivityJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "shareActivity", "mall.orange.ui.util.RpNavigationUtil", "java.lang.String:java.lang.String:int:java.lang.String", "path:jsonInfo:sourceId:uid", "", "void"), 274);
    }

    /**
     * The decision rests only on access_token: when it is empty or missing, the user goes to
     * /mine/login/wx and the withdraw page is skipped. The aspect and annotation arguments are not
     * read here.
     */
    private static void balanceAdvice(JoinPoint jp, LoginCheckAspect aspect, ProceedingJoinPoint joinPoint, LoginCheck annotation) {
        String s = MMKV.defaultMMKV().decodeString("access_token");
        //用户token为空则提示登录
        if(TextUtils.isEmpty(s)){
            ARouter.getInstance().build("/mine/login/wx").navigation();
        }else {
            RpNavigationUtil.balanceBody(joinPoint);
        }
    }
    /**
     * Same token gate as balanceAdvice; with a token present the lucky-draw page opens, and
     * without one the user is sent to login.
     */
    private static void luckdrawAdvice(String linkParams, String title, JoinPoint jp, LoginCheckAspect aspect, ProceedingJoinPoint joinPoint, LoginCheck annotation) {
        String s = MMKV.defaultMMKV().decodeString("access_token");
        //用户token为空则提示登录
        if(TextUtils.isEmpty(s)){
            ARouter.getInstance().build("/mine/login/wx").navigation();
        }else {
            RpNavigationUtil.luckdrawBody(linkParams,title,joinPoint);
        }
    }
    /**
     * Same token gate again; the share page opens only for a logged-in user, with every share
     * argument forwarded unchanged.
     */
    private static void shareActivityAdvice(String path, String jsonInfo, int id, String uid, JoinPoint jp, LoginCheckAspect aspect, ProceedingJoinPoint joinPoint, LoginCheck annotation) {
        String s = MMKV.defaultMMKV().decodeString("access_token");
        //用户token为空则提示登录
        if(TextUtils.isEmpty(s)){
            ARouter.getInstance().build("/mine/login/wx").navigation();
        }else {
            RpNavigationUtil.shareActivityBody(path,jsonInfo,id,uid,joinPoint);
        }
    }


    private static void luckdrawBody(String linkParams, String title, JoinPoint jp) {
        if (EmptyUtils.isNotEmpty(linkParams)) {
            StringBuffer buffer = new StringBuffer();
            // Params that do not start with http become a relative lucky-draw path, e.g. "15"
            // gives "/luckyDraw?activity_id=15". Params starting with https also count as full
            // URLs. Empty params open nothing.
            if (!linkParams.startsWith("http")) {
                buffer.append("/luckyDraw").append("?").append("activity_id")
                        .append("=").append(linkParams);
            } else {
                buffer.append(linkParams);
            }
            ARouter.getInstance().build("/common/webview/webview").withString("url",buffer.toString())
                    .withString("title",title).navigation();
        }
    }

    private static void balanceBody(JoinPoint jp) {
        ARouter.getInstance().build("/mine/pay/pay/withdraw").navigation();
    }

    private static void shareActivityBody(String path, String jsonInfo, int id, String uid, JoinPoint jp) {

        // When the top activity is an AppActivity, its blurred bitmap is sent to the share page as
        // a background. The bitmap is compressed to JPEG at quality 100 and the bytes are wrapped
        // in a BigBinder inside a Bundle under "bg".
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity instanceof AppActivity) {
            Bitmap bitmap = null;
            byte[] bg = null;
            // If the blur bitmap is null or compression fails, the exception is printed and bg
            // stays null, so the share page opens with a null background bundle.
            try {
                bitmap = ((AppActivity) activity).getBlurBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                bg = baos.toByteArray();
            }catch (Exception e){
                e.printStackTrace();
            }
            Bundle bundle = null;
            if(bg!=null) {
                bundle = new Bundle();
                bundle.putBinder("bg", new BigBinder(bg));
            }
            ARouter.getInstance().build("/home/good/share")
                    .withBundle("bg",bundle)
                    .withString("path",path).withInt("id", id)
                    .withString("uid",uid)
                    .withString("share_data", jsonInfo).navigation(ActivityManager.getInstance().getTopActivity());
        }else {
            // When the top activity is not an AppActivity, no background is attached; the
            // remaining extras are the same as in the other branch.
            ARouter.getInstance().build("/home/good/share").withString("path",path)
                    .withInt("id", id)
                    .withString("uid",uid)
                    .withString("share_data", jsonInfo).navigation(ActivityManager.getInstance().getTopActivity());
        }
    }

    // Rethrows the original throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as-is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Cached LoginCheck annotations, null until the first call of each gated method fills them;
     * later calls reuse them.
     */
    private static Annotation luckdrawAnnotation;
    private static Annotation balanceAnnotation;
    private static Annotation shareActivityAnnotation;
    /**
     * Static join point parts, assigned once by initJoinPoints in the static initializer.
     */
    private static JoinPoint.StaticPart luckdrawJoinPoint;
    private static JoinPoint.StaticPart balanceJoinPoint;
    private static JoinPoint.StaticPart shareActivityJoinPoint;
}
