/*
 * Stand-in for AMap's MapView (AMap's map renders through Android native libraries that this host
 * cannot load): a plain FrameLayout on a flat background that holds one AMap. The saved state is
 * the camera; destroying the view deactivates the my-location source.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E3EBD9"));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_camera_lat")) {
            LatLng target = new LatLng(savedInstanceState.getDouble("amap_camera_lat"),
                    savedInstanceState.getDouble("amap_camera_lng"));
            map.moveCamera(CameraUpdateFactory.changeLatLng(target));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        if (camera.target != null) {
            outState.putDouble("amap_camera_lat", camera.target.latitude);
            outState.putDouble("amap_camera_lng", camera.target.longitude);
        }
    }

    /** Nothing renders, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing renders, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
