/*
 * Stand-in for AMap's PoiItemV2 (AMap's search is a remote service, not reachable here): one place
 * found by PoiSearchV2.
 */
package com.amap.api.services.core;

public class PoiItemV2 {
    private final Places.Place place;

    public PoiItemV2(Places.Place place) {
        this.place = place;
    }

    public String getTitle() {
        return place.name;
    }

    /** The address. */
    public String getSnippet() {
        return place.address;
    }

    public String getAdCode() {
        return place.adcode;
    }

    /** The district's name. */
    public String getAdName() {
        return place.district;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lng);
    }
}
