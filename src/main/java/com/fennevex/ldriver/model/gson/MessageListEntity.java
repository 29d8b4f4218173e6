/*
 * Represents one chat message: content, creation time, talk id, message id and a uid as strings,
 * plus a nested user; the accessors only store and return values.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：会话中的一条消息
 */
public class MessageListEntity {

    private String content;
    private String create_time;
    private String talk_id;
    private String id;
    /**
     * This uid and user.uid are separate fields; nothing here keeps them equal, so code should
     * read whichever was set.
     */
    private String uid;
    /**
     * Null until setUser is called, so getUser().getNickname() throws NullPointerException when no
     * user was assigned.
     */
    private UserEntity user;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTalk_id() {
        return talk_id;
    }

    public void setTalk_id(String talk_id) {
        this.talk_id = talk_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Static nested profile type holding only nickname, avatar and uid; it is distinct from the
     * same-named nested types in other classes.
     */
    public static class UserEntity {
        private String nickname;
        private String avatar;
        private String uid;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
