/*
 * Stand-in for AMap's LocationSource (AMap's map cannot render here): what gives the map the
 * user's position. The map activates it when its my-location layer is enabled and deactivates it
 * when the layer is disabled or the map is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
