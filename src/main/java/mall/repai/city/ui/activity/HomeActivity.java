/*
 * Runs the app's main screen: a bottom menu bar over a non-swipeable ViewPager2 whose pages come
 * from a static fragment list, which the nested FragmentStateAdapter reads directly. The list and
 * the menu hold four tabs, or five with a store tab at index 2 when the stored show_store flag is
 * set or the user type is above 1. Fetched user info can later insert or remove that tab, and the
 * later indices shift with it. Tab changes go through switchFragment, which sends positions 1 to 4
 * through a login check, while intents (push payloads, splash ads) and EventBus messages (login,
 * logout, notices, location refresh) drive navigation from outside. On start a server notice, then
 * an update check, then an activity_pop event follow one after another.
 */
package mall.repai.city.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mall.orange.home.api.UpdateApi;
import mall.orange.home.dialog.AppUpdateDialog;
import mall.orange.home.dialog.NoticeDialog;
import mall.orange.home.fragment.HomeComFragment;
import mall.orange.home.fragment.HomeIndexFragment;
import mall.orange.home.fragment.HomeServiceFragment;
import mall.orange.mine.api.MineUserApi;
import mall.orange.mine.fragment.PersonFragment;
import mall.orange.store.fragment.StoreFragment;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.api.CartNumberApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.api.NoticeApi;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.AppUtils;
import mall.orange.ui.util.NotificationUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.WebViewCacheHolder;
import mall.repai.city.PushUtils;
import mall.repai.city.R;
import mall.repai.city.api.MessageSetTagApi;
import mall.repai.city.base.BaseDialog;
import mall.repai.city.http.api.SplashApi;
import mall.repai.city.other.DoubleClickHelper;
import mall.repai.city.ui.adapter.NavigationAdapter;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;
import tv.danmaku.ijk.media.exo2.GSYExoHttpDataSourceFactory;

/**
 *    desc   : 首页界面
 */
