/*
 * Holds one destination spot as seven strings, each stored and returned unchanged by its
 * accessors, with no conversion, checks or defaults, so any field not set stays null.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：目的地景点
 */
public class DestinationPointGsonEntity {

    private String desc;
    /**
     * geo is kept as one unparsed string; this class does not split it into coordinates, so any
     * caller needing coordinates must parse it.
     */
    private String geo;
    private String image;
    private String isCart;
    private String isFavorite;
    private String name;
    private String spotid;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCart(String isCart) {
        this.isCart = isCart;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpotid() {
        return spotid;
    }

    public void setSpotid(String spotid) {
        this.spotid = spotid;
    }
}
