/*
 * Stand-in for AMap's AMapLocation (AMap's location is the device's, not reachable here): one fix
 * reported by AMapLocationClient.
 */
package com.amap.api.location;

public class AMapLocation {
    double latitude;
    double longitude;
    String province;
    String city;
    String adCode;
    String address;
    /** 0 for a fix; otherwise errorInfo tells why there is none. */
    int errorCode;
    String errorInfo = "success";

    public double getLatitude() {
        return latitude;
    }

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
