// Stand-in for Amap's LocationSource (the real SDK can't run here): the app supplies positions for
// the my-location layer; the map activates it while my-location is on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
