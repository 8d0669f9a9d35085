/*
 * Stand-in for AMap's Inputtips (AMap's search is a remote service, not reachable here): suggests
 * the places of stubs/amap/places.json whose name or address holds the keyword, only in the
 * query's city when it is city-limited, and hands them to the listener on the main thread.
 */
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (Places.named(place, query.keyword) && (!query.cityLimit || Places.inCity(place, query.city))) {
                tips.add(new Tip(place));
            }
        }
        InputtipsListener to = listener;
        if (to != null) {
            Places.deliver(() -> to.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS));
        }
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
