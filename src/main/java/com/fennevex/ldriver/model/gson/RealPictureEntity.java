/*
 * Describes one real-scene picture by id, group id, image, description, geo and EXIF address and
 * time, all as strings with plain accessors and no checks, so unset fields read as null.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：实景图片
 */
public class RealPictureEntity {

    private String geo;
    /**
     * Each picture names its group only by this id string; the class holds no link to a group
     * object.
     */
    private String group_id;
    private String id;
    private String image;
    private String pic_desc;
    private String pic_exif_address;
    /**
     * Stored as raw text; no parsing or time zone handling happens here.
     */
    private String pic_exif_time;

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPic_desc(String pic_desc) {
        this.pic_desc = pic_desc;
    }

    public String getPic_exif_address() {
        return pic_exif_address;
    }

    public void setPic_exif_address(String pic_exif_address) {
        this.pic_exif_address = pic_exif_address;
    }

    public String getPic_exif_time() {
        return pic_exif_time;
    }

    public void setPic_exif_time(String pic_exif_time) {
        this.pic_exif_time = pic_exif_time;
    }
}
