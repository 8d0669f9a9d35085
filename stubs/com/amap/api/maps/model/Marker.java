/*
 * Stand-in for AMap's Marker (AMap's map cannot render here): a marker kept by an AMap, made from
 * the options it was added with.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Shows this marker's info window on its map, in place of any other. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
