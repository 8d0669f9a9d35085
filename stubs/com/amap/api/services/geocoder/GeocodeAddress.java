/*
 * Stand-in for AMap's GeocodeAddress (AMap's search is a remote service, not reachable here): one
 * match of a geocode search.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;

    GeocodeAddress(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
