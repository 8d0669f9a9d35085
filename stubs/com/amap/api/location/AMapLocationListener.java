/*
 * Stand-in for AMap's AMapLocationListener (AMap's location is the device's, not reachable here).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
