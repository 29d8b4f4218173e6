/*
 * Pairs a channel's display name with its cid string; both are plain fields with no checks, so
 * either is null until set.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：互动频道
 */
public class InteractionChannelEntity {

    private String name;
    private String cid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
