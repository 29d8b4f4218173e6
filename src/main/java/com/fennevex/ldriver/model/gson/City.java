/*
 * A plain holder whose upper-case field names match the response keys, so Gson can fill it by
 * field name.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：城市（接口字段 NAME、CODE）
 */
public class City {

    private String NAME;
    private String CODE;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }
}
