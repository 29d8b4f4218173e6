/*
 * Holds a travel note with a date, a title and a list of image entries, each pairing an image with
 * its description.
 */
package com.fennevex.ldriver.model.params.MyLine;

import java.util.List;

/**
 * 功  能：我的路线游记
 */
public class TravelEntity {

    /**
     * Kept as a string; no date parsing or format check happens here.
     */
    private String date;
    private String title;
    /**
     * Stored by reference and null until setImages runs, so check it before iterating.
     */
    private List<ImagesEntity> images;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    public static class ImagesEntity {
        private String desc;
        private String image;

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
    }
}
