/*
 * Collects the AMap map events that one screen handles into a single set of callbacks. These cover
 * camera moves and their finish, marker and info-window clicks, custom info-window views, map
 * touches and clicks, and map load. They also carry location updates, route calculation outcomes
 * and drive-route search results, and each failure case carries an integer error code.
 */
package com.fennevex.ldriver.listener;

import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.DriveRouteResult;

public interface IMapLCallback {
    void onCameraChange(CameraPosition cameraPosition);

    void onCameraChangeFinish(CameraPosition cameraPosition);

    View setInfoWindowView(Marker marker);

    void markerClick(Marker marker);

    void onMapTouch(MotionEvent motionEvent);

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);

    void onLocationChanged(AMapLocation aMapLocation);

    void deactivate();

    /**
     * Has the same shape as AMap's LocationSource pair, so the listener received here is the one
     * location fixes are pushed through until deactivate.
     */
    void activate(LocationSource.OnLocationChangedListener onLocationChangedListener);

    void onMapClick();

    void routeSearch(DriveRouteResult result, int errorCode);

    void mapLoaded();

    void getPoiInfoByLatlng(LatLng latLng);

    void infoWindowClick(Marker marker);

    View setInfoContentView(Marker marker);
}
