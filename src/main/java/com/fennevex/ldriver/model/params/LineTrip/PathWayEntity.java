/*
 * Pairs a waypoint's cid with its cname; the class does no lookup between them, so a mismatched
 * pair is stored as given.
 */
package com.fennevex.ldriver.model.params.LineTrip;

/**
 * 功  能：途经目的地
 */
public class PathWayEntity {

    private String cid;
    private String cname;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
