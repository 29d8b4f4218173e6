/*
 * Models one follower entry: a follow flag, a who_follow string and a nested user profile, with
 * plain accessors and no logic, so unset references stay null and the flag defaults to false.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：关注我的人
 */
public class FansEntity {

    /**
     * A primitive boolean, so when never set it reads as false rather than null.
     */
    private boolean isFollowed;
    private UserEntity user;
    private String who_follow;

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setWho_follow(String who_follow) {
        this.who_follow = who_follow;
    }

    /**
     * Static nested type distinct from FollowEntity.UserEntity even though the fields match, so
     * values cannot be passed between them without copying field by field.
     */
    public static class UserEntity {
        private String uid;
        private String avatar;
        private String nickname;
        private String sex;
        private String signature;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
