/*
 * Application entry point that sets process-wide defaults once. The static block installs
 * pull-to-refresh header, footer and behaviour factories. onCreate then sets up the title bar,
 * routing, toasts, MMKV storage, the HTTP client with fixed headers, icon fonts, JSON error
 * reporting, logging and map privacy flags. It also counts started activities to post EventBus
 * events when the app moves between foreground and background, and passes memory pressure on to
 * Glide.
 */
package mall.repai.city.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.icon.FontEcModule;
import mall.orange.ui.manager.ActivityManager;
import mall.repai.city.PushUtils;
import mall.repai.city.R;
import mall.repai.city.http.model.HttpInterceptor;
import mall.repai.city.http.model.RequestHandler;
import mall.repai.city.http.model.RequestServer;
import mall.repai.city.other.AppConfig;
import mall.repai.city.other.DebugLoggerTree;
import mall.repai.city.other.MaterialHeader;
import mall.repai.city.other.TitleBarStyle;
import mall.repai.city.other.ToastLogInterceptor;
import mall.repai.city.other.ToastStyle;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * desc   : 应用入口
 */
public final class AppApplication extends Application {

    static {
        // 设置默认全局的 Header 构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Every refresh header created anywhere in the app is tinted with the accent colour.
            MaterialHeader materialHeader = new MaterialHeader(context);
            materialHeader.setColorSchemeColors(ContextCompat.getColor(context, R.color.common_accent_color));
            return materialHeader;
        });

        // 设置默认全局的 Footer 构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setDrawableSize(20);
            return classicsFooter;
        });

        // 设置默认全局的刷新初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) ->
                layout.setEnableHeaderTranslationContent(true)
        .setEnableFooterTranslationContent(true)
        .setEnableFooterFollowWhenNoMoreData(true)
        .setEnableLoadMoreWhenContentNotFull(false)
        .setEnableOverScrollDrag(false));
    }

    /**
     * Number of activities started but not yet stopped; it rises in onActivityStarted and falls in
     * onActivityStopped.
     */
    private int countActivity = 0;

    /**
     * Starts false, so the first activity at launch posts no foreground event; it becomes true
     * only after the count drops to zero.
     */
    private boolean isBackground = false;

    @Override
    public void onCreate() {
        // super.onCreate runs before any SDK setup.
        super.onCreate();
        // 初始化其他组件
        initSdk(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 清理 Glide 的内存缓存
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed straight to Glide, which decides how much cache to release.
        GlideApp.get(this).onTrimMemory(level);
    }

    /**
     * 初始化一些第三方框架
     */
    private void initSdk(Application context) {
        // 设置标题栏初始化器
        TitleBar.setDefaultStyle(new TitleBarStyle());
        // ARouter's debug and log switches are set before ARouter.init so they take effect.
        if (AppConfig.isDebug()) {
            // 开启调试模式
            ARouter.openDebug();
            // 打印日志
            ARouter.openLog();
            // These push logs reach Timber only if a tree is planted further down, which needs the
            // log flag.
            PushUtils.setDebugLogger(this);
        }
        // 初始化组件化的 SDK
        ARouter.init(this);
        // 执行初始化
        ToastUtils.init(context,new ToastStyle());
        // 设置调试模式
        ToastUtils.setDebugMode(AppConfig.isDebug());
        ToastUtils.setInterceptor(new ToastLogInterceptor());
        ActivityManager.getInstance().init(context);
        // MMKV must be initialised before any defaultMMKV call, including the encodes below, the
        // token read and PushUtils.
        MMKV.initialize(context);
        MMKV.defaultMMKV().encode("WX_APPID", AppConfig.getWxAppId());
        MMKV.defaultMMKV().encode("WX_USERNAME", AppConfig.getWxUsername());
        MMKV.defaultMMKV().encode("WX_MINI_TYPE", AppConfig.getWxMiniType());
        // Reset to true on every launch.
        MMKV.defaultMMKV().encode("invalidation_login", true);
        OkHttpClient client = new OkHttpClient.Builder().build();

        // 添加Token
        String accessToken = "";
        // The token is read once at startup, so the Authorization header keeps this value for the
        // client's lifetime; if the read throws, it stays empty.
        try{
            accessToken = MMKV.defaultMMKV().decodeString("access_token");
        }catch (Exception e) { e.printStackTrace(); }

        // Failed requests are retried once. The location headers are fixed constants, not the
        // device's position.
        EasyConfig.with(client)
        // 是否输出日志
        .setLogEnabled(AppConfig.isLogEnable())
        // 设置服务器配置
        .setServer(new RequestServer())
        // 设置请求处理策略
        .setHandler(new RequestHandler(context))
        // 设置请求参数拦截
        .setInterceptor(new HttpInterceptor())
        // 设置请求重试次数
        .setRetryCount(1)
        // 添加全局请求头
        .addHeader("ClientType", "android")
        .addHeader("ApiVersion", "2.1")
        .addHeader("Authorization", "Bearer " + accessToken)
        .addHeader("AppVersion", AppConfig.getVersionName())
        .addHeader("ClientLng", "117.2843")
        .addHeader("ClientLat", "34.206")
        .into();


        Iconify.with(new FontAwesomeModule())
                .with(new FontEcModule());

        // 设置全局解析异常处理
        GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> {
            // Type mismatches while parsing JSON are reported to the crash service as caught
            // exceptions instead of crashing. The message names the type, the field and the token
            // type the server sent.
            CrashReport.postCatchedException(new IllegalArgumentException("类型解析异常:" + typeToken + "#" + fieldName + "，后台返回的类型为:" + jsonToken));
        });

        // Timber stays silent unless logging is enabled in AppConfig.
        if (AppConfig.isLogEnable()) {
            // 初始化日志打印
            Timber.plant(new DebugLoggerTree());
        }

        // 注册监听每个 Activity 的生命周期
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: the count goes 0 to 1 when the app returns from the background with
                // isBackground true, so one background_to_foreground event is posted and the flag
                // is cleared.
                countActivity++;
                //查看程序是不是在前台
                if (countActivity == 1 && isBackground){
                    isBackground = false;
                    EventBus.getDefault().post(new MessageEvent<String>("background_to_foreground",""));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                countActivity--;

                // Example: the last visible activity stops, the count goes 1 to 0, and
                // foreground_to_background is posted once. The flag stops repeat posts while the
                // count stays at or below zero.
                if (countActivity <= 0 && ! isBackground){
                    isBackground = true;
                    EventBus.getDefault().post(new MessageEvent<String>("foreground_to_background",""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // 定位隐私协议：沿用用户已给出的同意，未同意时仍不可定位
        boolean agreePrivacy = MMKV.defaultMMKV().decodeBool("agree_privacy", false);
        // The privacy dialog is marked as shown only when the stored agree_privacy flag is true.
        if (agreePrivacy) {
            AMapLocationClient.updatePrivacyShow(context, true, true);
        }
        // Agreement is always passed on, so a missing flag gives false and location stays
        // unavailable.
        AMapLocationClient.updatePrivacyAgree(context, agreePrivacy);
    }
}
