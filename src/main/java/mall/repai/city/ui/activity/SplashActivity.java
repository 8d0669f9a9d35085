/*
 * Runs the launch screen. On a first run it asks for privacy consent before starting crash
 * reporting and web-view caching. Alongside that it fetches a splash advertisement and the app
 * configuration from the server. Once consent is stored, the ad response picks the route: a
 * positive display time starts a one-second countdown to the home route, a zero time or failed
 * request goes home at once, and tapping the image opens HomeActivity with the ad. The skip
 * button, the ad tap, the countdown and onDestroy share mTimer, and each cancels and nulls it so a
 * later tick cannot navigate again.
 */
package mall.repai.city.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Timer;

import mall.orange.home.other.timer.BaseTimerTask;
import mall.orange.home.other.timer.ITimerListener;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.WebViewCacheHolder;
import mall.repai.city.R;
import mall.repai.city.base.BaseDialog;
import mall.repai.city.http.api.InitApi;
import mall.repai.city.http.api.SplashApi;
import mall.repai.city.other.AppConfig;
import mall.repai.city.other.CrashHandler;
import mall.repai.city.ui.dialog.PrivacyDialog;

/**
 * desc   : 闪屏页
 */
@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppActivity implements ITimerListener {

    private ImageView ivAdd;
    private TextView txtTime;
    private TextView mTvAppName;
    /**
     * Seconds left on the countdown; it stays 0 unless the splash response carries a parsable
     * time.
     */
    private int mCount = 0;
    /**
     * Non-null only while a countdown is running.
     */
    private Timer mTimer = null;
    private SplashApi.Bean displayAD;//广告数据
    /**
     * Read once from storage in initView and not updated by onAgree, which navigates by itself
     * instead.
     */
    private boolean isAgree=false;//是否同意协议了
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These run before super.onCreate because window features must be requested before any
        // content view is set.
        setTheme(R.style.SplashTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {


        // The collection library is looked up by name, so if it is absent the exception is only
        // printed and startup continues; the auth flag is switched off before consent is known.
        try {
            Class<?> cls = Class.forName("cn.jiguang.api.utils.JCollectionAuth");
            Method authMethod = cls.getMethod("setAuth", Context.class, boolean.class);
            authMethod.invoke(cls, getApplicationContext(), false);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The ad request starts before the views are found, but its callback reads ivAdd, txtTime
        // and isAgree, which are set later in this method.
        getInfo();
        ivAdd = findViewById(R.id.iv_ad);
        mTvAppName = findViewById(R.id.tv_splash_name);
        txtTime = findViewById(R.id.tv_splash_time);
        isAgree= MMKV.defaultMMKV().decodeBool("agree_privacy",false);
        // The location SDK is told the policy was shown in both branches, but agreement is
        // reported only after acceptance or when it is already stored.
        if (!isAgree) {
            AMapLocationClient.updatePrivacyShow(this,true,true);
            new PrivacyDialog.Builder(this)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCanceledOnTouchOutside(false)
                    .setGravity(Gravity.BOTTOM)
                    .setOnPrivacyListener(new PrivacyDialog.Builder.OnPrivacyListener() {
                        @Override
                        public void onAgree() {
                            //同意
                            AMapLocationClient.updatePrivacyAgree(getActivity(),true);
                            // Third-party setup runs before the flag is saved, and the user goes
                            // straight home without the ad countdown.
                            initSdk();//初始化第三方库
                            MMKV.defaultMMKV().encode("agree_privacy",true);
                            ARouter.getInstance().build("/main/home").navigation();
                            finish();
                        }

                        @Override
                        public void onDisagree() {
                            //不同意
                            new CommonDialog.Builder<>(getActivity())
                                    .setTitle("您需要同意本隐私政策才能继续使用热拍")
                                    .setMessage("若您不同意本隐私政策，很遗憾我们将无法继续为您提供服务。")
                                    .setCancel("仍不同意")
                                    .setConfirm("查看协议")
                                    .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {

                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {

                                            // Declining twice turns the collection auth and
                                            // location agreement off, then ends the whole process
                                            // with System.exit rather than just this activity.
                                            try {
                                                Class<?> cls = Class.forName("cn.jiguang.api.utils.JCollectionAuth");
                                                Method authMethod = cls.getMethod("setAuth", Context.class, boolean.class);
                                                authMethod.invoke(cls, getActivity(), false);

                                            } catch (NoSuchMethodException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            AMapLocationClient.updatePrivacyAgree(getActivity(),false);
                                            finish();
                                            System.exit(0);

                                        }
                                    })
                                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {

                                        @Override
                                        public void onClick(BaseDialog dialog, View view) {

                                          // The view-policy button only closes this reminder
                                          // dialog.
                                          dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }).show();
        }else{
            // Returning user who has already agreed, so setup runs at once and getInfo's callback
            // decides navigation.
            AMapLocationClient.updatePrivacyShow(this,true,true);
            AMapLocationClient.updatePrivacyAgree(getActivity(),true);
            initSdk();//初始化第三方库
        }

        // Taps do nothing until the ad response has filled displayAD.
        ivAdd.setOnClickListener(view -> {
            jumpToAD();
        });
        txtTime.setOnClickListener(view -> {
            // 跳过时停止倒计时，避免再次跳转主页
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Skip works even before any countdown starts, going home directly.
            ARouter.getInstance().build("/main/home").navigation();
            finish();
        });

    }

    /**
     * Called only from the consent path or when consent is already stored, so crash handling, the
     * web-view cache and Bugly (with its id and debug flag from AppConfig) start only after
     * agreement.
     */
    private void initSdk() {
        CrashHandler.register(ActivityManager.getInstance().getApplication());
        WebViewCacheHolder.INSTANCE.init(ActivityManager.getInstance().getApplication());
        CrashReport.initCrashReport(getApplicationContext(), AppConfig.getBuglyId(), AppConfig.isDebug());
    }

    @Override
    protected void initData() {


        // The stored token is added as a global Authorization header for requests made after this
        // point; any exception is only printed.
        try {
            String token = MMKV.defaultMMKV().decodeString("access_token");
            EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bound to the application lifecycle rather than this activity, so the request still
        // finishes after the splash closes and its results stay in MMKV for later screens.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new InitApi())
                .request(new OnHttpListener<HttpData<InitApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<InitApi.Bean> result) {
                        InitApi.Bean data=result.getData();
                        MMKV.defaultMMKV().encode("appId", data.getClientConfig().getAppId());
                        MMKV.defaultMMKV().encode("appSecret", data.getClientConfig().getAppSecret());
                        // The auto-play value arrives as text and is parsed with Integer.valueOf,
                        // which throws on non-numeric text.
                        MMKV.defaultMMKV().encode("banner_auto_play", Integer.valueOf(data.getGoods_config().getBanner_auto_play()).intValue());
                        MMKV.defaultMMKV().encode("address_str", data.getChatConfig().getChat_api());
                        MMKV.defaultMMKV().encode("kefu_str", data.getChatConfig().getChat_ws());
                        // Stored as true only when the server sends exactly "1".
                        MMKV.defaultMMKV().encode("show_store", "1".equals(data.getStore_config().getShow_store()));
                        MMKV.defaultMMKV().encode("share_type", data.getShare_config().getShare_type());
                        MMKV.defaultMMKV().encode("h5_domain", data.getDomain_config().getH5_domain());

                        // A non-empty API domain replaces the request base URL with a trailing
                        // slash added, e.g. "api.host" becomes "api.host/". An empty one keeps the
                        // current server.
                        String baseUrl = data.getDomain_config().getApi_domain();
                        if (!TextUtils.isEmpty(baseUrl)) {
                            EasyConfig.getInstance()
                                    .setServer(baseUrl+"/");
                        }

                    }
                    // Failure is ignored, so values saved by earlier runs remain in MMKV.
                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }
    @NonNull
    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
              .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // 不是任务栈的根页面且是从桌面启动时，直接关闭这个页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            // Finishing here returns a launcher tap to the task that is already open instead of
            // stacking a second splash on it.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }

        super.initActivity();
    }

    /**
     * 防止用户返回键退出
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    @Deprecated
    protected void onDestroy() {
        // Cancelling here stops a pending tick from opening home after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }


    /**
     * 获取闪屏广告信息
     */
    private void getInfo() {
        EasyHttp.get(this)
                .api(new SplashApi())
                .request(new HttpCallback<HttpData<SplashApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<SplashApi.Bean> result) {
                        // A response that arrives but reports failure is handled like a network
                        // failure: home at once if consent exists.
                        if(result.isRequestSucceed()){
                            SplashApi.Bean splashBean = result.getData();
                            String img = splashBean.getImgs();
                            Glide.with(getActivity())
                                    .load(img)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .into(ivAdd);


                            // Kept so a tap on the image can pass this ad to HomeActivity.
                            displayAD = splashBean;
                            // A time of "3" gives mCount 3. An unparsable time leaves mCount at 0,
                            // so the consented path below goes home immediately.
                            try {
                                mCount=Integer.valueOf(splashBean.getTime());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Without consent nothing navigates here; the privacy dialog's agree
                            // handler does it instead.
                            if(isAgree){
                                if(mCount>0){
                                    txtTime.setVisibility(View.VISIBLE);
                                    initTimer(mCount);
                                }else{
                                    ARouter.getInstance().build("/main/home").navigation();
                                    finish();
                                }
                            }
                        }else{
                            if(isAgree){
                                ARouter.getInstance().build("/main/home").navigation();
                                finish();
                            }
                        }


                    }
                    @Override
                    public void onFail(Exception e) {
                        if(isAgree){
                            ARouter.getInstance().build("/main/home").navigation();
                            finish();
                        }

                    }
                });
    }

    private void jumpToAD() {
        //有广告存在，关闭定时器跳转广告页
        if (displayAD != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // The ad bean travels as the "ad" extra, and the timer is cancelled first so the
            // countdown cannot also open home.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("ad", displayAD);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
    private void initTimer(int count) {
        mCount = count;
        mTimer = new Timer();
        BaseTimerTask mTask = new BaseTimerTask(this);
        // Delay 0 and period 1000 make the first tick fire immediately, then one every second on
        // the Timer's own thread.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * 定时器实现
     */
    @Override
    public void onTimer() {
        // Timer ticks arrive off the main thread, so view updates are posted to the UI thread.
        runOnUiThread(() -> {
            if (txtTime != null) {
                // With mCount 3 the label reads 3, 2, 1, 0 over four ticks; after the fourth, at
                // about three seconds, mCount becomes -1 and home opens.
                txtTime.setText(MessageFormat.format("跳过 {0}", mCount));
                mCount--;
                if (mCount < 0) {
                    // The null check makes only the first tick that sees a negative count
                    // navigate, even if more ticks were already queued.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        ARouter.getInstance().build("/main/home").navigation();
                        finish();
                    }
                }
            }
        });
    }
}
