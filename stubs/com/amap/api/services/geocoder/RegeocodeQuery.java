// Stand-in for Amap's reverse geocoding query (the real SDK can't run here): a point and a radius
// in metres; the coordinate type is always GeocodeSearch.AMAP here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint mPoint;
    private final float mRadius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    float getRadius() {
        return mRadius;
    }
}
