/*
 * A plain bean: each setter stores its argument and each getter returns it unchanged, so nothing
 * here is checked, parsed or given a default. Coordinates stay as text and the three status values
 * stay as ints.
 */
package com.fennevex.ldriver.model.params.MyLine;

/**
 * 功  能：我的路线及收藏中的点
 */
public class ViewSpotEntity {

    private String desc;
    private String image;
    private String geo;
    private String id;
    private String type;
    /**
     * This is spelled soptid and is separate from id. The accessors keep that spelling, so any
     * mapping by field name must use soptid.
     */
    private String soptid;
    private String name;
    /**
     * Latitude and longitude are strings, so callers must parse them before any arithmetic. A null
     * or empty value is passed through as it is.
     */
    private String lat;
    private String lng;
    /**
     * The three is-values are ints, not booleans, and each reads 0 until it is set.
     */
    private int isCustom;
    private int isFavorite;
    private int isPraise;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSoptid() {
        return soptid;
    }

    public void setSoptid(String soptid) {
        this.soptid = soptid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
