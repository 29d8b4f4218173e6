/*
 * Receives map search outcomes: a single POI with its position, address and name, a paged keyword
 * search result, input tips, or a failure error code.
 */
package com.fennevex.ldriver.listener;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;

import java.util.List;

public interface IMapSearchCallback {
    void onPoiSearchResult(LatLng latLng, String addr, String poiName, int what);

    void onPoisearched(int pageCount, int rCode, String keyword);

    void onGetInputtips(List<Tip> tipList);

    void onPoiSearchResultErr(int errCode);
}
