// Stand-in for Weibo SDK's SsoHandler (the real SDK and Weibo app can't run here). authorize plays the
// device's Weibo app, signed in to one Weibo account, granting sign-in: it hands the listener, on the
// main looper, a reply with that account's uid (a Weibo uid is the account's, the same for every app)
// and an access token made from the app key and the time.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** Token lifetime given with the reply: 30 days, in seconds. */
    private static final long EXPIRES_IN = 2592000L;
    /** The Weibo account signed in on this device (bound to a user in the backend stand-in's data). */
    private static final String ACCOUNT_UID = "5810001001";

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        String key = authInfo.getAppKey();
        long now = System.currentTimeMillis();
        final Bundle values = new Bundle();
        values.putString("uid", ACCOUNT_UID);
        values.putString("access_token", Integer.toHexString(key.hashCode()) + Long.toHexString(now));
        values.putString("refresh_token", Long.toHexString(now) + Integer.toHexString(key.hashCode()));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The reply goes straight to the listener (no Weibo activity is started), so nothing comes back here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
