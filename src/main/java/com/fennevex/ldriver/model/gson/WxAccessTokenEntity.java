/*
 * Holds a WeChat OAuth token response: access token, lifetime, openid, refresh token, scope and
 * unionid, stored as given with no refresh or expiry logic.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：微信 access_token
 */
public class WxAccessTokenEntity {

    private String access_token;
    /**
     * An int, so it reads 0 when never set; no expiry time is computed from it here.
     */
    private int expires_in;
    private String openid;
    private String refresh_token;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
