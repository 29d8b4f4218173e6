/*
 * Holds one note as a title and a description, each with a getter and setter that store and return
 * the value unchanged.
 */
package com.fennevex.ldriver.model.params.destination;

/**
 * 功  能：注意事项
 */
public class ExtrasEntity {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
