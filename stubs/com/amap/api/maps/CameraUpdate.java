// Stand-in for Amap's CameraUpdate (the real SDK can't run here): a camera move made by
// CameraUpdateFactory and applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera after this move, from the current one and the map's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
