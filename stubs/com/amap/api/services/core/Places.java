/*
 * Part of the stand-in for AMap's search services (a remote service, not reachable here): the
 * places that the geocode, POI and input-tip searches and the stand-in location client work on,
 * read on each use from stubs/amap/places.json under the working directory (a JSON array of
 * {name, address, province, city, citycode, district, adcode, lat, lng, type}), and what the
 * searches share: matching, distance, delivery on the main thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Places {
    public static final String FILE = "stubs/amap/places.json";

    public static final class Place {
        public String name;
        public String address;
        public String province;
        public String city;
        public String citycode;
        public String district;
        public String adcode;
        public double lat;
        public double lng;
        /** AMap-style category path, e.g. "商务住宅;住宅区;住宅小区". */
        public String type;
    }

    private Places() {
    }

    public static List<Place> all() {
        try (Reader in = Files.newBufferedReader(Paths.get(FILE), StandardCharsets.UTF_8)) {
            return Arrays.asList(new Gson().fromJson(in, Place[].class));
        } catch (IOException e) {
            Log.w("AMap", "no places: " + e);
            return Collections.emptyList();
        }
    }

    /**
     * Whether the place is in the city given by name ("徐州" or "徐州市"), city code, city adcode
     * or district adcode. An empty city holds every place.
     */
    public static boolean inCity(Place place, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return place.city.startsWith(name) || city.equals(place.citycode) || city.equals(place.adcode)
                || city.equals(place.adcode.substring(0, 4) + "00");
    }

    /** Whether the keyword is in the place's name or address. */
    public static boolean named(Place place, String keyword) {
        return keyword != null && !keyword.isEmpty()
                && (place.name.contains(keyword) || place.address.contains(keyword));
    }

    /** Great-circle distance in metres. */
    public static double distance(Place place, double lat, double lng) {
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(place.lat);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(place.lng - lng) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Hands a search result to its listener on the main thread, as the remote service's answer would be. */
    public static void deliver(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
