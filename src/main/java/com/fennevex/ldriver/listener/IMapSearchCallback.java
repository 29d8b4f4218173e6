package com.fennevex.ldriver.listener;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * Results of POI and input-tip searches; failures arrive separately with an error code.
 */
public interface IMapSearchCallback {
    void onPoiSearchResult(LatLng latLng, String name, String cthName, int distance);

    void onPoisearched(int rcode, int page, String keyword);

    void onGetInputtips(List<Tip> tipList);

    void onPoiSearchResultErr(int errCode);
}
