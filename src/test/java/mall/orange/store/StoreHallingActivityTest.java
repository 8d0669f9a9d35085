/*
 * Drives the order-hall screen against the `Server` backend. Setup logs in the owner, sets the
 * owner's store flag `is_open_order` to 1 and seeds two status-22 orders at different coordinates.
 * It then opens the hall with a chosen place passed as intent extras. Tests poll the adapter data
 * through `rows` and `waitFor` until the asynchronous load lands, then click row or toolbar
 * controls. Effects are checked either by reading the same seeded `JsonObject`s back through
 * `Server.i` or by the route recorded for a navigation.
 */
package mall.orange.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mall.orange.store.activity.StoreHallingActivity;
import mall.orange.store.adapter.HallingListAdapter;
import mall.orange.store.api.StoreHallListApi;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.NewTips;

import org.greenrobot.eventbus.EventBus;

import server.Server;

public class StoreHallingActivityTest extends StoreTestBase {

    private StoreHallingActivity activity;
    /**
     * The seeded order records; the server changes these objects in place, so status and worker_id
     * can be read back after a grab.
     */
    private JsonObject near, far;

    @Before
    public void openHall() {
        login(OWNER);
        // Set before the activity is built, so the first hall request already sees the store's
        // flag.
        user(OWNER).getAsJsonObject("store").addProperty("is_open_order", 1);
        // Two new orders in the hall: one beside the store, one about 2 km off.
        near = hallOrder("29.5635", "106.5775");
        far = hallOrder("29.5450", "106.5770");
        // As the dashboard opens the hall, with the place chosen there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreHallingActivity.class)
                .putExtra("lat", "29.5630").putExtra("lng", "106.5770").putExtra("address", "渝中区解放碑").putExtra("city", "重庆");
        // `setup()` runs create, start and resume, so the first hall request is already sent when
        // a test body begins.
        activity = Robolectric.buildActivity(StoreHallingActivity.class, intent).setup().get();
    }

