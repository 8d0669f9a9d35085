/*
 * Stand-in for AMap's GeocodeSearch (AMap's search is a remote service, not reachable here):
 * finds a name among the places of stubs/amap/places.json, within the query's city. Places whose
 * name or address holds it match one by one; failing those, a city or district name matches the
 * middle of that city's or district's places. The result goes to the listener on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.locationName == null ? "" : query.locationName;
        List<GeocodeAddress> found = new ArrayList<>();
        double lat = 0;
        double lng = 0;
        int inArea = 0;
        for (Places.Place place : Places.all()) {
            if (!Places.inCity(place, query.city)) {
                continue;
            }
            if (Places.named(place, name)) {
                found.add(new GeocodeAddress(new LatLonPoint(place.lat, place.lng)));
            } else if (!name.isEmpty() && (Places.inCity(place, name) || name.equals(place.district))) {
                lat += place.lat;
                lng += place.lng;
                inArea++;
            }
        }
        if (found.isEmpty() && inArea > 0) {
            found.add(new GeocodeAddress(new LatLonPoint(lat / inArea, lng / inArea)));
        }
        OnGeocodeSearchListener to = listener;
        if (to != null) {
            Places.deliver(() -> to.onGeocodeSearched(new GeocodeResult(found), AMapException.CODE_AMAP_SUCCESS));
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
