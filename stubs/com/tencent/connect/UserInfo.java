// Stand-in for QQ SDK's UserInfo (the real SDK and QQ's server can't run here): getUserInfo replies,
// on the main looper, with the signed-in user's profile {"ret":0, nickname, gender}; with no QQ server
// the nickname is made from the open id and the gender is unknown ("").
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        String openId = token.getOpenId();
        final JSONObject reply = new JSONObject();
        try {
            reply.put("ret", 0);
            reply.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
            reply.put("gender", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(reply);
            }
        });
    }
}
