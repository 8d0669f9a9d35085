/*
 * Puts the home tab fragment into a small host activity and checks what its configuration list and
 * feed list show and do once the shared server's home seed is loaded. Before each test the app
 * starts, the location privacy flags are set and the seed's JSON text is saved. After each test
 * the host is destroyed and each saved top-level key of the seed is put back, so edits made by one
 * test do not reach the next. The start helper builds the host, keeps its two lists and waits for
 * given row counts; types, goods and row read the lists and lay them out. Tests then tap rows and
 * check routes, popups, dialogs, the stored address id and the map card's fields.
 */
package mall.orange.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.bar.TitleBar;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.activity.HomeConfigSortActivity;
import mall.orange.home.activity.HomeOrderSureFwDelegate;
import mall.orange.home.adapter.HomeOgAdapter;
import mall.orange.home.adapter.NavigationCAdapter;
import mall.orange.home.adapter.RpMainConfigAdapter;
import mall.orange.mine.activity.AddressListActivity;
import mall.orange.ui.UiTestBase;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.other.CommonOb;

/**
 * The home tab (HomeIndexFragment) against the backend stand-in's home configuration: header banner, then
 * navigation, cubes, notice, title, goods and the map card above the feed component, the feed tabs, the feed
 * ("like", 6 goods in one page) and after it a goods component shown once the feed runs out.
 */
public class HomeIndexFragmentTest extends UiTestBase {

    private static final String PHONE = "13800000001";

    /** A plain host of the home tab, with the startLocation that the tab asks its host for. */
    public static class Host extends AppActivity {
        /**
         * Counts calls to startLocation, so a test can check how often the tab asked its host for
         * a location.
         */
        int locations;

        @Override
        protected int getLayoutId() {
            // The config-sort page's layout is reused for its config_sort_content container.
            return R.layout.home_activity_config_sort;
        }

        @Override
        protected void initView() {
            // commitNow adds the fragment at once during initView, so the tab's views exist when
            // start looks them up.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.config_sort_content, HomeIndexFragment.newInstance()).commitNow();
        }

        @Override
        protected void initData() {
        }

        public void startLocation() {
            // Only counts; no location is requested here.
            locations++;
        }
    }

    private JsonObject home;
    private String savedHome;

    @Before
    public void agree() {
        startApp();
        // As SplashActivity does once the privacy notice is agreed to.
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        home = server.seed("home");
        // Kept as text rather than a reference, so later edits to the live seed object cannot
        // change the saved copy.
        savedHome = home.toString();
    }

    @After
    public void restore() {
        // The tab listens on the app's EventBus until it is destroyed.
        if (controller != null) {
            controller.destroy();
        }
        // The server runs for the whole class: its home data comes back for the other tests.
        JsonObject saved = JsonParser.parseString(savedHome).getAsJsonObject();
        for (String key : saved.keySet()) {
            home.add(key, saved.get(key));
        }
    }

    /**
     * Null until start runs, which lets restore skip destroying when no host was built.
     */
    private ActivityController<Host> controller;
    private Host host;
    private RecyclerView config;
    private RecyclerView feed;

    /** The home tab, shown once its configuration and first feed page are in. */
    private void start(int configRows, int feedRows) {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        config = host.findViewById(R.id.config_layout_list);
        feed = host.findViewById(R.id.recyclerViewMain);
        // Both counts must match at the same time, for example start(6, 6) with the full seed and
        // start(0, 0) once the feed component is removed.
        waitUntil(() -> config.getAdapter().getItemCount() == configRows && goods(feed) == feedRows);
    }

    private HomeIndexFragment fragment() {
        return (HomeIndexFragment) host.getSupportFragmentManager().findFragmentById(R.id.config_sort_content);
    }

