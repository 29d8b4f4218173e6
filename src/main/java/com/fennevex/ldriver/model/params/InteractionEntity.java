/*
 * Models one interaction item: comment, like and share counts, content, ids, time, title, type and
 * url as strings, a list of ImageEntity entries each with address, geo and picture, and a nested
 * UserEntity with avatar, name, sex and uid. All values are stored and returned as given; the
 * image list is kept by reference and, like the user, is null until its setter runs.
 */
package com.fennevex.ldriver.model.params;

import java.util.List;

/**
 * 功  能：互动列表项
 */
public class InteractionEntity {

    private String comment;
    private String content;
    private String docid;
    private String hudong_id;
    /**
     * like is a string, so counting it up needs parsing first, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String like;
    private String share;
    private String time;
    private String title;
    /**
     * type is free text; the class does not restrict it to a set of values, so any branching on it
     * lives in callers.
     */
    private String type;
    private String url;
    /**
     * A list even when only one picture exists; getImage() may be null or empty, so check both
     * before get(0).
     */
    private List<ImageEntity> image;
    private UserEntity user;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setHudong_id(String hudong_id) {
        this.hudong_id = hudong_id;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ImageEntity> getImage() {
        return image;
    }

    public void setImage(List<ImageEntity> image) {
        this.image = image;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Each image carries its own addr and geo, so one item's pictures can name different places.
     */
    public static class ImageEntity {
        private String addr;
        private String geo;
        private String pic;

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * Uses name where other user types here use nickname, so mapping between them must copy the
     * field by hand.
     */
    public static class UserEntity {
        private String avatar;
        private String name;
        private String sex;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
