// Stand-in for Amap's location fix (the real SDK can't run here): an Android Location plus the
// error code (0 on success), the location type and the city of the nearest known place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** Location types: a satellite fix, or one from the network provider. */
    static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_NETWORK = 6;

    private final int mErrorCode;
    private final String mErrorInfo;
    private final int mLocationType;
    private String mCity = "";
    private String mCityCode = "";

    /** A fix. */
    AMapLocation(Location fix, int locationType) {
        super(fix);
        mErrorCode = 0;
        mErrorInfo = "success";
        mLocationType = locationType;
    }

    /** No fix. */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
        mLocationType = 0;
    }

    void setCity(String city, String cityCode) {
        mCity = city;
        mCityCode = cityCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }
}
