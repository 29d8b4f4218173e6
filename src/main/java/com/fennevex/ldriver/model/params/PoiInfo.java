/*
 * Holds one point with double coordinates, a name, an address and a distance, each behind plain
 * accessors with no checks.
 */
package com.fennevex.ldriver.model.params;

/**
 * 功  能：搜索结果或地图上选中的点（distance 为到当前位置的公里数）
 */
public class PoiInfo {

    /**
     * lat and lon are doubles and read 0.0 until they are set.
     */
    private double lat;
    private double lon;
    private String name;
    private String address;
    private double distance;
    /**
     * ecode is write-only here: it has a setter and no getter.
     */
    private String ecode;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }
}
