/*
 * Holds the details of one stopping place as seven strings. Each has a getter and setter that
 * store and return the value unchanged, so parsing time or geo is up to the caller.
 */
package com.fennevex.ldriver.model.params;

/**
 * 功  能：停车发呆地详情
 */
public class StopPlaceEntity {

    private String addr;
    private String desc;
    /**
     * geo is kept apart from addr, and both are free text with no format enforced here.
     */
    private String geo;
    private String reason;
    private String way;
    /**
     * time is a string, not a date, and nothing here checks its format.
     */
    private String time;
    private String image;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
