/*
 * Holds one comment entry with its ids, app and mod strings, content, status and a nested
 * commenter profile; the accessors store and return strings unchanged.
 */
package com.fennevex.ldriver.model.params;

/**
 * 功  能：一条评论（Gson 按接口字段名填充；create_time 为 Unix 秒）
 */
public class DataListEntity {

    private String app;
    private String content;
    /**
     * A string, so turning it into a date needs Long.parseLong and then multiplying by 1000 for
     * millisecond-based APIs; for example "60" becomes 60000 ms.
     */
    private String create_time;
    private String id;
    private String mod;
    private String parse;
    private String pid;
    private String row_id;
    /**
     * status is kept as text; this class assigns no meaning to its values.
     */
    private String status;
    /**
     * Null until setUserinfo runs, so getUserinfo().getNickname() needs a null check first.
     */
    private UserinfoEntity userinfo;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Has getters but no setters, and DataListEntity never assigns its fields, so outside code can
     * fill nickname and avatar only by reflection; otherwise both read null.
     */
    public static class UserinfoEntity {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
