/*
 * Stand-in for AMap's CircleOptions (AMap's map cannot render here): a circle around a point,
 * radius in metres.
 */
package com.amap.api.maps.model;

public class CircleOptions {
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }
}
