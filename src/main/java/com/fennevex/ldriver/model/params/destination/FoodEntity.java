/*
 * Holds one item's description, name, image and uuid behind plain accessors that store and return
 * values unchanged.
 */
package com.fennevex.ldriver.model.params.destination;

/**
 * 功  能：美食、购物等条目
 */
public class FoodEntity {

    private String desc;
    private String name;
    private String image;
    /**
     * uuid has a setter but no getter, so this class offers no way to read it back.
     */
    private String uuid;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