    /** The rows' types, the load-more footer left out. */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            if (type < 268435000) {
                out.add(type);
            }
        }
        return out;
    }

    private static int goods(RecyclerView list) {
        // Counts only rows of view type 77708.
        return (int) types(list).stream().filter(t -> t == 77708).count();
    }

    /** The view of a list's row, laying the list out first (1080 wide, tall enough for every row). */
    private static View row(RecyclerView list, int position) {
        // Without this layout pass findViewHolderForAdapterPosition returns null for rows that
        // were never bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MultipleItemEntity mapCard() {
        // Index 5 of the configuration data, which holds the rp_item_map views in row(config, 5).
        return ((RpMainConfigAdapter) config.getAdapter()).getData().get(5);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject component(JsonArray items, int componentId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("component_id").getAsInt() == componentId) {
                return items.get(i).getAsJsonObject();
            }
        }
        // Fails the test rather than returning null when no item has that component_id.
        throw new AssertionError("no component " + componentId);
    }

    @Test
    public void browsesTheConfiguredPageAndTheFeed() {
        start(6, 6);

        assertEquals(View.VISIBLE, host.findViewById(R.id.layoutBanner).getVisibility());
        // The same six types the feed list gets when the feed component is removed, where 777008
        // follows them.
        assertEquals(Arrays.asList(22201, 33303, 16161601, 66601, 777002, 18181818), types(config));
        // The tab asked its host for a location once while starting.
        assertEquals(1, host.locations);
        List<String> tabs = new ArrayList<>();
        RecyclerView tabList = host.findViewById(R.id.mIndicatorList);
        ((NavigationCAdapter) tabList.getAdapter()).getData().forEach(t -> tabs.add(t.getTab_name()));
        assertEquals(Arrays.asList("精选", "好服务", "限时抢"), tabs);

        // The feed's only page is in; the next one is empty, so the goods component after the feed follows.
        fragment().onLoadMore();
        // The goods count rises from 6 to 9 and 777008 ends the list, as the full type list shows.
        waitUntil(() -> goods(feed) == 9);
        assertEquals(Arrays.asList(77708, 77708, 77708, 77708, 77708, 77708, 77708, 77708, 77708, 777008), types(feed));

        // The second feed tab swaps the feed for three rows of type 77702.
        row(tabList, 1).performClick();
        waitUntil(() -> types(feed).equals(Arrays.asList(77702, 77702, 77702)));

        // Refresh brings both lists back to six config rows and six feed goods.
        fragment().onRefresh(host.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> goods(feed) == 6 && config.getAdapter().getItemCount() == 6);

        // Config row 2 opens a notice popup, whose text is read from the latest popup window.
        row(config, 2).performClick();
        View notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("新用户下单立减10元，服务开始前可免费取消", text(notice, R.id.notice_pop_content));
        // Feed row 0 routes to goods 101, and row 1 of the navigation list inside config row 0
        // routes to goods 201.
        row(feed, 0).performClick();
        assertEquals(101, route("/home/good/detail").getExtras().getInt("id"));
        RecyclerView nav = row(config, 0).findViewById(R.id.rp_nv_list);
        row(nav, 1).performClick();
        assertEquals(201, route("/home/good/detail").getExtras().getInt("id"));
        host.findViewById(R.id.et_search_view).performClick();
        assertEquals("/home/search/good", lastRoute());
    }

    @Test
    public void quickBooksAServiceFromTheMapCard() {
        // Logged in, so the map card has coupons to count.
        login(PHONE);
        start(6, 6);
        // The map card's EXTEND_99 field has to read true before its views are checked.
        waitUntil(() -> mapCard().getField(CommonOb.ExtendFields.EXTEND_99));
        View card = row(config, 5);
        assertEquals("日常保洁", text(card, R.id.rp_item_map_rc));
        assertTrue(text(card, R.id.rp_item_map_go), text(card, R.id.rp_item_map_go).endsWith("预约上门服务"));
        assertEquals("共有2张优惠券", text(card, R.id.rp_item_map_coupon_choose));

        // Tapping rp_item_map_sd sets the card's TYPE to 2 and its ID to the string "2021", and
        // the coupon count drops from 2 to 1; the row view is looked up again after the change.
        card.findViewById(R.id.rp_item_map_sd).performClick();
        waitUntil(() -> (int) mapCard().getField(CommonOb.MultipleFields.TYPE) == 2);
        card = row(config, 5);
        assertEquals("2021", mapCard().getField(CommonOb.MultipleFields.ID));
        assertEquals("共有1张优惠券", text(card, R.id.rp_item_map_coupon_choose));

        // The service row opens the spec popup in booking mode.
        card.findViewById(R.id.rp_item_map_fw_lly).performClick();
        View sku = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("去预约", text(sku, R.id.tvBuy));

        // Picking the single coupon in the dialog puts its amount, -¥10, into the card's coupon
        // text.
        card.findViewById(R.id.rp_item_map_coupon_lly).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView couponList = coupons.findViewById(R.id.recyclerView);
        waitUntil(() -> couponList.getAdapter().getItemCount() == 1);
        row(couponList, 0).performClick();
        assertEquals("-¥10", text(row(config, 5), R.id.rp_item_map_coupon_choose));

        // The go button starts the service order confirmation, which the test takes from the
        // started-activity queue.
        row(config, 5).findViewById(R.id.rp_item_map_go).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(HomeOrderSureFwDelegate.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenHeaderAddressMovesTheMapCard() {
        String token = login(PHONE);
        // A second address with coordinates is saved through the API, so the list later has two
        // rows and row 1 is this one.
        JsonObject added = post(token, "v1/member/save-address", "name", "张小美", "phone", PHONE,
                "address", "和平花园", "lat", "34.2092", "lng", "117.2869");
        int id = added.getAsJsonObject("data").getAsJsonObject("address").get("id").getAsInt();
        start(6, 6);
        waitUntil(() -> mapCard().getField(CommonOb.ExtendFields.EXTEND_99));

        // The header address opens the address list routed with type home.
        host.findViewById(R.id.author_store_address).performClick();
        assertEquals("home", route("/mine/address/list").getExtras().getString("type"));
        AddressListActivity list = startedActivity(AddressListActivity.class);
        RecyclerView addresses = list.findViewById(R.id.recyclerView);
        waitUntil(() -> addresses.getAdapter().getItemCount() == 2);
        row(addresses, 1).findViewById(R.id.content).performClick();

        // Choosing it shows its name in the header, stores its id in MMKV under service_address_id
        // and moves the card's latlng and the adapter's latLng to 34.2092, 117.2869.
        assertEquals("和平花园", text(host.findViewById(android.R.id.content), R.id.author_store_address));
        assertEquals(id, MMKV.defaultMMKV().decodeInt("service_address_id"));
        waitUntil(() -> ((LatLng) mapCard().getField("latlng")).latitude == 34.2092);
        assertEquals(117.2869, ((RpMainConfigAdapter) config.getAdapter()).latLng.longitude, 0);
    }

    @Test
    public void aCustomizedLinkOpensItsConfigPage() {
        start(6, 6);

        // Config row 3 routes to the config sort page with paramsId "2" as a string.
        row(config, 3).performClick();

        Postcard card = route("/home/config/sort");
        assertEquals("2", card.getExtras().getString("paramsId"));
        HomeConfigSortActivity page = startedActivity(HomeConfigSortActivity.class);
        assertEquals("热门服务", ((TitleBar) page.findViewById(R.id.title_bar)).getTitle().toString());
        RecyclerView list = page.findViewById(R.id.orange_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // That page's list holds three components of its own; the inner goods list in its row 2
        // loads two goods, and its row 1 routes to goods 202.
        assertEquals(Arrays.asList(44401, 66601, 777002), types(list));
        RecyclerView goods = row(list, 2).findViewById(R.id.rp_item_main_list);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        row(goods, 1).performClick();
        assertEquals(202, route("/home/good/detail").getExtras().getInt("id"));
    }

    @Test
    public void withoutAFeedComponentEveryComponentGoesIntoTheFeedList() {
        JsonArray items = home.getAsJsonObject("index_config").getAsJsonArray("items");
        // Removing component 23 from the seed leaves the home without a feed component.
        items.remove(component(items, 23));

        // With start(0, 0) the config list stays empty and the feed starts with no goods, so the
        // next wait is on the feed's total rows.
        start(0, 0);
        waitUntil(() -> types(feed).size() == 7);

        // All six components and then the 777008 one land in the feed list, the feed tab strip is
        // hidden and load more is off.
        assertEquals(Arrays.asList(22201, 33303, 16161601, 66601, 777002, 18181818, 777008), types(feed));
        assertEquals(View.GONE, host.findViewById(R.id.layoutMagicIndicator).getVisibility());
        assertFalse(((HomeOgAdapter) feed.getAdapter()).getLoadMoreModule().isEnableLoadMore());
    }

    @Test
    public void anEmptyFeedShowsTheComponentsAfterIt() {
        JsonArray tabs = home.getAsJsonArray("guess_tabs");
        // Feed tab 0 with sg_ids 999 shows three 77708 rows and then 777008 instead of six feed
        // goods.
        tabs.get(0).getAsJsonObject().addProperty("sg_ids", "999");

        start(6, 3);

        assertEquals(Arrays.asList(77708, 77708, 77708, 777008), types(feed));
    }

    @Test
    public void loggedOutTheAddressAsksForALoginAndTheCouponRowDoesNothing() {
        start(6, 6);
        waitUntil(() -> mapCard().getField(CommonOb.ExtendFields.EXTEND_99));
        View card = row(config, 5);
        // Logged out, the card reports no usable coupons.
        assertEquals("暂无优惠券可用", text(card, R.id.rp_item_map_coupon_choose));
        // The latest dialog is taken before the taps; it is the same one after, so the coupon row
        // opened none.
        Dialog before = ShadowDialog.getLatestDialog();

        card.findViewById(R.id.rp_item_map_coupon_lly).performClick();
        host.findViewById(R.id.author_store_address).performClick();

        assertEquals(before, ShadowDialog.getLatestDialog());
        // The address tap routes to login and never to the address list.
        assertEquals("/mine/login/wx", lastRoute());
        assertNull(route("/mine/address/list"));
    }
}
