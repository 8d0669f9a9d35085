/*
 * Tests the AddressMapActivity place picker as the store screens open it. Each test starts the
 * app, reports privacy consent to AMap and logs the owner in, then opens a caller screen and taps
 * its address field. picker() takes the started intent from Robolectric's queue and builds the
 * picker. Searches go through the box's search action, places() waits for the latest popup list to
 * reach a count, and postedData reads what the picker posted under address_map_tip. The checks
 * cover the city label, the camera target, the result's codes and names, the caller's address text
 * and the close after half a second.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mall.orange.home.R;
import mall.orange.store.StoreTestBase;
import mall.orange.store.activity.ServiceAddressAddActivity;
import mall.orange.store.activity.StoreHallingActivity;
import mall.orange.ui.other.NewTips;
import mall.orange.ui.widget.SearchWithClearView;

/**
 * The map place picker as the store side opens it: from the order hall (with the hall's place) and from a
 * contract's service address (from where the device is).
 */
public class AddressMapActivityTest extends StoreTestBase {

    @Before
    public void start() {
        // The privacy calls follow startApp and come before login, so AMap has consent before any
        // picker builds a map or a location client.
        startApp();
        // as SplashActivity reports the agreed privacy notice to AMap on each start
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        login(OWNER);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The picker that the page has just asked for. */
    private static AddressMapActivity picker() {
        // Each call removes the next started intent from the queue, so intents without a component
        // are skipped in the order they were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // (a permission request of the picker before is no screen of the app)
        while (intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(AddressMapActivity.class.getName(), intent.getComponent().getClassName());
        return open(AddressMapActivity.class, intent);
    }

    private static AMap map(AddressMapActivity picker) {
        return ((MapView) picker.findViewById(R.id.address_map)).getMap();
    }

    private static String city(AddressMapActivity picker) {
        return ((TextView) picker.findViewById(R.id.address_choose_name)).getText().toString();
    }

    private static void search(AddressMapActivity picker, String words) {
        SearchWithClearView box = picker.findViewById(R.id.address_search_view);
        // Setting the text alone does not search; the IME search action below triggers it.
        box.getEditText().setText(words);
        box.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The place list shown last, once it holds this many places. */
    private static RecyclerView places(int count) {
        waitUntil(() -> {
            // The latest popup is re-read on each poll because a new search can show another
            // popup; before the first one it is null.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView list = pop == null ? null : pop.getContentView().findViewById(R.id.item_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        // Laying the list out makes its view holders, without which
        // findViewHolderForAdapterPosition returns null.
        return laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_list));
    }

    /** The picker closes half a second after a place is picked. */
    private static void finishesSoon(AddressMapActivity picker) {
        // Still running right after the pick, so the close is posted with a delay and does not
        // happen at once.
        assertFalse(picker.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(picker.isFinishing());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_f_title))
                .getText().toString();
    }

    @Test
    public void aPlaceSearchedFromTheHallGoesBackToTheHall() {
        // Sets is_open_order to 1 on the owner's store record before the hall is opened, so the
        // hall starts with that value.
        user(OWNER).getAsJsonObject("store").addProperty("is_open_order", 1);
        // These extras give the hall's place, which the picker gets in place of a device location.
        Intent hallIntent = new Intent(RuntimeEnvironment.getApplication(), StoreHallingActivity.class)
                .putExtra("lat", "29.5630").putExtra("lng", "106.5770").putExtra("address", "渝中区解放碑").putExtra("city", "重庆");
        StoreHallingActivity hall = open(StoreHallingActivity.class, hallIntent);
        hall.findViewById(R.id.tv_address).performClick();
        AddressMapActivity picker = picker();

        // it starts from the hall's place, without locating the device
        assertEquals("重庆", city(picker));
        // "29.5630" parses to the same double as 29.563, so the tight tolerance only absorbs
        // rounding.
        assertEquals(29.563, map(picker).getCameraPosition().target.latitude, 1e-9);
        assertNull(picker.mlocationClient);

        search(picker, "大坪");
        RecyclerView list = places(1);
        assertEquals("大坪时代公寓", rowTitle(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // 500000, 500100 and 500103 are the province, city and district codes that the picked
        // place carries.
        NewTips tip = (NewTips) postedData("address_map_tip");
        assertEquals("500000", tip.getProvince_code());
        assertEquals("500100", tip.getCity_code());
        assertEquals("500103", tip.getDistrict_code());
        assertEquals(29.542, tip.getLat(), 1e-9);
        // The hall shows the picked place's name, while the contract page below shows its street
        // address.
        assertEquals("大坪时代公寓", ((TextView) hall.findViewById(R.id.tv_address)).getText().toString());
        finishesSoon(picker);
    }

    @Test
    public void homesNearTheDeviceAreListedNearestFirst() {
        // Granting both permissions lets the picker locate the device without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceAddressAddActivity page = open(ServiceAddressAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceAddressAddActivity.class));
        page.findViewById(R.id.tv_address).performClick();
        AddressMapActivity picker = picker();

        // the device is at 徐州人民政府 (the places file's first place): homes within 1 km of it
        RecyclerView list = places(3);
        assertEquals("徐州市", city(picker));
        // The rows run nearest first, and each row title is the street address.
        assertEquals("云龙区和平路88号", rowTitle(list, 0));
        assertEquals("云龙区新元大道16号", rowTitle(list, 1));
        assertEquals("云龙区汉风路9号", rowTitle(list, 2));
        // Row 1 is picked, so the result must be the second-nearest place.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        NewTips tip = (NewTips) postedData("address_map_tip");
        assertEquals("新元公寓", tip.getName());
        assertEquals("320000", tip.getProvince_code());
        assertEquals("320300", tip.getCity_code());
        assertEquals("江苏省", tip.getProvince());
        assertEquals("云龙区新元大道16号", ((TextView) page.findViewById(R.id.tv_address)).getText().toString());
        finishesSoon(picker);
    }

    @Test
    public void aPickedCityMovesTheMapAndBoundsTheTips() {
        // Records a location ask one minute ago, so that, as the last test shows, the picker does
        // not ask again, and the map moves only by the picked city.
        MMKV.defaultMMKV().encode("home_location_permission", System.currentTimeMillis() - 60_000);
        ServiceAddressAddActivity page = open(ServiceAddressAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceAddressAddActivity.class));
        page.findViewById(R.id.tv_address).performClick();
        AddressMapActivity picker = picker();

        // The arrow opens the region dialog; a province is chosen first, then a city within it.
        picker.findViewById(R.id.address_arrow_show).performClick();
        choose("江苏省");
        choose("南京市");
        assertEquals("南京市", city(picker));
        // The camera moves after the city is chosen, so the test waits for a target before reading
        // it.
        waitUntil(() -> map(picker).getCameraPosition().target != null);
        assertEquals(32.0575, map(picker).getCameraPosition().target.latitude, 1e-3);
        // Exactly one marker is on screen after the move to the city.
        assertEquals(1, map(picker).getMapScreenMarkers().size());

        // 新元公寓 and 金山桥公寓 are in 徐州
        search(picker, "公寓");
        // One match, because the tips are limited to the chosen city, as the comment above notes.
        RecyclerView list = places(1);
        assertEquals("鼓楼花园公寓", rowTitle(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        NewTips tip = (NewTips) postedData("address_map_tip");
        assertEquals("320100", tip.getCity_code());
        assertEquals("320106", tip.getDistrict_code());
        // the names are the picked city's too
        assertEquals("江苏省", tip.getProvince());
        assertEquals("南京市", tip.getCity());
    }

    /** Taps this region in the region picker. */
    private static void choose(String region) {
        // The rows of the region dialog are TextViews; the loop taps the first whose text matches
        // and fails loudly when none does.
        LinearLayout regions = ShadowDialog.getLatestDialog().findViewById(R.id.ll_address_list);
        for (int i = 0; i < regions.getChildCount(); i++) {
            if (region.equals(((TextView) regions.getChildAt(i)).getText().toString())) {
                regions.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no region " + region);
    }

    @Test
    public void theLocationIsAskedForAtMostOnceInTwoDays() {
        // No permission granted and no earlier ask recorded, so this picker asks for location.
        ServiceAddressAddActivity page = open(ServiceAddressAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceAddressAddActivity.class));
        page.findViewById(R.id.tv_address).performClick();
        AddressMapActivity picker = picker();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertNotNull(asked);
        // Both requested permissions are denied; the result array must have one entry per
        // requested permission.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("被永久拒绝授权，请手动授予定位权限", ShadowToast.getTextOfLatestToast());

        // opened again a little later: only told why, not asked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.tv_address).performClick();
        AddressMapActivity again = picker();
        // The second picker makes no permission request and shows a dialog instead.
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
