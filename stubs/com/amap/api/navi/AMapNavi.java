// Stand-in for Amap's AMapNavi (the real navigation engine can't run here): one instance; a drive
// route is the start, the way points and the end joined by straight legs, and the result is posted
// to the listeners on the main looper. Navigation follows the last calculated route.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** Reported by onCalculateRouteFailure when a start or end point is missing. */
    public static final int ERROR_NO_POINTS = 1;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private boolean gpsStarted;
    private AMapNaviPath naviPath;
    private int naviType;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public boolean isGpsReady() {
        return gpsStarted;
    }

    public boolean startGPS() {
        gpsStarted = true;
        return true;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Uses the first start and the last end point; false when one of them is missing. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty()
                && from.get(0) != null && to.get(to.size() - 1) != null;
        if (ok) {
            List<NaviLatLng> coords = new ArrayList<NaviLatLng>();
            coords.add(from.get(0));
            if (wayPoints != null) {
                coords.addAll(wayPoints);
            }
            coords.add(to.get(to.size() - 1));
            naviPath = new AMapNaviPath(coords);
        }
        final List<AMapNaviListener> targets = new ArrayList<AMapNaviListener>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : targets) {
                    if (ok) {
                        l.onCalculateRouteSuccess();
                    } else {
                        l.onCalculateRouteFailure(ERROR_NO_POINTS);
                    }
                }
            }
        });
        return ok;
    }

    /** The last calculated route, or null. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** Starts navigating the last route (NaviType.GPS or EMULATOR); false without a route. */
    public boolean startNavi(int type) {
        if (naviPath == null) {
            return false;
        }
        naviType = type;
        return true;
    }

    public void stopNavi() {
        naviType = 0;
    }

    /** The running navigation's NaviType, or 0 when none runs. */
    public int getNaviType() {
        return naviType;
    }
}
