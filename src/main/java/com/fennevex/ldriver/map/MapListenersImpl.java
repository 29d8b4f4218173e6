/*
 * One object is registered as each map, location and navigation listener, and it passes every
 * event to the IMapLCallback given at construction, which does the real work. Most calls forward
 * their arguments unchanged. A map click drops the coordinate, and a long press or a POI tap
 * becomes a lookup of the place at a coordinate.
 */
package com.fennevex.ldriver.map;

import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNaviListener;
import com.fennevex.ldriver.listener.IMapLCallback;

/**
 * Takes the map, location and navigation listeners in one object and forwards each event to the
 * IMapLCallback. A long press or a POI tap asks for the place at that point.
 */
public class MapListenersImpl implements AMap.OnMapClickListener, AMap.OnMapLongClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnPOIClickListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, LocationSource, AMapLocationListener, AMapNaviListener {

    private IMapLCallback callback;

    public MapListenersImpl(IMapLCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The clicked coordinate is not passed on, so the callback only learns that the map was
        // tapped.
        callback.onMapClick();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        callback.getPoiInfoByLatlng(latLng);
    }

    @Override
    public void onPOIClick(Poi poi) {
        // A POI tap hands over only the POI's coordinate, so it goes through the same lookup as a
        // long press at that spot.
        callback.getPoiInfoByLatlng(poi.getCoordinate());
    }

    @Override
    public void onMapLoaded() {
        callback.mapLoaded();
    }

    /**
     * Returns false so the map still shows the marker's info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        callback.markerClick(marker);
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The map uses this view as the whole info window. When it returns null, the map falls
        // back to getInfoContents inside its default frame.
        return callback.setInfoWindowView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return callback.setInfoContentView(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        callback.infoWindowClick(marker);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        callback.onCameraChange(position);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        callback.onCameraChangeFinish(position);
    }

    @Override
    public void onTouch(MotionEvent event) {
        callback.onMapTouch(event);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this when its location layer is enabled. The callback receives the
        // listener through which new locations reach the map.
        callback.activate(listener);
    }

    @Override
    public void deactivate() {
        callback.deactivate();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        callback.onLocationChanged(aMapLocation);
    }

    @Override
    public void onCalculateRouteSuccess() {
        callback.onCalculateRouteSuccess();
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        callback.onCalculateRouteFailure(errorCode);
    }
}
