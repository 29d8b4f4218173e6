// Stand-in for Amap's BitmapDescriptor (the real SDK can't run here): a marker icon, given as a
// bitmap or as a drawable resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Null when the icon was given as a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** 0 when the icon was given as a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
