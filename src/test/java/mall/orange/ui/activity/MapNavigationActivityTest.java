/*
 * Checks the map navigation page from marker to external map app. A fake map app that handles
 * amapuri VIEW intents is registered with the package manager. The page is then opened with
 * coordinates, a title and an address. The test reads the marker and its info window, clicks the
 * window to get the app chooser dialog, and picks the entry that starts a route-planning intent.
 */
package mall.orange.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.ui.R;
import mall.orange.ui.UiTestBase;

public class MapNavigationActivityTest extends UiTestBase {

    @Test
    public void theMarkersWindowOffersTheMapAppsThatNavigateToThePlace() {
        // Registers an activity with a filter for the amapuri scheme, so the package manager can
        // resolve the intent that the chooser's click builds.
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("amapuri");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(amap);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(amap, filter);

        ARouter.getInstance().build("/map/navigation")
                .withString("lat", "29.5576")
                .withString("lng", "106.5772")
                .withString("title", "解放碑")
                .withString("text", "渝中区解放碑步行街8号")
                .navigation();
        MapNavigationActivity page = startedActivity(MapNavigationActivity.class);

        MapView map = page.findViewById(R.id.mapView);
        // A single marker, the destination, is expected at index 0, at the lat and lng extras
        // parsed from strings.
        Marker marker = map.getMap().getMapScreenMarkers().get(0);
        assertEquals(29.5576, marker.getPosition().latitude, 1e-9);
        assertEquals(106.5772, marker.getPosition().longitude, 1e-9);
        // Title and address are looked up under the MapView, where the marker's info window is
        // shown.
        TextView window = map.findViewById(R.id.tv_address);
        assertEquals("解放碑", window.getText().toString());
        assertEquals("渝中区解放碑步行街8号", ((TextView) map.findViewById(R.id.tv_full_address)).getText().toString());

        ((android.view.View) window.getParent()).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals("百度地图", ((TextView) choose.findViewById(R.id.tv_baidu)).getText().toString());
        choose.findViewById(R.id.tv_amap).performClick();

        // The chosen app is started with an explicit package and a route-plan URI whose dlat and
        // dlon carry the lat and lng extras; dname is only checked as present.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        assertTrue(started.getDataString(), started.getDataString().startsWith("amapuri://route/plan/?dlat=29.5576&dlon=106.5772&dname="));
    }
}
