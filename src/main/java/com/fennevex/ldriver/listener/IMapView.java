/*
 * Declares what a map screen exposes to the code driving it. It can show points, the user's
 * location and a planned route, and update route text and a date. It also toggles dialogs, toasts,
 * the POI panel and member visibility, and opens spot or group views.
 */
package com.fennevex.ldriver.listener;

import com.amap.api.maps.model.LatLng;
import com.fennevex.ldriver.model.gson.DestinationPointGsonEntity;

import java.util.List;

public interface IMapView {
    void update(Object info);

    void showPoint(List<DestinationPointGsonEntity> result);

    void showProgressDialog();

    void dismissDialog();

    void showToast(String msg);

    void showLocation(LatLng latLng);

    void showRoutePlan(double latitude, double longitude, String name, String user_address,int type);

    void updateRouteText(String text, String type);

    void hidePoiInfoLayout();

    void updateDate(String name);

    void openSpot();

    void openGroup();

    void setShowAgain();

    void setMemberShow(boolean on_off);

    void setImg(float angle, float sp);
}
