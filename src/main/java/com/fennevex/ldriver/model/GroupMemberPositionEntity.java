/*
 * A plain data holder with no parsing: geo stays one string, so users split it into its two
 * coordinates themselves.
 */
package com.fennevex.ldriver.model;

/**
 * 功  能：群组成员位置（名称与 "经度,纬度"）
 */
public class GroupMemberPositionEntity {

    private String name;
    private String geo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }
}
