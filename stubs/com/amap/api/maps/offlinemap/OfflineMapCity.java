// Stand-in for Amap's OfflineMapCity (the real SDK can't run here): one city's offline map package
// and its download state (OfflineMapStatus) and progress in percent.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;
    private final String code;
    private final long size;
    int state = OfflineMapStatus.CHECKUPDATES;
    int completeCode;

    OfflineMapCity(String city, String code, long size) {
        this.city = city;
        this.code = code;
        this.size = size;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    /** Package size in bytes. */
    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public int getcompleteCode() {
        return completeCode;
    }
}
