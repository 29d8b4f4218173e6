/*
 * Summarizes one of my lines: description, image, line, title and url as strings, with lid and
 * type as ints.
 */
package com.fennevex.ldriver.model.params.MyLine;

/**
 * 功  能：我的路线概要
 */
public class SummaryEntity {

    private String desc;
    private String image;
    /**
     * Primitive int, so an unset lid reads 0 and cannot be told apart from a real 0.
     */
    private int lid;
    private String line;
    private String title;
    /**
     * Also an int defaulting to 0; the class gives no meaning to particular values.
     */
    private int type;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
