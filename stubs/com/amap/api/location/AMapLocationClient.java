/*
 * Stand-in for AMap's AMapLocationClient (AMap's location is the device's, not reachable here).
 * Like the real client it can only be made after the app has reported that its privacy notice was
 * shown and agreed to. startLocation reports one fix, on the main thread, read from a setting:
 * Java system properties amap.location.lat and amap.location.lng (default: the first place in
 * stubs/amap/places.json) and amap.location.province, amap.location.city, amap.location.adcode,
 * amap.location.address (default: those of the place nearest to that position).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.List;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap location: the privacy notice must be shown and agreed to first");
        }
    }

    /** isContains: the notice names AMap; isShow: the notice was shown. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation();
        List<Places.Place> places = Places.all();
        String lat = System.getProperty("amap.location.lat", places.isEmpty() ? null : String.valueOf(places.get(0).lat));
        String lng = System.getProperty("amap.location.lng", places.isEmpty() ? null : String.valueOf(places.get(0).lng));
        try {
            location.latitude = Double.parseDouble(lat);
            location.longitude = Double.parseDouble(lng);
        } catch (NullPointerException | NumberFormatException e) {
            location.errorCode = 1;
            location.errorInfo = "no position: set amap.location.lat and amap.location.lng, or add places to "
                    + Places.FILE;
            return location;
        }
        Places.Place nearest = null;
        for (Places.Place place : places) {
            if (nearest == null || Places.distance(place, location.latitude, location.longitude)
                    < Places.distance(nearest, location.latitude, location.longitude)) {
                nearest = place;
            }
        }
        location.province = System.getProperty("amap.location.province", nearest == null ? null : nearest.province);
        location.city = System.getProperty("amap.location.city", nearest == null ? null : nearest.city);
        location.adCode = System.getProperty("amap.location.adcode", nearest == null ? null : nearest.adcode);
        location.address = System.getProperty("amap.location.address", nearest == null ? null : nearest.address);
        return location;
    }
}
