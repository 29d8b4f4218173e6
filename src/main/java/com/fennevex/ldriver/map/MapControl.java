/*
 * Wraps one AMap instance with helpers for markers, camera moves, traffic, zoom and polylines, and
 * every call acts on the map passed to the constructor. The constructor fixes the UI mode once:
 * the compass is off, and the zoom buttons sit either right-center with no scale bar or
 * bottom-right with a scale bar and follow-location mode. addPath stores the most recently drawn
 * polyline in a field so a later call can remove it, while the caller keeps the full list of lines
 * and the point buffer.
 */
package com.fennevex.ldriver.map;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fennevex.common.utils.ResizeImageUtil;
import com.fennevex.ldriver.model.gson.RealPictureEntity;

import java.util.ArrayList;
import java.util.List;

public class MapControl {
    private AMap mMap;
    private List<Marker> markerlst;
    private Polyline polyline;

    @SuppressWarnings("deprecation")
    public MapControl(AMap _amap, boolean show) {

        this.mMap = _amap;

        mMap.getUiSettings().setCompassEnabled(false);// 禁止指南针显示
        if (show) {
            mMap.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);// 设置缩放按钮显示位置
            mMap.getUiSettings().setScaleControlsEnabled(false);
        } else {
            mMap.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM);// 设置缩放按钮显示位置
            mMap.getUiSettings().setScaleControlsEnabled(true);
            // Follow-location mode is set only when show is false, so with show true the map keeps
            // its default location type.
            mMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
        }
    }

    /**
     * Extra info is attached with setObject only when it is non-null. The marker is returned so
     * the caller can keep it and later pass it to clearMarker.
     */
    public Marker addMarker(MarkerOptions option, Object extinfo) {
        Marker marker = mMap.addMarker(option);
        if (extinfo != null) {
            marker.setObject(extinfo);
        }
        return marker;
    }

    /**
     * Removes each marker from the map but leaves the list's contents untouched, so the caller
     * owns emptying the list.
     */
    public void clearMarker(List<Marker> mPoiMarks) {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
    }

    public void setTrafficEnabled(boolean enable) {
        mMap.setTrafficEnabled(enable);
    }

    /**
     * Recenters on the point while reusing the zoom read from the current camera position, so the
     * view pans without changing zoom.
     */
    public void moveCamera(LatLng latLng) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                latLng.latitude, latLng.longitude), mMap.getCameraPosition().zoom));
    }

    public void clearMap() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    /**
     * Draws points as a width-5 polyline in the given color. When append is true and paths is
     * non-empty, it instead extends the last polyline in paths. An empty point list returns before
     * anything changes.
     */
    public void addPath(List<Polyline> paths, List<LatLng> points, int color, boolean append) {
        if (points.size() == 0) {
            return;
        }
        // The last drawn line is removed unless this call extends an existing line. Append with an
        // empty paths list still removes it. The removed line's reference stays in paths.
        if (polyline != null && !(append && paths.size() != 0)) {
            polyline.remove();
        }

        // In append mode the new points are merged into the last polyline in paths, so no new line
        // is drawn and the last one stays on the map.
        if (append && paths.size() != 0) {
            // Old points come first and new points after, so extending a two-point line with three
            // points gives a five-point line.
            Polyline lastPolyline = paths.get(paths.size() - 1);
            ArrayList<LatLng> pathPoints = new ArrayList<>();
            pathPoints.addAll(lastPolyline.getPoints());
            pathPoints.addAll(points);
            lastPolyline.setPoints(pathPoints);
        } else {
            PolylineOptions polylineOptions = new PolylineOptions().addAll(points).width(5).color(color);
            polyline = mMap.addPolyline(polylineOptions);
            paths.add(polyline);
        }
        // The caller's list is consumed, so each call must pass a fresh batch of points.
        points.clear();
    }

    public void removePolyLine() {

    }

    public void animateCamera(LatLngBounds build) {
        // Uses the newLatLngBounds overload taking width, height and padding, fitting the bounds
        // into 1024 by 520 with padding 10 and animating the move.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(build,
                1024, 520, 10));
    }

    /**
     * 添加marker
     */
    public Marker addPicture(LatLng latlng, RealPictureEntity entity, Bitmap bitmap) {
        // The bitmap is scaled to 54 by 72 for the icon. The entity is stored with setObject so it
        // can be read back from the marker.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.perspective(true);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ResizeImageUtil
                .resizeImage(bitmap, 54, 72)));
        markerOptions.setFlat(true);
        Marker marker = mMap.addMarker(markerOptions);
        marker.setObject(entity);
        return marker;
    }

    public Projection getProjection() {
        return mMap.getProjection();
    }

    /**
     * 设定地图放大级别
     */
    public void zoomIn() {
        // Animates one zoom step from the current level. zoomOut below does the reverse.
        CameraUpdate update = CameraUpdateFactory.zoomIn();
        mMap.animateCamera(update);
    }

    /**
     * 设定地图缩小级别
     */
    public void zoomOut() {
        CameraUpdate update = CameraUpdateFactory.zoomOut();
        mMap.animateCamera(update);
    }

}
