/*
 * Models one followed-user entry: a follow flag, a follow_who string and a nested profile, all
 * plain fields behind accessors with no logic; references default to null and the flag to false.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：我关注的人
 */
public class FollowEntity {

    /**
     * Primitive, so it cannot hold null; an unset value reads as false.
     */
    private boolean isFollowed;
    private UserEntity user;
    private String follow_who;

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setFollow_who(String follow_who) {
        this.follow_who = follow_who;
    }

    /**
     * Same five fields as FansEntity.UserEntity but a separate type, so the compiler rejects
     * assigning one to the other; converting needs a field-by-field copy.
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
