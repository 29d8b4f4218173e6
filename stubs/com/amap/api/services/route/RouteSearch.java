// Stand-in for Amap's route planning (the real one is its maker's servers, with road data this
// stand-in lacks): a drive route is one path along the straight line from start to end, cut into
// steps of about 5 km whose polylines are interpolated points. Waypoints, avoid areas and the
// strategy are not used (the app passes none but the default strategy).
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private static final double STEP_LENGTH = 5000;
    private static final int MAX_STEPS = 50;
    private static final int POINTS_PER_STEP = 10;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo mFromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
        }
    }

    private final Context mContext;
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
        mContext = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener listener = mListener;
        final DriveRouteResult result = Places.online(mContext) ? drive(query.mFromAndTo) : null;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, result != null ? AMapException.CODE_AMAP_SUCCESS
                            : AMapException.CODE_AMAP_CLIENT_NO_NETWORK);
                }
            }
        });
    }

    private static DriveRouteResult drive(FromAndTo ft) {
        double lat0 = ft.mFrom.getLatitude(), lon0 = ft.mFrom.getLongitude();
        double dLat = ft.mTo.getLatitude() - lat0, dLon = ft.mTo.getLongitude() - lon0;
        double length = Places.distance(lat0, lon0, ft.mTo.getLatitude(), ft.mTo.getLongitude());
        int steps = (int) Math.min(MAX_STEPS, Math.max(1, Math.ceil(length / STEP_LENGTH)));
        int total = steps * POINTS_PER_STEP;
        List<DriveStep> driveSteps = new ArrayList<DriveStep>();
        for (int s = 0; s < steps; s++) {
            // Each step starts where the previous one ended.
            List<LatLonPoint> line = new ArrayList<LatLonPoint>();
            for (int i = s * POINTS_PER_STEP; i <= (s + 1) * POINTS_PER_STEP; i++) {
                double f = (double) i / total;
                line.add(new LatLonPoint(lat0 + dLat * f, lon0 + dLon * f));
            }
            driveSteps.add(new DriveStep(line));
        }
        List<DrivePath> paths = new ArrayList<DrivePath>();
        paths.add(new DrivePath(driveSteps));
        return new DriveRouteResult(paths);
    }
}
