// Stand-in for Amap's input tips query (the real SDK can't run here): typed text and city.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String mKeyword;
    private final String mCity;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    String getKeyword() {
        return mKeyword;
    }

    String getCity() {
        return mCity;
    }
}
