// Stand-in for Amap's AMapNaviListener (the real SDK can't run here): the route calculation
// results, the callbacks the app uses.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);
}
