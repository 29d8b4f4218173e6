// Stand-in for Amap's reverse geocoded address (the real SDK can't run here): the place file has
// no buildings, so getBuilding is always empty.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String mFormatAddress;
    private final List<PoiItem> mPois;

    RegeocodeAddress(String formatAddress, List<PoiItem> pois) {
        mFormatAddress = formatAddress;
        mPois = pois;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getBuilding() {
        return "";
    }

    /** The places within the query radius, nearest first. */
    public List<PoiItem> getPois() {
        return mPois;
    }
}
