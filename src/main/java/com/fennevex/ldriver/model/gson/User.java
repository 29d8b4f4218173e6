/*
 * Holds a user profile: two avatar sizes, contact details, fan and following counts, invite code,
 * score, sex, title, signature, uid and username, each a string stored and returned as given. It
 * is the base of UserCenterEntity, so any field added here is inherited there as well.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：登录返回的用户信息
 */
public class User {

    private String avatar;
    /**
     * Kept separately from avatar; setting one never changes the other.
     */
    private String avatar128;
    private String email;
    /**
     * Counts such as fans, following and score are strings, so arithmetic needs Integer.parseInt
     * first, which throws NumberFormatException on null, empty or non-numeric text.
     */
    private String fans;
    private String following;
    private String invite_code;
    private String mobile;
    private String nickname;
    private String score;
    private String sex;
    private String title;
    private String signature;
    /**
     * A string, so identity checks against other uid fields must use equals rather than ==.
     */
    private String uid;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar128(String avatar128) {
        this.avatar128 = avatar128;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
