package com.fennevex.ldriver.model.gson;

/**
 * 功  能：个人中心信息
 */
public class UserCenterEntity {

    private String avatar;
    private String email;
    private String fans;
    private String following;
    private String invite_code;
    private String mobile;
    private String nickname;
    private String score;
    private String sex;
    private String title;
    private String signature;
    private String uid;
    private String msg_count;
    private String address;
    private String pos_city;
    private String pos_community;
    private String pos_district;
    private String pos_province;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPos_city() {
        return pos_city;
    }

    public void setPos_city(String pos_city) {
        this.pos_city = pos_city;
    }

    public void setPos_community(String pos_community) {
        this.pos_community = pos_community;
    }

    public void setPos_district(String pos_district) {
        this.pos_district = pos_district;
    }

    public String getPos_province() {
        return pos_province;
    }

    public void setPos_province(String pos_province) {
        this.pos_province = pos_province;
    }
}
