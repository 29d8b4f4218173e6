/*
 * Bean holding a talk id, a to-user id, an avatar, a nickname, a has_new value and a message text,
 * each behind a plain getter and setter.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：消息实体
 */
public class MessageEntity {

    /**
     * Field names keep the snake_case key style; under Gson's default field-name mapping, renaming
     * a field would stop its key from being read.
     */
    private int talk_id;
    private int to_uid;
    /**
     * An int rather than a boolean, so it reads 0 when unset and callers must compare it against a
     * number.
     */
    private int has_new;
    private String message;
    private String to_user_avatar;
    private String to_user_nickname;



    public int getTalk_id() {
        return talk_id;
    }

    public void setTalk_id(int talk_id) {
        this.talk_id = talk_id;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public void setTo_user_avatar(String to_user_avatar) {
        this.to_user_avatar = to_user_avatar;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public void setTo_user_nickname(String to_user_nickname) {
        this.to_user_nickname = to_user_nickname;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public int getHas_new() {
        return has_new;
    }

    public void setHas_new(int has_new) {
        this.has_new = has_new;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
