/*
 * Stand-in for AMap's AMapLocationClientOption (AMap's location is the device's, not reachable
 * here). The stand-in client reports one fix per start in every mode, so the options are only kept.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
