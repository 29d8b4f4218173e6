// Stand-in for Amap's location client (location is a device, which the host provides): hands on
// Android's LocationManager last known GPS or network fix, whichever is newer, with the city of
// the nearest place in amap/pois.csv. Delivered on the main looper right after startLocation and
// then every option interval until stopLocation (once only with setOnceLocation(true)).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            if (mListener != null) {
                mListener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    /** The option is read at each fix, so later changes to it take effect. */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mTick);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location gps;
        Location net;
        try {
            gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        AMapLocation location;
        if (gps != null && (net == null || gps.getTime() >= net.getTime())) {
            location = new AMapLocation(gps, AMapLocation.LOCATION_TYPE_GPS);
        } else if (net != null) {
            location = new AMapLocation(net, AMapLocation.LOCATION_TYPE_NETWORK);
        } else {
            return new AMapLocation(ERROR_NO_FIX, "定位失败，暂无GPS或网络定位结果");
        }
        if (mOption.isNeedAddress()) {
            Places.Place place = Places.nearest(location.getLatitude(), location.getLongitude());
            if (place != null) {
                location.setCity(place.city, place.cityCode);
            }
        }
        return location;
    }
}
