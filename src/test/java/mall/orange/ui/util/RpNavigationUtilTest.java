/*
 * Tests the link dispatcher used by banners, ads and popups. Each link carries a type, params and
 * a text. redirectTo either navigates through ARouter, posts a home_index event carrying a tab
 * value, or does nothing. follow checks that a route was taken and no event was posted, and
 * followToTab checks the reverse. The login state and the show_store_final flag in MMKV change the
 * outcome, so tests set them before following links.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mall.orange.ui.UiTestBase;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;

public class RpNavigationUtilTest extends UiTestBase {

    @Before
    public void start() {
        startApp();
    }

    /** Follows a link as a banner, an ad or a popup hands it over, and returns where the app went. */
    private Bundle follow(String type, String params, String text, String expectedPath) {
        // Event count before the call, used to prove that a route-type link posts nothing.
        int before = events.size();
        RpNavigationUtil.redirectTo(RuntimeEnvironment.getApplication(), MultipleItemEntity.builder()
                .setField(CommonOb.CommonFields.LINKTYPE, type)
                .setField(CommonOb.CommonFields.LINKPARAMS, params)
                .setField(CommonOb.CommonFields.TEXT, text)
                .build());
        // Runs the work posted to the main looper, so a navigation queued by redirectTo is
        // recorded before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The link type is the assertion message, so a failing case names its type.
        assertEquals(type, expectedPath, lastRoute());
        assertEquals(type + " posted an event", before, events.size());
        Postcard route = route(expectedPath);
        return route == null ? null : route.getExtras();
    }

    /** Follows a link that switches the home tab and returns the tab. */
    private Object followToTab(String type) {
        // Route count before the call, used to prove that a tab link navigates nowhere.
        int routes = routeCount();
        RpNavigationUtil.redirectTo(RuntimeEnvironment.getApplication(), MultipleItemEntity.builder()
                .setField(CommonOb.CommonFields.LINKTYPE, type)
                .build());
        assertEquals(type + " navigated", routes, routeCount());
        // Data of the latest home_index event; reading it throws if no such event was posted.
        return postedData("home_index");
    }

    @Test
    public void theAdsLinkOpensItsPage() {
        // The splash ad of the backend stand-in links to the coupon centre.
        follow("coupon", "", "领券中心", "/mine/coupon/center");
    }

    @Test
    public void eachLinkTypeGoesToItsPage() {
        // Logged in, so links that need a login go to their own pages rather than to the login
        // route.
        login("13800000001");
        // With the store tab shown, store is tab 2 and services are tab 3.
        MMKV.defaultMMKV().encode("show_store_final", true);
        String h5 = server.url().substring(0, server.url().length() - 1);

        follow("order", "", "", "/mine/order/list");
        Bundle sort = follow("customize", "12", "夏日专区", "/home/config/sort");
        assertEquals("夏日专区", sort.getString("title"));
        assertEquals("12", sort.getString("paramsId"));
        assertEquals(101, follow("detail", "101", "", "/home/good/detail").getInt("id"));
        Bundle draw = follow("luckdraw", "5", "抽奖", "/common/webview/webview");
        // luckdraw builds a relative H5 path from its params; sign builds a full URL on h5_domain,
        // so params 9 gives h5 + "/sign?id=9".
        assertEquals("/luckyDraw?activity_id=5", draw.getString("url"));
        assertEquals("抽奖", draw.getString("title"));
        assertEquals("https://example.org/a", follow("otherLink", "https://example.org/a", "", "/common/webview/webview").getString("url"));
        follow("shopCart", "", "", "/home/shop_cart");
        follow("myCoupon", "", "", "/mine/coupon/list");
        follow("balance", "", "", "/mine/pay/pay/withdraw");
        assertEquals(h5 + "/sign?id=9", follow("sign", "9", "签到", "/common/webview/webview").getString("url"));

        assertEquals(2, followToTab("store"));
        assertEquals(0, followToTab("index"));
        assertEquals(9999, followToTab("home"));
        assertEquals(3, followToTab("serve"));
    }

    @Test
    public void withoutTheStoreTabTheStoreLinkDoesNothingAndServicesAreTabTwo() {
        // Without the store tab, the store link is dropped and services move from tab 3 to tab 2.
        MMKV.defaultMMKV().encode("show_store_final", false);

        RpNavigationUtil.redirectTo(RuntimeEnvironment.getApplication(), MultipleItemEntity.builder()
                .setField(CommonOb.CommonFields.LINKTYPE, "store").build());
        assertTrue(events.isEmpty());
        assertEquals(2, followToTab("serve"));
    }

    @Test
    public void unknownEmptyAndMissingLinksDoNothing() {
        // A null entity, an entity with no fields, an unknown type and a non-numeric goods id each
        // return without a route or an event.
        RpNavigationUtil.redirectTo(RuntimeEnvironment.getApplication(), null);
        RpNavigationUtil.redirectTo(RuntimeEnvironment.getApplication(), MultipleItemEntity.builder().build());
        RpNavigationUtil.redirectTo(RuntimeEnvironment.getApplication(), MultipleItemEntity.builder()
                .setField(CommonOb.CommonFields.LINKTYPE, "nowhere").build());
        // A goods link whose id is not a number is dropped.
        RpNavigationUtil.redirectTo(RuntimeEnvironment.getApplication(), MultipleItemEntity.builder()
                .setField(CommonOb.CommonFields.LINKTYPE, "detail")
                .setField(CommonOb.CommonFields.LINKPARAMS, "abc").build());

        assertNull(lastRoute());
        assertTrue(events.isEmpty());
    }

    @Test
    public void linksThatNeedALoginOpenTheLoginFirst() {
        // Not logged in here, so each of these types routes to /mine/login/wx instead of its
        // target.
        follow("luckdraw", "5", "抽奖", "/mine/login/wx");
        follow("balance", "", "", "/mine/login/wx");
        follow("myCoupon", "", "", "/mine/login/wx");
        // The target pages themselves are never opened, not even after the login route.
        assertNull(route("/common/webview/webview"));
        assertNull(route("/mine/pay/pay/withdraw"));
        assertNull(route("/mine/coupon/list"));
    }
}
