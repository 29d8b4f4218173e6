// Stand-in for Amap's AMapNaviPath (the real SDK can't run here): a calculated route's points.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;

    public AMapNaviPath(List<NaviLatLng> coords) {
        this.coords = new ArrayList<NaviLatLng>(coords);
    }

    public List<NaviLatLng> getCoordList() {
        return new ArrayList<NaviLatLng>(coords);
    }
}
