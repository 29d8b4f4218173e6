// Stand-in for Amap's UiSettings (the real SDK can't run here): keeps the map's control flags.
package com.amap.api.maps;

/**
 * Setters here only store flags; the real ones also change the controls drawn on the map.
 */
public final class UiSettings {
    private boolean compassEnabled = true;
    private boolean scaleControlsEnabled;
    private boolean myLocationButtonEnabled;
    private int zoomPosition = AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public int getZoomPosition() {
        return zoomPosition;
    }
}
