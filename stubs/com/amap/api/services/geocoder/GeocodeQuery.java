/* Stand-in for AMap's GeocodeQuery (AMap's search is a remote service, not reachable here). */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    /** A city name, city code or adcode; empty for anywhere. */
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