    private static JsonObject hallOrder(String lat, String lng) {
        // `order(22, 0)` gives a status-22 order with worker 0; only its address coordinates are
        // overwritten, as strings, to match how the pin route reports them.
        JsonObject o = order(22, 0);
        JsonObject address = o.getAsJsonObject("address");
        address.addProperty("lat", lat);
        address.addProperty("lng", lng);
        return o;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private List<StoreHallListApi.Bean.ItemsBean> rows() {
        return ((HallingListAdapter) list().getAdapter()).getData();
    }

    /** Waits until the list shows these two orders in this order, and returns the first one's position. */
    private int waitFor(JsonObject first, JsonObject second) {
        // One-element array because the polling lambda cannot assign a local variable.
        int[] at = {-1};
        waitUntil(() -> {
            List<StoreHallListApi.Bean.ItemsBean> rows = rows();
            // Stops at `size - 2` so `i + 1` stays in range; a list of fewer than two rows never
            // matches.
            for (int i = 0; i + 1 < rows.size(); i++) {
                if (rows.get(i).getOrder_id() == Server.i(first, "id")) {
                    at[0] = i;
                }
                // Once the first order has been seen, any later row holding the second order ends
                // the wait, and `at[0]` keeps the first order's index.
                if (at[0] >= 0 && rows.get(i + 1).getOrder_id() == Server.i(second, "id")) {
                    return true;
                }
            }
            // Reset before the next poll, otherwise an index left from an earlier poll could let
            // the second order match without the first being present.
            at[0] = -1;
            return false;
        });
        return at[0];
    }

    @Test
    public void withNoPlaceChosenTheHallIsAroundTheDevice() {
        // The location client needs both privacy calls before an activity can use it; the activity
        // is then built with no intent extras, so no place is chosen.
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(StoreHallingActivity.class).setup().get();
        // the AMap stand-in's fix: the first place of its file
        waitUntil(() -> "云龙区市府路1号".equals(((TextView) activity.findViewById(R.id.tv_address)).getText().toString()));
        waitUntil(() -> rows().stream().anyMatch(r -> r.getOrder_id() == Server.i(near, "id")));
    }

    @Test
    public void sortGrabAndChangeThePlace() {
        // The default order lists far above near; waiting for that first makes the flip after
        // sorting observable.
        waitFor(far, near);

        activity.findViewById(R.id.layout_sort_2).performClick();
        // After choosing the nearest-first sort, near must come above far, and its position is
        // kept for the accept click.
        int position = waitFor(near, far);
        assertEquals("距离最近", ((TextView) activity.findViewById(R.id.tv_sort_title)).getText().toString());

        row(list(), position).findViewById(R.id.btn_accept).performClick();
        waitUntil(() -> rows().stream().noneMatch(r -> r.getOrder_id() == Server.i(near, "id")));
        // A successful grab sets status 12 and worker_id 2 on the record and drops the order from
        // the hall list.
        assertEquals(12, Server.i(near, "status"));
        assertEquals(2, Server.i(near, "worker_id"));

        activity.findViewById(R.id.tv_address).performClick();
        // The address tap routes to the map picker with the current place serialized as JSON under
        // "nmsl"; its lat 29.563 is the intent's "29.5630".
        NewTips from = JSONObject.parseObject(route("/home/address/map/category").getExtras().getString("nmsl"), NewTips.class);
        assertEquals(29.563, from.getLat(), 1e-9);
        NewTips place = new NewTips();
        place.setAddress("大坪");
        place.setCity("重庆");
        place.setLat(29.5420);
        place.setLnt(106.5180);
        // The picker's answer arrives as this EventBus event; the label assert right after relies
        // on delivery finishing inside `post`.
        EventBus.getDefault().post(new MessageEvent<>("address_map_tip", place));
        assertEquals("大坪", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        // Measured from the new place, the far order is now some 5 km off.
        waitUntil(() -> rows().stream().anyMatch(r -> r.getOrder_id() == Server.i(far, "id") && r.getDistance() > 4));
    }

    @Test
    public void aPinOpensTheWayToTheOrdersPlace() {
        int position = waitFor(far, near);

        row(list(), position).findViewById(R.id.iv_location).performClick();

        // The pin passes the order's own address strings unchanged: "29.5450" and "106.5770" as
        // seeded for far.
        assertEquals("29.5450", route("/map/navigation").getExtras().getString("lat"));
        assertEquals("106.5770", route("/map/navigation").getExtras().getString("lng"));
    }

    @Test
    public void anOrderGrabbedByAnotherWorkerStaysWithAToast() {
        int position = waitFor(far, near);
        // The record is changed after the list has loaded, so the row is stale when accept is
        // clicked and the server's refusal is what the toast reports.
        far.addProperty("status", 12);
        far.addProperty("worker_id", 5);

        row(list(), position).findViewById(R.id.btn_accept).performClick();

        waitUntil(() -> "手慢了，订单已被抢走".equals(ShadowToast.getTextOfLatestToast()));
        // A failed grab leaves the row in the list instead of removing it.
        assertTrue(rows().stream().anyMatch(r -> r.getOrder_id() == Server.i(far, "id")));
    }

    @Test
    public void theRangeSettingOpensWithTheStoresRange() {
        waitFor(far, near);

        TitleBar titleBar = activity.findViewById(R.id.toolbar);
        assertEquals("范围设置", titleBar.getRightView().getText().toString());
        titleBar.getRightView().performClick();

        waitUntil(() -> route("/common/webview/webview") != null);
        // The URL carries the intent's lat and lng strings as given, plus the store's range
        // printed as a double (10.0).
        assertEquals("appSetScope?lat=29.5630&lng=106.5770&distance=10.0", route("/common/webview/webview").getExtras().getString("url"));
    }
}
