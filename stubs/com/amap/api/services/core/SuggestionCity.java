// Stand-in for Amap's suggested city (the real SDK can't run here): read by SearchControl's
// showSuggestCity, which nothing calls, so the stand-in never makes one.
package com.amap.api.services.core;

public class SuggestionCity {
    private final String mCityName;
    private final String mCityCode;
    private final String mAdCode;

    public SuggestionCity(String cityName, String cityCode, String adCode) {
        mCityName = cityName;
        mCityCode = cityCode;
        mAdCode = adCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getAdCode() {
        return mAdCode;
    }
}
