/*
 * Extends User with a message count and address fields, so one object serves both the inherited
 * profile getters and the extra personal-center data.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：个人中心信息 (the login's user fields plus messages and address)
 */
public class UserCenterEntity extends User {

    /**
     * A string count; parse it before treating it as a number, and expect null when unset.
     */
    private String msg_count;
    /**
     * address is a free string held apart from the province, city, district and community parts;
     * nothing keeps them consistent.
     */
    private String address;
    private String pos_city;
    private String pos_community;
    private String pos_district;
    private String pos_province;

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPos_city() {
        return pos_city;
    }

    public void setPos_city(String pos_city) {
        this.pos_city = pos_city;
    }

    public void setPos_community(String pos_community) {
        this.pos_community = pos_community;
    }

    public void setPos_district(String pos_district) {
        this.pos_district = pos_district;
    }

    public String getPos_province() {
        return pos_province;
    }

    public void setPos_province(String pos_province) {
        this.pos_province = pos_province;
    }
}
