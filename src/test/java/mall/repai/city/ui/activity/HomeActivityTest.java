package mall.repai.city.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.orange.home.fragment.HomeIndexFragment;
import mall.orange.mine.fragment.PersonFragment;
import mall.orange.store.fragment.StoreFragment;
import mall.orange.ui.UiTestBase;
import mall.orange.ui.eventbus.MessageEvent;
import mall.repai.city.R;
import mall.repai.city.ui.adapter.NavigationAdapter;

public class HomeActivityTest extends UiTestBase {

    /**
     * Tab titles in order for a guest or customer.
     */
    private static final List<String> FOUR_TABS = Arrays.asList("首页", "商品", "服务", "我的");
    /**
     * The five-tab layout puts the extra tab at index 2. This is why a "home_index" event with 2
     * is expected to reach StoreFragment for a worker.
     */
    private static final List<String> FIVE_TABS = Arrays.asList("首页", "商品", "工作台", "服务", "我的");

    /**
     * Controllers of the activities this test started, destroyed after it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void agree() {
        // The state SplashActivity leaves on a later start: privacy agreed, AMap told so.
        startApp();
        // Both privacy calls are made before any activity starts, so location code in the
        // activities finds consent already given.
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void closeAndRestore() {
        // HomeActivity keeps its pages in a static list and hears events: an activity left open would take
        // the next test's events.
        started.forEach(ActivityController::destroy);
        // Resets the seed values that tests raise or switch, so a later test sees the default
        // version 1040 / 1.0.4 and notice type 1.
        update().addProperty("version_number", "1040");
        update().addProperty("now_version", "1.0.4");
        server.seed("ui").getAsJsonObject("bulletin").addProperty("type", "1");
    }

    private static JsonObject update() {
        // The tests change this object with addProperty and expect the server's next update answer
        // to reflect the change.
        return server.seed("app").getAsJsonObject("update");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, and makes it visible before
        // returning.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private HomeActivity start(Intent intent) {
        return start(HomeActivity.class, intent);
    }

    private static List<String> tabs(HomeActivity activity) {
        // The tab titles come from the navigation adapter, not the drawn views, so tabs off screen
        // are counted too.
        NavigationAdapter adapter = (NavigationAdapter) ((RecyclerView) activity.findViewById(R.id.rv_home_navigation)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).getText());
        }
        return titles;
    }

    /** The page the pager shows. */
    private static Fragment page(HomeActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.vp_home_pager);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id. Looking
        // up that tag gives the fragment at the current item.
        long id = pager.getAdapter().getItemId(pager.getCurrentItem());
        return activity.getSupportFragmentManager().findFragmentByTag("f" + id);
    }

    /** The showing dialog that holds a view with this id, or null. */
    private static Dialog dialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown dialogs include ones since dismissed, hence the isShowing check.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int id) {
        // performClick returns true only if a click listener ran, so the assert catches a view
        // that takes no clicks.
        assertTrue(dialog.findViewById(id).performClick());
    }

    private static Dialog notice() {
        // waitUntil only reports that the condition held, so the dialog is looked up again to
        // return it.
        waitUntil(() -> dialog(R.id.tip_title) != null);
        return dialog(R.id.tip_title);
    }

    // Job 1: the tabs.

    @Test
    public void aGuestSeesFourTabsAndMovesBetweenThem() {
        HomeActivity activity = start(new Intent());

        assertEquals(FOUR_TABS, tabs(activity));
        assertTrue(page(activity) instanceof HomeIndexFragment);
        RecyclerView navigation = activity.findViewById(R.id.rv_home_navigation);
        // Position 3 of the four tabs is the last one, whose page is expected to be
        // PersonFragment.
        navigation.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The page switch is posted to the main looper, so it is run before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof PersonFragment);
        assertTrue(navigation.getChildAt(3).isSelected());
    }

    @Test
    public void showStoreAddsTheStoreTab() {
        // Set before start so HomeActivity reads it at creation.
        MMKV.defaultMMKV().encode("show_store", true);
        HomeActivity activity = start(new Intent());

        assertEquals(FIVE_TABS, tabs(activity));
        // The activity is expected to record the flag it acted on under "show_store_final".
        assertTrue(MMKV.defaultMMKV().decodeBool("show_store_final"));
    }

    @Test
    public void aTabOtherThanTheFirstAsksAGuestToLogIn() {
        HomeActivity activity = start(new Intent());
        // Index 2 exists only in the five-tab layout. For a guest the test expects the login route
        // and the first page to stay.
        EventBus.getDefault().post(new MessageEvent<>("home_index", 2));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(route("/mine/login/wx"));
        assertTrue(page(activity) instanceof HomeIndexFragment);
    }

    @Test
    public void aLoggedInWorkerOpensTheStoreTab() {
        login("13800000002");
        HomeActivity activity = start(new Intent());
        // The fifth tab appears only after the user's info arrives from the server, so the event
        // is posted after that.
        waitUntil(() -> activity.getTabCount() == 5);
        EventBus.getDefault().post(new MessageEvent<>("home_index", 2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FIVE_TABS, tabs(activity));
        assertTrue(page(activity) instanceof StoreFragment);
        assertNull(route("/mine/login/wx"));
    }

    // Job 2: the notice, then the update check.

    @Test
    public void theNoticeIsAnsweredThenANewerVersionIsOffered() {
        // 1041 is above the default 1040, so the server offers a newer version.
        update().addProperty("version_number", "1041");
        update().addProperty("now_version", "1.0.5");
        login("13800000001");
        HomeActivity activity = start(new Intent());
        Dialog notice = notice();
        assertEquals("服务公告", ((TextView) notice.findViewById(R.id.tip_title)).getText().toString());

        // The disable button is expected to mark the notice read for this user on the server
        // before the update check runs.
        click(notice, R.id.tip_disable);
        waitUntil(() -> dialog(R.id.tv_update_name) != null && user("13800000001").has("bulletin_read"));

        Dialog offer = dialog(R.id.tv_update_name);
        assertEquals("1.0.5", ((TextView) offer.findViewById(R.id.tv_update_name)).getText().toString());
        click(offer, R.id.tv_update_update);
        // The update button opens the server's apk link with ACTION_VIEW instead of downloading
        // in-app.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "files/app.apk", download.getDataString());
        // "activity_pop" marks the end of the dialog sequence; by then the offer must be closed.
        waitUntil(() -> posted("activity_pop"));
        assertFalse(offer.isShowing());
    }

    @Test
    public void noUpdateIsOfferedWhenTheServersVersionIsNotNewer() {
        start(new Intent());
        // With the default seed the server's version equals the app's, so after the notice no
        // offer is expected.
        click(notice(), R.id.tip_agree);
        waitUntil(() -> posted("activity_pop"));

        assertNull(dialog(R.id.tv_update_name));
    }

    @Test
    public void aNoticeOfType2CannotBeClosed() {
        server.seed("ui").getAsJsonObject("bulletin").addProperty("type", "2");
        start(new Intent());
        Dialog notice = notice();

        // Type 2 hides both buttons.
        assertEquals(View.GONE, notice.findViewById(R.id.tip_agree).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.tip_disable).getVisibility());
        // Back is also expected to leave a type 2 notice open.
        notice.onBackPressed();
        assertTrue(notice.isShowing());
    }

    // Job 3: back, push links, the splash ad.

    @Test
    public void backTwiceLeaves() {
        HomeActivity activity = start(new Intent());
        activity.onBackPressed();
        // The first back only shows the toast and keeps the activity.
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The finish is expected within 300 ms of looper time after the second back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushPayloadOpensThePageItNames() {
        // A payload with text_type 8 names a service-order detail page; its order_id and order_sn
        // are expected in the route's extras.
        Intent intent = new Intent().putExtra("data", "{\"text_type\":8,\"ext\":{\"order_id\":7,\"order_sn\":\"S7\"}}");
        start(intent);

        assertEquals(7, route("/mine/order/fw/detail").getExtras().getInt("order_id"));
        assertEquals("S7", route("/mine/order/fw/detail").getExtras().getString("order_sn"));
        // opened once, though initData and onNewIntent both see the launch intent
        assertEquals(1, routeCount("/mine/order/fw/detail"));
    }

    @Test
    public void aColdStartWithTheConsentGivenLocatesTheHomeHeader() {
        // A push opens HomeActivity in a new process: no splash, AMap told nothing yet. The app's start
        // applies the consent stored on an earlier start.
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), false, false);
        // Undoes what agree told AMap, so only the app's own start can give consent again.
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), false);
        // Runs the app's start again, as a new process would before HomeActivity opens.
        RuntimeEnvironment.getApplication().onCreate();
        HomeActivity activity = start(new Intent());
        // The map card asks for the device's place: the AMap stand-in's fix, the first place of its file.
        waitUntil(() -> "云龙区市府路1号".equals(((TextView) activity.findViewById(R.id.author_store_address)).getText().toString()));
    }

    @Test
    public void theSplashAdsLinkOpensThroughTheLinkDispatcher() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // The countdown label shows once the splash has its ad, so the ad view is clicked only
        // after that.
        waitUntil(() -> splash.findViewById(R.id.tv_splash_time).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.iv_ad).performClick();
        // The ad click is expected to go to HomeActivity with the link in the intent, not to open
        // the link directly.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Starting HomeActivity with that intent is what dispatches the ad's link.
        start(home);
        // The seed's ad links to the coupon centre.
        assertNotNull(route("/mine/coupon/center"));
    }

    // Job 4: after login.

    @Test
    public void afterLoginTheUsersInfoAddsTheStoreTabAndThePushTagIsSet() {
        HomeActivity activity = start(new Intent());
        assertEquals(FOUR_TABS, tabs(activity));

        login("13800000002");
        // Stored before the login event so the push id can be sent with the user's info.
        MMKV.defaultMMKV().encode("jpush_cid", "client-2");
        EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
        // Waits for both results of the login event: the fifth tab and the server storing this
        // client id for the user.
        waitUntil(() -> activity.getTabCount() == 5 && user("13800000002").has("push_cid"));

        assertEquals(FIVE_TABS, tabs(activity));
        assertEquals("client-2", user("13800000002").get("push_cid").getAsString());
        // The stored user type 2 goes with the worker layout of five tabs.
        assertEquals(2, MMKV.defaultMMKV().decodeInt("user_type"));
    }

    @Test
    public void theMeTabRemovesTheStoreTabOfACustomer() {
        // The store tab is forced on so the test can see a customer's info take it away.
        MMKV.defaultMMKV().encode("show_store", true);
        login("13800000001");
        HomeActivity activity = start(new Intent());
        // The test expects this event to land on PersonFragment and the tab count to drop to 4
        // once the customer's info comes in.
        EventBus.getDefault().post(new MessageEvent<>("home_index", 9999));
        waitUntil(() -> activity.getTabCount() == 4);

        assertEquals(FOUR_TABS, tabs(activity));
        assertTrue(page(activity) instanceof PersonFragment);
    }
}
