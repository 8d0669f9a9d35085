/*
 * Stand-in for AMap's input Tip (AMap's search is a remote service, not reachable here): one place
 * suggested by Inputtips.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class Tip {
    private final Places.Place place;

    Tip(Places.Place place) {
        this.place = place;
    }

    public String getName() {
        return place.name;
    }

    /** The district's name. */
    public String getDistrict() {
        return place.district;
    }

    public String getAdcode() {
        return place.adcode;
    }

    public LatLonPoint getPoint() {
        return new LatLonPoint(place.lat, place.lng);
    }
}
