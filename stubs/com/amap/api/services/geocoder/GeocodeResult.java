/* Stand-in for AMap's GeocodeResult (AMap's search is a remote service, not reachable here). */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
