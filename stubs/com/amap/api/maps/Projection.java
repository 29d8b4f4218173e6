// Stand-in for Amap's Projection (the real SDK can't run here): screen pixels <-> coordinates by
// Web Mercator (256-pixel tiles) from the camera's centre and zoom and the view's size; tilt and
// bearing are not applied.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        double x = mercatorX(camera.target.longitude) + (point.x - width / 2.0) / world;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / world;
        return new LatLng(latitude(y), longitude(x));
    }

    // Mercator helpers in world units: x and y run 0..1 from the west and the north edge.
    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