public final class HomeActivity extends AppActivity
                                implements NavigationAdapter.OnNavigationListener {

    /**
     * Bundle key under which onSaveInstanceState stores the current page index, read back by
     * onRestoreInstanceState.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    private ViewPager2 mViewPager;
    private RecyclerView mNavigationView;
    private NavigationAdapter mNavigationAdapter;
    private ViewPager2Adapter mPagerAdapter;

    /** Fragment 集合 */
    private static List<AppFragment<?>> mFragments;

    /**
     * Filled from the "index" extra by the ARouter injector for this class, which keeps 0 when the
     * extra is missing.
     */
    @Autowired
    int index = 0;
    /**
     * Held apart from the list so the location listener in startLocation can push coordinates and
     * the address into the first tab.
     */
    private HomeIndexFragment homeFragment;

    /**
     * Created on the first startLocation call and reused afterwards; onDestroy tears it down and
     * clears both fields.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Read from the show_store key in initView; together with useType it decides whether the store
     * tab exists.
     */
    boolean showStore;
    /**
     * Index of the last tab actually switched to; onNewIntent shows it again, and getUserInfo
     * falls back to it when it refuses to open tab 2.
     */
    private int lastPosition;
    /**
     * User type from the user_type key, defaulting to 1; a value above 1 turns the store tab on,
     * and getUserInfo and the logout events refresh it.
     */
    private int useType = 1;

    /**
     * True while a notice_not_close dialog is on screen, so repeated events do not stack dialogs;
     * the dialog's dismiss listener resets it.
     */
    boolean isNotCloseNoticeShow;
    /**
     * Whether location results may overwrite the address shown in the first tab;
     * background_to_foreground clears it so that only coordinates refresh.
     */
    boolean isChangeTopInfo = true;
    /**
     * Set once the default-network callback is registered, which keeps onNewIntent from
     * registering a second one and tells onDestroy to unregister it.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    protected void initView() {
        // A logged-in user gets a profile fetch that only adds or removes the store tab;
        // toPosition 0 is ignored because isOnlyDealAddOrRemove is true.
        if (AccountManager.isLogin()) getUserInfo(0, false, true);
        showStore = MMKV.defaultMMKV().decodeBool("show_store", false);
        useType = MMKV.defaultMMKV().decodeInt("user_type", 1);
        // A fresh list each time the view is built; initData appends the pages to it, so it must
        // exist before initData runs.
        mFragments = new ArrayList<>();
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector), "0"));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_tomorrow),
                ContextCompat.getDrawable(this, R.drawable.home_tomorrow_selector), "0"));
        // Added under the same condition initData uses for StoreFragment, so menu index and page
        // index stay aligned: index, tomorrow, store, discovery, me (by their string names), or
        // the same four without the store entry.
        if (showStore || useType > 1) {
            mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_store),
                    ContextCompat.getDrawable(this, R.drawable.home_found_selector), "0"));
            // show_store_final records whether the store tab is currently present; addStore and
            // removeStore keep it in step.
            MMKV.defaultMMKV().encode("show_store_final", true);
        }
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_discovery),
                ContextCompat.getDrawable(this, R.drawable.home_message_selector), "0"));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_me),
                ContextCompat.getDrawable(this, R.drawable.home_me_selector), "0"));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

        // 不能滑动 ViewPager
        mViewPager.setUserInputEnabled(false);

        PushUtils.onInit(this);

        // GSY's ExoSourceManager asks this listener for the HTTP data source factory, so every
        // ExoPlayer HTTP request carries the header map as default request properties.
        ExoSourceManager.setExoMediaSourceInterceptListener(new ExoMediaSourceInterceptListener() {
            @Override
            public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir) {
                return null;
            }

            @Override
            public DataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis,
                                                               Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects) {
                GSYExoHttpDataSourceFactory gsyExoHttpDataSourceFactory = new GSYExoHttpDataSourceFactory(userAgent,
                        listener, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects);
                gsyExoHttpDataSourceFactory.setDefaultRequestProperties(mapHeadData);
                return gsyExoHttpDataSourceFactory;
            }
        });
    }

    @Override
    @SuppressWarnings("all")
    protected void initData() {
        // On API 26 and above notifications need channels, so the sale, order, good and system
        // channels are created under one group.
        NotificationUtils util = new NotificationUtils(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String mallId = "mall.repai.city";
            String groupId = util.createChannelGroup(mallId, "热拍");
            util.createChannel(groupId,"sale","售后",0);
            util.createChannel(groupId,"order","订单",0);
            util.createChannel(groupId,"good","商品",0);
            util.createChannel(groupId,"system","系统",0);
        }
        // Pages are appended in the same order and under the same condition as the menu items in
        // initView, which makes page index equal to menu index.
        mPagerAdapter = new HomeActivity.ViewPager2Adapter(this);
        homeFragment = HomeIndexFragment.newInstance();
        mFragments.add(homeFragment);
        mFragments.add(HomeComFragment.newInstance());
        if (showStore || useType > 1)        {
            mFragments.add(StoreFragment.newInstance());
            // Persisting show_store here means the next launch builds the store tab from the
            // start, before the user profile is fetched.
            MMKV.defaultMMKV().encode("show_store", true);
        }
        mFragments.add(HomeServiceFragment.newInstance());
        mFragments.add(PersonFragment.newInstance());
        // The adapter reads the static list, so it is attached only once the list is filled. The
        // cache size of the pager's inner RecyclerView is then set to the tab count, keeping every
        // page view cached.
        mViewPager.setAdapter(mPagerAdapter);
        ((RecyclerView) mViewPager.getChildAt(0)).setItemViewCacheSize(mFragments.size());

        // Starts the chain of notice dialog, then update check, then activity_pop event.
        getNotice();
        // The launch intent goes down the same path as later intents, so a push payload or splash
        // ad in it is handled on cold start, and tab lastPosition (0 at this point) is shown.
        onNewIntent(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each attached fragment receives the result whatever the request code; with no fragments
        // attached the method returns after the superclass call.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() <= 0)        {
            return;
        }
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent call below read this intent's ad extra rather than that of
        // the launch intent.
        setIntent(intent);
        // A malformed push payload is only logged, so the tab switch and the ad handling that
        // follow still run.
        try {
            String payload = intent.getStringExtra("data");
            dealPush(payload);
        } catch (Exception e)        {
            e.printStackTrace();
        }
        // 设置当前需要显示的 Fragment
        switchFragment(lastPosition);
        // A splash ad passed in as a serializable extra becomes a link item (type, params, image
        // and name) and is opened through the shared redirect helper.
        SplashApi.Bean adBean = (SplashApi.Bean) getIntent().getSerializableExtra("ad");
        if (adBean != null)        {
            MultipleItemEntity item = MultipleItemEntity.builder()
                    .setField(CommonOb.CommonFields.LINKTYPE, adBean.getLink_type())
                    .setField(CommonOb.CommonFields.LINKPARAMS, adBean.getLink_params())
                    .setField(CommonOb.CommonFields.URL, adBean.getImgs())
                    .setField(CommonOb.CommonFields.TEXT, adBean.getName())
                    .build();
            RpNavigationUtil.redirectTo(getActivity(), item);
        }
        ConnectivityManager mConnectivityManager =
                ContextCompat.getSystemService(ActivityManager.getInstance().getApplication(), ConnectivityManager.class);
        // registerDefaultNetworkCallback needs API 24. The callback is registered once and
        // unregistered in onDestroy.
        if (mConnectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mNetworkCallback == null) {
            mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(@NonNull Network network) {
                    // Network loss is reported only when the top activity is a LifecycleOwner in
                    // the RESUMED state, so no toast appears while the app is in the background.
                    Activity currentActivity = ActivityManager.getInstance().getTopActivity();
                    if (!(currentActivity instanceof LifecycleOwner)) return;
                    if (!(((LifecycleOwner) currentActivity).getLifecycle().
                            getCurrentState() == Lifecycle.State.RESUMED)) return;
                    ToastUtils.show(R.string.common_network_error);
                }
            });
        }
        // Selects GSY's system player manager for video playback; this is set again on every new
        // intent.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring through switchFragment means a saved tab other than 0 goes through the login
        // check again before it is shown.
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复当前 Fragment 的位置
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int position) {
        // -1 is ignored, and values outside 0 to 4 fail both checks below and do nothing.
        if (position == -1)  return;

        // 首页以外的页面需要检查登录
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
            // Tab 0 needs no login, so here the pager, the menu highlight and lastPosition are
            // updated together.
            if (position == 1 || position == 2 || position == 3 || position == 4)            {
                checkLogin(position);
            } else {
                mViewPager.setCurrentItem(position, false);
                mNavigationAdapter.setSelectedPosition(position);
                lastPosition = position;
            }
        }
    }

    /**
     * A missing or empty access_token opens the login route and leaves the current tab unchanged;
     * the later login_success event refetches the profile for lastPosition.
     */
    @LoginCheck
    private void checkLogin(int position) {
        // No weaver runs in this build: the LoginCheck advice (LoginCheckAspect) is applied here.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))) {
            ARouter.getInstance().build("/mine/login/wx").navigation();
            return;
        }
        // Tab 1 is switched only after the profile fetch succeeds, with isNavigation true so the
        // menu highlight follows; a failed fetch leaves the tab as it was.
        if (position == 1) {
            getUserInfo(position, true, false);
        } else {
            mViewPager.setCurrentItem(position, false);
            mNavigationAdapter.setSelectedPosition(position);
            lastPosition = position;
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        // 是否需要切换菜单，有些菜单是需要跳转页面的
        boolean switchMenu = false;
        // Taps on positions 0 to 4 switch the pager directly, record lastPosition and return true;
        // any other position returns false and leaves the pager alone.
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
            switchMenu = true;
        }
        if (switchMenu) {
            mViewPager.setCurrentItem(position, false);
            lastPosition = position;
        }
        return switchMenu;
    }

    /**
     * 获取某个 Fragment 所在下标
     *
     * @param clazz                 Fragment clazz
     * @return                      Fragment 所在下标
     */
    @SuppressWarnings("unchecked")
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        // Matches by class name and returns the first index holding that class, or -1 for null or
        // no match; for example PersonFragment is at 4 with the store tab and at 3 without.
        if (clazz == null) {
            return -1;
        }
        for (int i = 0; i < mFragments.size(); i++) {
            if (clazz.getName().equals(mFragments.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 指定导航栏背景颜色
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint. A second press within DoubleClickHelper's
        // window sends the task to the back and, 300 ms later, finishes every activity.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }

        // 移动到上一个任务栈，避免侧滑引起的不良反应
        moveTaskToBack(false);
        postDelayed(() -> {
            // 进行内存优化，销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is released here. The network callback registered in onNewIntent is
        // removed, and the adapters and menu listener are detached from the views.
        if(null != mlocationClient){
            mlocationClient.onDestroy();
            mlocationClient.stopLocation();
            mlocationClient = null;
            mLocationOption = null;
        }
        if (mNetworkCallback != null) {
            ConnectivityManager cm = ContextCompat.getSystemService(ActivityManager.getInstance().getApplication(), ConnectivityManager.class);
            if (cm != null) cm.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }

    @SuppressWarnings("rawtypes")
    public static class ViewPager2Adapter extends FragmentStateAdapter {
        public ViewPager2Adapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are each fragment's hashCode, and containsItem looks for that id in the
            // current list. After addStore or removeStore the pager therefore keeps the fragments
            // still listed and drops the one that was removed.
            return mFragments.get(position).hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            for (Fragment fragment : mFragments) {
                if (fragment.hashCode() == itemId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Runs one high-accuracy fix with the reused client. On success (error code 0) the coordinates
     * go to the first tab, and the address does too only while isChangeTopInfo is true.
     */
    public void startLocation() {
        try {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(this);
            }
            // 单次定位
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.setLocationListener(amapLocation -> {
                // Results are dropped when they are null, carry an error code, or arrive before
                // homeFragment exists.
                if (amapLocation != null && amapLocation.getErrorCode() == 0 && homeFragment != null) {
                    homeFragment.setLat(amapLocation.getLatitude());
                    homeFragment.setLnt(amapLocation.getLongitude());
                    if (isChangeTopInfo) {
                        homeFragment.setAddress(amapLocation.getAddress());
                    }
                }
            });
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);

        String eventAction = event.getAction();
        if ("home_index".equals(eventAction)) {
            // 高亮显示对应的菜单
            int data = (int) event.getData();
            // Every activity except this one is finished first, so the chosen tab is what the user
            // sees.
            ActivityManager.getInstance().finishAllActivities(HomeActivity.class);
            int position = 3;
            // 9999 means the me tab in either layout: with showStore or a stored type of 2 the
            // position is 4, otherwise 3. Any other value is used as the tab index itself.
            if (data == 9999) {
                int type = MMKV.defaultMMKV().decodeInt("user_type");
                useType = type;
                if (showStore || type > 1) {
                    position = 4;
                }
            } else {
                position = data;
            }
            switchFragment(position);
        }  else if ("cart_number".equals(eventAction)) {
        } else if ("login_out".equals(eventAction)) {
            // The freshly read stored type decides which menu item's badge is cleared: 1 without
            // the store tab, 3 with it. The push alias is then unbound and the store tab removed.
            int type = MMKV.defaultMMKV().decodeInt("user_type");
            useType = type;
            int position = 1;
            if (showStore || type > 1) {
                position = 3;
            }
            NavigationAdapter.MenuItem item = mNavigationAdapter.getItem(position);
            if (item != null) {
                item.setNumber(0);
                mNavigationAdapter.setItem(position, item);
            }
            PushUtils.unBindAlias(getActivity());
            removeStore();
        } else if ("login_success".equals(eventAction)) {
            // The profile is refetched for the current tab without touching the menu highlight
            // (isNavigation false), then the push alias is bound and the push cid reported.
            getUserInfo(lastPosition, false, false);
            int userId = MMKV.defaultMMKV().decodeInt("user_id");
            PushUtils.bindAlias(getActivity());
            messageTag();
        } else if ("token_invi".equals(eventAction)) {
            // Clearing the stored identity keys makes the next checkLogin send the user to login;
            // the push alias and the store tab are undone as on logout.
            MMKV kv = MMKV.defaultMMKV();
            kv.removeValueForKey("user_id");
            kv.removeValueForKey("access_token");
            kv.removeValueForKey("user_type");
            kv.removeValueForKey("user_avatar");
            kv.removeValueForKey("user_nickname");
            PushUtils.unBindAlias(getActivity());
            removeStore();
        } else if ("notice_not_close".equals(eventAction)) {
            if (!isNotCloseNoticeShow) {
                Object obj = event.getData();
                if (obj != null) {
                    // The event data is cast to a BulletinBean; the dialog is shown full-width and
                    // bottom-aligned on the top activity.
                    NoticeApi.Bean.BulletinBean bull = (NoticeApi.Bean.BulletinBean) obj;
                    new NoticeDialog.Builder(ActivityManager.getInstance().getTopActivity())
                            .setData(bull)
                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                @Override
                                public void onDismiss(BaseDialog dialog) {
                                    isNotCloseNoticeShow = false;
                                }
                            })
                            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                            .setGravity(Gravity.BOTTOM)
                            .show();
                    isNotCloseNoticeShow = true;
                }
            }
        } else if ("background_to_foreground".equals(eventAction)) {
            try {
                // Returning from background refreshes coordinates but keeps the shown address; the
                // flag is restored only if starting location throws.
                isChangeTopInfo = false;
                startLocation();
            } catch (Exception e)  {
                e.printStackTrace();
                isChangeTopInfo = true;
            }
        }
    }

    private void messageTag() {
        // The push cid defaults to the text "null" when it was never stored. On success the alias
        // is bound again, and failures are ignored.
        String cid = MMKV.defaultMMKV().decodeString("jpush_cid", "null");
        EasyHttp.post(this).api(new MessageSetTagApi().setCid(cid))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        PushUtils.bindAlias(getActivity());
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Current number of pages: 4, or 5 while the store tab is present.
     */
    public int getTabCount() {
        return mFragments.size();
   }

    private void getCartNumber() {
        EasyHttp.get(this)
                .api(new CartNumberApi())
                .request(new OnHttpListener<HttpData<CartNumberApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<CartNumberApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            CartNumberApi.Bean data = result.getData();
                            if (data != null) {
                                int nums = data.getNums();
                                NavigationAdapter.MenuItem item;
                                // The badge goes on menu item 1 when the menu has 3 items,
                                // otherwise on item 2; with 5 items, for example, index 2 shows
                                // the count.
                                if (mNavigationAdapter.getCount() == 3)  {
                                    item = mNavigationAdapter.getItem(1);
                                } else {
                                    item = mNavigationAdapter.getItem(2);
                                }
                                if (item != null) {
                                    item.setNumber(nums);
                                    if (mNavigationAdapter.getCount() == 3)   {
                                        mNavigationAdapter.setItem(1, item);
                                    } else {
                                        mNavigationAdapter.setItem(2, item);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Prepares a WebView in the shared cache holder each time the screen stops; failures
            // are only logged.
            WebViewCacheHolder.INSTANCE.prepareWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the profile, stores phone, type, nickname, avatar and id, then updates useType.
     * Unless isOnlyDealAddOrRemove is set, it switches to toPosition and, when isNavigation is
     * set, highlights that menu item. Last, it adds or removes the store tab to match the new
     * type.
     */
    private void getUserInfo(final int toPosition, final boolean isNavigation, final boolean isOnlyDealAddOrRemove) {
        EasyHttp.get(this)
                .api(new MineUserApi())
                .request(new OnHttpListener<HttpData<MineUserApi.MineInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineUserApi.MineInfoBean> result) {
                        MineUserApi.MineInfoBean bean = result.getData();
                        MMKV kv = MMKV.defaultMMKV();
                        kv.encode("user_phone", bean.getPhone());
                        kv.encode("user_type", bean.getType());
                        kv.encode("user_nickname", bean.getUsername());
                        kv.encode("user_avatar", bean.getUseravatar());
                        kv.encode("user_id", bean.getId());
                        int type = bean.getType();
                        useType = type;
                        if (!isOnlyDealAddOrRemove) {
                            // The only refused switch is to tab 2 when showStore is set and the
                            // type is 1. For example, showStore true, type 1 and toPosition 2 keep
                            // the previous page and move the highlight back to lastPosition.
                            if (!showStore || useType != 1 || toPosition != 2) {
                                mViewPager.setCurrentItem(toPosition, false);
                                if (isNavigation) mNavigationAdapter.setSelectedPosition(toPosition);
                                lastPosition = toPosition;
                            } else {
                                mNavigationAdapter.setSelectedPosition(lastPosition);
                            }
                        }
                        // Posted before the tab set changes, once the new profile values are
                        // already stored.
                        EventBus.getDefault().post(new MessageEvent<>("update_member_ok", -1));
                        try {
                            // The store tab is present exactly when showStore is set or the type
                            // is above 1, so type 1 without showStore removes it and type 2 adds
                            // it. Errors here are swallowed, so the crash-report id below is still
                            // set.
                            if (!showStore && useType <= 1) {
                                removeStore();
                            } else {
                                addStore();
                            }
                            ((RecyclerView) mViewPager.getChildAt(0)).setItemViewCacheSize(mFragments.size());
                        } catch (Exception ignored) {
                        }

                        try {
                            // Tags crash reports with the fetched user id.
                            CrashReport.setDeviceId(getActivity(), String.valueOf(bean.getId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Acts only on the 4-tab layout: it inserts the store page and menu item at index 2 and widens
     * the grid to 5 columns. A current page after index 1 shifts right by one through
     * switchFragment (discovery 2 becomes 3, me 3 becomes 4), so it passes the login check again.
     */
    public void addStore()  {
        if (mFragments.size() == 4) {
            mFragments.add(2, StoreFragment.newInstance());
            mNavigationAdapter.addItem(2, new NavigationAdapter.MenuItem(getString(R.string.home_nav_store),
                    ContextCompat.getDrawable(getActivity(), R.drawable.home_found_selector), "0"));
            ((GridLayoutManager)mNavigationView.getLayoutManager()).setSpanCount(5);
            mNavigationAdapter.notifyDataSetChanged();
            mPagerAdapter.notifyDataSetChanged();
            MMKV.defaultMMKV().encode("show_store_final", true);
            if (mViewPager.getCurrentItem() > 1) switchFragment(mViewPager.getCurrentItem() + 1);
        }
    }

    public void removeStore() {
        // Acts only on the 5-tab layout. A current page above 2 shifts left (me 4 becomes 3). If
        // the store page at 2 was showing, index 2 now holds discovery and that page is shown;
        // pages 0 and 1 stay put.
        if (mFragments.size() == 5) {
            mFragments.remove(2);
            mNavigationAdapter.removeItem(2);
            ((GridLayoutManager)mNavigationView.getLayoutManager()).setSpanCount(4);
            mNavigationAdapter.notifyDataSetChanged();
            mPagerAdapter.notifyDataSetChanged();
            MMKV.defaultMMKV().encode("show_store_final", false);
            if (mViewPager.getCurrentItem() > 1) switchFragment(mViewPager.getCurrentItem() > 2 ? mViewPager.getCurrentItem() - 1 : 2);
        }
    }

    /**
     * Shows the server notice, if there is one, and runs checkUpdate when the notice is dismissed.
     * Every other path (no notice, error flag, exception, network failure) calls checkUpdate
     * straight away, so the update check follows in all cases.
     */
    private void getNotice() {
        EasyHttp.get(this)
                .api(new NoticeApi())
                .request(new OnHttpListener<HttpData<NoticeApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<NoticeApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            try {
                                NoticeApi.Bean results = result.getData();
                                NoticeApi.Bean.BulletinBean rs = results.getBulletin();
                                if (rs != null) {
                                    new NoticeDialog.Builder(ActivityManager.getInstance().getTopActivity())
                                            .setData(rs)
                                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                @Override
                                                public void onDismiss(BaseDialog dialog) {
                                                    checkUpdate();
                                                }
                                            })
                                            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                                            .setGravity(Gravity.BOTTOM)
                                            .show();
                                } else {
                                    checkUpdate();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                checkUpdate();
                            }
                        } else {
                            checkUpdate();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        checkUpdate();
                    }
                });
    }

    /**
     * The server's version_number is parsed as an int and compared with the installed version
     * code; for example, server "12" against code 11 shows the dialog, which is forced when force
     * is 1. Each outcome, including a non-numeric version, an error or a dismissed dialog, ends by
     * posting activity_pop.
     */
    private void checkUpdate() {
        EasyHttp.get(this)
                .api(new UpdateApi().setApi_version("1.0.0"))
                .request(new OnHttpListener<HttpData<UpdateApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UpdateApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            try {
                                UpdateApi.Bean bean = result.getData();
                                String version = bean.getVersion_number();
                                String show_version = bean.getNow_version();
                                int currentVersion = AppUtils.getAppVersionCode();
                                int focus = bean.getForce();
                                int serviceVersion = Integer.valueOf(version);

                                if (serviceVersion > currentVersion){
                                    new AppUpdateDialog.Builder(ActivityManager.getInstance().getTopActivity())
                                            .setForceUpdate(focus == 1)
                                            .setDownloadUrl(bean.getDownload_url())
                                            .setMarketUrl(bean.getMarket_url())
                                            .setVersionName(show_version)
                                            .setUpdateLog(bean.getContent())
                                            .setFileMd5(version)
                                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                @Override
                                                public void onDismiss(BaseDialog dialog) {
                                                    EventBus.getDefault().post(new MessageEvent<String>("activity_pop", ""));
                                                }
                                            })
                                            .show();
                                } else {
                                    EventBus.getDefault().post(new MessageEvent<String>("activity_pop", ""));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventBus.getDefault().post(new MessageEvent<String>("activity_pop", ""));
                            }
                        } else {
                            EventBus.getDefault().post(new MessageEvent<String>("activity_pop", ""));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EventBus.getDefault().post(new MessageEvent<String>("activity_pop", ""));
                    }
                });
    }

    /**
     * A payload with text_type picks an action: 1 order detail, 2 after-sale web page, 3, 4 and 7
     * tap menu items, 5 goods detail, 6 service hall list, 8 service order detail; other values do
     * nothing. Without text_type, a type of link opens content as a titled web page. Parse errors
     * or a missing ext are logged and ignored.
     */
    private void dealPush(String payload) {
        try{
            if (!TextUtils.isEmpty(payload)) {
                JSONObject extraData = JSON.parseObject(payload);
                if (extraData.containsKey("text_type")) {
                    int what = extraData.getIntValue("text_type");
                    String voice = extraData.getString("sound_type");
                    JSONObject ext = extraData.getJSONObject("ext");
                    switch (what) {
                        case 1:
                            // 推送订单通知
                            int orderId = ext.getIntValue("order_id");
                            String orderSn = ext.getString("order_sn");
                            ARouter.getInstance().build("/mine/order/detail")
                                    .withInt("order_id", orderId)
                                    .withString("order_sn", orderSn)
                                    .withInt("postion", -1)
                                    .withInt("type", -1)
                                    .navigation();
                            break;
                        case 2:
                            // 推送售后通知
                            int saleId = ext.getIntValue("sale_id");
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withString("url", "/afterSaleDetail?sale_id=" + saleId)
                                    .navigation();
                            break;
                        case 3:
                            // 推送回复通知
                            mNavigationView.getChildAt(2).performClick();
                            break;
                        case 4:
                            // 推送新订单通知
                            mNavigationView.getChildAt(0).performClick();
                            break;
                        case 5:
                            // 推送拍品上架通知
                            int id = ext.getIntValue("goods_id");
                            ARouter.getInstance().build("/home/good/detail")
                                    .withInt("id", id)
                                    .navigation();
                            break;
                        case 6:
                            //预约入住的新订单
                            ARouter.getInstance().build("/store/service/hall_list")
                                    .navigation();
                            break;
                        case 7:
                            //重播系统消息
                            mNavigationView.getChildAt(mFragments.size() - 1).performClick();
                            break;
                        case 8:
                            // 推送服务新订单通知
                            int orderfwId = ext.getIntValue("order_id");
                            String orderfwSn = ext.getString("order_sn");
                            ARouter.getInstance().build("/mine/order/fw/detail")
                                    .withInt("order_id", orderfwId)
                                    .withString("order_sn", orderfwSn)
                                    .withInt("postion", -1)
                                    .withInt("type", -1)
                                    .navigation();
                            break;
                    }
                } else if ("link".equals(extraData.getString("type"))) {
                    String url = extraData.getString("content");
                    String title = extraData.getString("title");
                    ARouter.getInstance().build("/common/webview/webview")
                            .withString("url", url)
                            .withString("title", title)
                            .navigation();
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

}
