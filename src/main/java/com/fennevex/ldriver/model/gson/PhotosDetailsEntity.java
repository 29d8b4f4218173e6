/*
 * Nests photo or video details three levels deep: the entity holds one summary, the summary holds
 * a list of media items, and each media item carries an image, a source url, geo and EXIF-style
 * address, city and time fields. Reaching a media item takes getSummary().getMedias().get(i), and
 * each step returns null when its setter was never called, so callers check both before indexing.
 */
package com.fennevex.ldriver.model.gson;

import java.util.List;

/**
 * 功  能：图片/视频详情
 */
public class PhotosDetailsEntity {

    private SummaryEntity summary;

    public SummaryEntity getSummary() {
        return summary;
    }

    public void setSummary(SummaryEntity summary) {
        this.summary = summary;
    }

    public static class SummaryEntity {
        /**
         * The list is stored by reference, so changes made through the list passed to setMedias
         * show up here too.
         */
        private List<MediasEntity> medias;

        public List<MediasEntity> getMedias() {
            return medias;
        }

        public void setMedias(List<MediasEntity> medias) {
            this.medias = medias;
        }

        public static class MediasEntity {
            private String image;
            /**
             * An int flag, so an absent value defaults to 0; the class itself does not interpret
             * the number.
             */
            private int isvideo;
            private String scrurl;
            private String geo;
            /**
             * Address, city and time are kept as free strings; the class does no parsing of the
             * time.
             */
            private String pic_exif_address;
            private String pic_exif_city;
            private String pic_exif_time;
            private String pid;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getIsvideo() {
                return isvideo;
            }

            public void setIsvideo(int isvideo) {
                this.isvideo = isvideo;
            }

            public String getScrurl() {
                return scrurl;
            }

            public void setScrurl(String scrurl) {
                this.scrurl = scrurl;
            }

            public String getGeo() {
                return geo;
            }

            public void setGeo(String geo) {
                this.geo = geo;
            }

            public String getPic_exif_address() {
                return pic_exif_address;
            }

            public void setPic_exif_address(String pic_exif_address) {
                this.pic_exif_address = pic_exif_address;
            }

            public void setPic_exif_city(String pic_exif_city) {
                this.pic_exif_city = pic_exif_city;
            }

            public String getPic_exif_time() {
                return pic_exif_time;
            }

            public void setPic_exif_time(String pic_exif_time) {
                this.pic_exif_time = pic_exif_time;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }
        }
    }
}
