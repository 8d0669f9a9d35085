/*
 * Stand-in for AMap's AMap controller (AMap's map renders through Android native libraries that
 * this host cannot load): the map of a MapView. It draws no tiles; it keeps the camera, markers,
 * circles and listeners, shows a marker's info window as a child view of the MapView (a click on
 * it calls the info-window listener) and drives the my-location LocationSource.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(null, 10f);
    private float minZoomLevel = 3f;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, camera.zoom);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Raises the zoom to the new floor when it is below it. */
    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
        if (camera.zoom < level) {
            camera = new CameraPosition(camera.target, level);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    /** Removes every marker, circle and the info window. */
    public void clear() {
        markers.clear();
        circles.clear();
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * Enabling activates the location source (once, until disabled); the positions it reports go
     * to the my-location listener. Disabling deactivates it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled || locationSource == null) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            locationSource.activate(this::onMyLocation);
        } else {
            locationSource.deactivate();
        }
    }

    private void onMyLocation(Location location) {
        if (onMyLocationChangeListener != null) {
            onMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * Called by Marker.showInfoWindow: the adapter's window, else its contents, else the title and
     * snippet as text, placed over the map in place of the window shown before.
     */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = window;
        window.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        mapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
