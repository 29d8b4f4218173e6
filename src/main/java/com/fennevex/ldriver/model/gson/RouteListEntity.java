/*
 * Holds one route list entry: id, owner uid, route name, thumbnail and creation and update times,
 * all strings with plain accessors.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：我的路线列表项
 */
public class RouteListEntity {

    /**
     * Both times are strings, so ordering routes by them compares text unless the caller parses
     * them first.
     */
    private String createtime;
    private String id;
    private String route_name;
    /**
     * Null until setThumb runs; nothing here supplies a fallback image.
     */
    private String thumb;
    private String uid;
    private String updatetime;

    public String getCreatetime() {
        return createtime;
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

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
