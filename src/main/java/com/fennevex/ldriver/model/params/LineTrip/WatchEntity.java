/*
 * Holds a spot's detail: address, geo, description, tips, name, code, cart, favorite and praise
 * flags, message, season and url as strings, plus one ImagesEntity with an image and a title.
 */
package com.fennevex.ldriver.model.params.LineTrip;

/**
 * 功  能：景点详情（images 只保留一组图片和标题）
 */
public class WatchEntity {

    /**
     * Created eagerly so getImages() returns an object before anything is set, with its own fields
     * still null; because the field is public, code can still replace it, including with null.
     */
    public ImagesEntity images = new ImagesEntity();

    private String addr;
    private String geo;
    private String desc;
    private String tips;
    private String name;
    /**
     * code and message are kept as plain strings; nothing here checks code before message is read.
     */
    private String code;
    /**
     * The three flags are strings, not booleans; null means never set.
     */
    private String isCart;
    private String isFavorite;
    private String isPraise;
    private String message;
    private String season;
    private String url;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsCart(String isCart) {
        this.isCart = isCart;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImagesEntity getImages() {
        return images;
    }

    public static class ImagesEntity {
        /**
         * Public fields with setters only, so reads go directly through images.image and
         * images.title.
         */
        public String image;
        public String title;

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
