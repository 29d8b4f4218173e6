// Stand-in for QQ SDK's Tencent (the real SDK and QQ app can't run here). login plays a QQ that
// grants sign-in: it hands the listener, on the main looper, {"ret":0, openid (made from the app id
// and package), access_token ("openid.secret", the secret made from the app id and the time; the
// backend stand-in reads the account from it as QQ's server would tell the real backend), expires_in}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** Token lifetime given with the reply: 90 days, in seconds. */
    private static final long EXPIRES_IN = 7776000L;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String appId = token.getAppId();
        long now = System.currentTimeMillis();
        String openId = Integer.toHexString((appId + activity.getPackageName()).hashCode()).toUpperCase();
        final JSONObject reply = new JSONObject();
        try {
            reply.put("ret", 0);
            reply.put("openid", openId);
            reply.put("access_token", openId + "." + Integer.toHexString(appId.hashCode()) + Long.toHexString(now));
            reply.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(reply);
            }
        });
        return 0;
    }

    /** The reply goes straight to the login listener (no QQ activity is started), so no result is ours. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
