/*
 * Holds an album with title, id, cover, creation time and description, plus a list of PicsEntity
 * items each carrying its own title, creation time, id and picture path; all values are stored and
 * returned as given.
 */
package com.fennevex.ldriver.model.gson;

import java.util.List;

/**
 * 功  能：相册
 */
public class PhotosEntity {

    private String title;
    private String id;
    private String cover;
    private String create_time;
    private String desc;
    /**
     * Kept by reference and null until setPics runs, so iterating getPics() needs a null check.
     */
    private List<PicsEntity> pics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<PicsEntity> getPics() {
        return pics;
    }

    public void setPics(List<PicsEntity> pics) {
        this.pics = pics;
    }

    public static class PicsEntity {
        private String title;
        /**
         * The album uses create_time while pictures use createtime; the two spellings are separate
         * fields in separate classes.
         */
        private String createtime;
        private String id;
        /**
         * A path string stored as given; the class does not join it with any base address.
         */
        private String pic_path;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }
    }
}
