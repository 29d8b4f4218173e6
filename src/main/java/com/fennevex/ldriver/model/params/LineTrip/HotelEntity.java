/*
 * Pairs a line string with a descriptive text; both are plain fields, null until set, with no
 * validation.
 */
package com.fennevex.ldriver.model.params.LineTrip;

/**
 * 功  能：线路住宿提示（每条线路一条）
 */
public class HotelEntity {

    private String line;
    private String desc;

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
