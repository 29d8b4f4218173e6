// Stand-in for Amap's location options (the real SDK can't run here): the client reads whether to
// locate once, the interval and whether to add the city. Mode, Wi-Fi scan and mock settings have
// no effect on Android's LocationManager fixes that this stand-in hands on.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private boolean mOnceLocation = false;
    private long mInterval = 2000;
    private boolean mNeedAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean activeScan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    boolean isOnceLocation() {
        return mOnceLocation;
    }

    long getInterval() {
        return mInterval;
    }

    boolean isNeedAddress() {
        return mNeedAddress;
    }
}
