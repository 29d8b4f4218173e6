// Stand-in for Amap's location listener (the real SDK can't run here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
