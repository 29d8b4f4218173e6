// Stand-in for Amap's input tip (the real SDK can't run here): a place name and its district.
package com.amap.api.services.help;

public class Tip {
    private final String mName;
    private final String mDistrict;

    Tip(String name, String district) {
        mName = name;
        mDistrict = district;
    }

    public String getName() {
        return mName;
    }

    /** City and district, e.g. 北京市东城区. */
    public String getDistrict() {
        return mDistrict;
    }
}
