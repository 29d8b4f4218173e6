// Stand-in for Amap's CameraUpdateFactory (the real SDK can't run here).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Only these camera moves exist here; the real factory also offers others, such as zoomTo, zoomBy,
 * scrollBy, changeBearing and changeTilt.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing);
            }
        };
    }

    /** Fits the bounds into the map's own size, leaving padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int width, int height) {
                return fit(bounds, width, height, padding, c);
            }
        };
    }

    /** Fits the bounds into a width x height pixel area, leaving padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
                                               final int height, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int mapWidth, int mapHeight) {
                return fit(bounds, width, height, padding, c);
            }
        };
    }

    // Centre of the box in Mercator space, and the largest zoom at which it fits both ways.
    private static CameraPosition fit(LatLngBounds b, int width, int height, int padding, CameraPosition c) {
        double west = Projection.mercatorX(b.southwest.longitude);
        double east = Projection.mercatorX(b.northeast.longitude);
        double north = Projection.mercatorY(b.northeast.latitude);
        double south = Projection.mercatorY(b.southwest.latitude);
        double usableWidth = Math.max(1, width - 2 * padding);
        double usableHeight = Math.max(1, height - 2 * padding);
        double zoom = AMap.MAX_ZOOM;
        if (east > west) {
            zoom = Math.min(zoom, log2(usableWidth / (256 * (east - west))));
        }
        if (south > north) {
            zoom = Math.min(zoom, log2(usableHeight / (256 * (south - north))));
        }
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2),
                Projection.longitude((west + east) / 2));
        return new CameraPosition(centre, (float) zoom, c.tilt, c.bearing);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
