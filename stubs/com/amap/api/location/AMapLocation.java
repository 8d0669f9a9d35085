/*
 * Stand-in for AMap's AMapLocation (AMap's location is the device's, not reachable here): one fix
 * reported by AMapLocationClient; like AMap's, it is an android.location.Location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    double latitude;
    double longitude;
    String province;
    String city;
    String adCode;
    String address;
    /** 0 for a fix; otherwise errorInfo tells why there is none. */
    int errorCode;
    String errorInfo = "success";

    AMapLocation() {
        super("amap");
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
