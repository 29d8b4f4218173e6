// Stand-in for WeChat's sign-in server (a sign-in service, not rebuilt): the WeChat stand-in asks it
// for a one-time code for the device's account (issueCode), and the backend stand-in serves its two
// addresses from urls.xml: /wx/oauth2/access_token trades a code it made for an access token and the
// account's openid (errcode 40029 for a missing, unknown or used code), and /wx/auth answers errcode 0
// for a token it issued with that token's openid, 40003 otherwise.
package com.fennevex.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WeChatAuthServer {
    /** Token lifetime given with the reply: 2 hours, in seconds. */
    private static final int EXPIRES_IN = 7200;

    private static final SecureRandom random = new SecureRandom();
    /** code -> {openid, scope}; a code is used once. */
    private static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** access token -> openid. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private WeChatAuthServer() {
    }

    public static String issueCode(String openid, String scope) {
        String code = new BigInteger(96, random).toString(36);
        codes.put(code, new String[]{openid, scope});
        return code;
    }

    static JSONObject accessToken(Map<String, String> p) throws JSONException {
        String code = p.get("code");
        String[] grant = code == null ? null : codes.remove(code);
        if (grant == null) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        String token = new BigInteger(160, random).toString(36);
        tokens.put(token, grant[0]);
        return new JSONObject().put("access_token", token).put("expires_in", EXPIRES_IN)
                .put("refresh_token", new BigInteger(160, random).toString(36))
                .put("openid", grant[0]).put("scope", grant[1]);
    }

    static JSONObject auth(Map<String, String> p) throws JSONException {
        String openid = p.get("access_token") == null ? null : tokens.get(p.get("access_token"));
        boolean ok = openid != null && openid.equals(p.get("openid"));
        return new JSONObject().put("errcode", ok ? 0 : 40003).put("errmsg", ok ? "ok" : "invalid openid");
    }
}
