/*
 * Bean with a trip id and name, reachable as public fields and through getters and setters.
 */
package com.fennevex.ldriver.model.params.LineTrip;

public class TripEntity {

    public TripEntity() {
        super();
    }

    /**
     * Public despite the accessors, so writes can bypass the setters.
     */
    public String tpipid;
    public String tpipname;
    public String getTpipid() {
        return tpipid;
    }
    public void setTpipid(String tpipid) {
        this.tpipid = tpipid;
    }
    public String getTpipname() {
        return tpipname;
    }
    public void setTpipname(String tpipname) {
        this.tpipname = tpipname;
    }
}
