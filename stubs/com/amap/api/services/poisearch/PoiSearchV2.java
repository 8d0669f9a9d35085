/*
 * Stand-in for AMap's PoiSearchV2 (AMap's search is a remote service, not reachable here):
 * searches the places of stubs/amap/places.json in the query's city whose name, address or type
 * holds the keyword and whose type holds the category; with a bound, only those within its radius,
 * nearest first. The first page goes to the listener on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearchV2 {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        String keyword = query.keyword == null ? "" : query.keyword;
        String category = query.category == null ? "" : query.category;
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            boolean named = Places.named(place, keyword) || (!keyword.isEmpty() && place.type.contains(keyword));
            if (named && place.type.contains(category) && Places.inCity(place, query.city)
                    && (bound == null || distanceFromBound(place) <= bound.radius)) {
                found.add(place);
            }
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(this::distanceFromBound));
        }
        ArrayList<PoiItemV2> page = new ArrayList<>();
        for (Places.Place place : found.subList(0, Math.min(query.pageSize, found.size()))) {
            page.add(new PoiItemV2(place));
        }
        OnPoiSearchListener to = listener;
        if (to != null) {
            Places.deliver(() -> to.onPoiSearched(new PoiResultV2(page), AMapException.CODE_AMAP_SUCCESS));
        }
    }

    private double distanceFromBound(Places.Place place) {
        return Places.distance(place, bound.center.getLatitude(), bound.center.getLongitude());
    }

    public static class Query {
        final String keyword;
        final String category;
        /** A city name, city code or adcode; empty for anywhere. */
        final String city;
        int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        /** Metres. */
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }
}
