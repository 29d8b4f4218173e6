/*
 * Holds one line or destination list entry with six public string fields and two private ones,
 * each also reachable through a getter and setter.
 */
package com.fennevex.ldriver.model.params;

/**
 * 功  能：线路或目的地列表项（Gson 按接口字段名填充公有字段；id、city 由收藏和数据库填入）
 */
public class LineAndDestinationDatas {

    /**
     * Public fields can be written directly or through setters; both change the same storage, so
     * there is no hook that sees direct writes.
     */
    public String image;
    public String lid;
    public String line;
    public String title;
    public String type;
    public String url;

    /**
     * Private, so id and city change only through their setters; they stay null until set.
     */
    private String id;
    private String city;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
