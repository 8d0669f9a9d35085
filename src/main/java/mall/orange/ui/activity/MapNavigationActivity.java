/*
 * Shows a single target location on an AMap map and opens a navigation dialog for it. The
 * latitude, longitude, title and text arrive as string route extras. initData parses the
 * coordinates, centres the camera on them and places a marker that carries the title and text. The
 * marker's custom info window is shown at once. Tapping that window opens a bottom
 * NavigationDialog with the marker's position and title. The MapView gets the activity's lifecycle
 * calls forwarded to it.
 */
package mall.orange.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.hjq.bar.TitleBar;

import mall.orange.ui.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.NavigationDialog;

/**
 * 高德地图
 */
public class MapNavigationActivity extends AppActivity {

    /**
     * Filled in initView and used by initData and every lifecycle override, so those calls require
     * initView to have run first.
     */
    private TitleBar mToolbar;
    private MapView mMapView;
    /**
     * The four fields are filled by ARouter injection from route extras of the same names, so they
     * stay package-visible rather than private.
     */
    @Autowired(name = "lat")
    String lat;
    @Autowired(name = "lng")
    String lng;
    @Autowired(name = "title")
    String title;
    @Autowired(name = "text")
    String text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_navigation;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mMapView = findViewById(R.id.mapView);
    }

    @Override
    protected void initData() {
        AMap aMap = mMapView.getMap();
        // Double.valueOf throws if lat or lng is missing or not numeric, so both extras must be
        // decimal strings such as "30.25".
        setMapCenter(aMap, new LatLng(Double.valueOf(lat), Double.valueOf(lng)), R.drawable.icon_main_map_target);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(true);
        // Panning is disabled but zooming is allowed, so the user can zoom in and out while the
        // marker stays at the point the camera was moved to.
        uiSettings.setScrollGesturesEnabled(false);
    }

    /**
     * 将地图移动到定位点
     */
    private void setMapCenter(AMap aMap, LatLng latLng, int drawable) {
        // moveCamera jumps without animation and only changes the centre, keeping the current
        // zoom; the minimum zoom of 7 stops the user zooming out past that level.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.setMinZoomLevel(7);
        // 给当前位置添加到maker labe
        MarkerOptions markerOptions = new MarkerOptions();
        // Title and snippet are stored on the marker so the info window adapter and the click
        // listener can read them back from whichever marker they receive.
        markerOptions.title(title);
        markerOptions.snippet(text);
        markerOptions.position(latLng);
        // The drawable resource is decoded into a Bitmap and wrapped as the marker icon, replacing
        // the default pin.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), drawable)));
        Marker marker = aMap.addMarker(markerOptions);
        // 弹窗
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            // Returning a view here replaces the whole default info window frame; getInfoContents
            // is only consulted when this returns null, so its null below has no effect.
            @Override
            public View getInfoWindow(Marker marker) {
                View offWindowView;
                offWindowView = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_window_navigation, null);
                TextView mTvAddress = offWindowView.findViewById(R.id.tv_address);
                TextView mTvFullAddress = offWindowView.findViewById(R.id.tv_full_address);
                mTvAddress.setText(marker.getTitle());
                mTvFullAddress.setText(marker.getSnippet());
                return offWindowView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // Shows the window right away instead of waiting for a marker tap, so the address text and
        // the tap target for navigation are visible on open.
        marker.showInfoWindow();

        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The dialog uses the marker's own position rather than the parsed fields, so it
                // navigates to exactly where the marker was placed.
                new NavigationDialog.Builder(getContext())
                        .setData(marker.getPosition().latitude, marker.getPosition().longitude, marker.getTitle())
                        .setGravity(Gravity.BOTTOM)
                        .show();
            }
        });
    }

    /**
     * The AMap MapView must receive onCreate, onResume, onPause, onDestroy and onSaveInstanceState
     * from its host; each override calls super first and then the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
