/*
 * Holds one scenic spot on a line: name, title, address, geo, image, spot id, description, tips,
 * url and cart and favorite flags, all as strings with plain accessors.
 */
package com.fennevex.ldriver.model.params.LineTrip;

/**
 * 功  能：线路景点
 */
public class ViewSpotEntity {

    private String name;
    private String addr;
    private String geo;
    private String image;
    /**
     * spotid is a string, so comparing spots must use equals; two entities with the same spotid
     * are still unequal objects since equals is not overridden.
     */
    private String spotid;
    private String title;
    private String desc;
    /**
     * The flags are strings rather than booleans, so callers compare text values; null means never
     * set.
     */
    private String isCart;
    private String isFavorite;
    /**
     * tips and desc are separate free-text fields; neither is derived from the other.
     */
    private String tips;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpotid() {
        return spotid;
    }

    public void setSpotid(String spotid) {
        this.spotid = spotid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsCart(String isCart) {
        this.isCart = isCart;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
