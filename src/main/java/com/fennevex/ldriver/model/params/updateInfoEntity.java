/*
 * Holds a release's int version code, its display name and its download url behind plain accessors
 * that store and return values unchanged.
 */
package com.fennevex.ldriver.model.params;

/**
 * 功  能：新版本信息
 */
public class updateInfoEntity {

    /**
     * version_code is the only numeric field and reads 0 until set. version_name and url read null
     * until set.
     */
    private int version_code;
    private String version_name;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
