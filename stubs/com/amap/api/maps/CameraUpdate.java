/*
 * Stand-in for AMap's CameraUpdate (AMap's map cannot render here): a move of the camera, made by
 * CameraUpdateFactory.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    /** The new centre; the zoom stays as it is. */
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
