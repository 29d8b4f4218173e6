// Stand-in for Amap's RouteOverLay (the real SDK can't run here): draws a navi route on a map as
// one polyline.
package com.amap.api.navi.view;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private Polyline polyline;

    public RouteOverLay(AMap map, AMapNaviPath path) {
        this.map = map;
        this.path = path;
    }

    /** Does nothing without a path. */
    public void addToMap() {
        removeFromMap();
        if (path == null) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(15).color(Color.rgb(0, 145, 255)));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }
}
