/*
 * Drives login by username and password, automatic login, and third-party login through the Weibo,
 * QQ and WeChat SDKs. Weibo and QQ each have one method that starts authorization from an Activity
 * and one that takes a token. WeChat has wxLogin with an IWXAPI and checkToken with an
 * access-token entity.
 */
package com.fennevex.ldriver.listener.proxy;

import android.app.Activity;
import android.content.Intent;

import com.fennevex.ldriver.model.gson.WxAccessTokenEntity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public interface ILoginProxy {
    void login(String username, String password);

    void autoLogin();

    void sinaLoginAZJ(Oauth2AccessToken token);

    void sinaLogin(AuthInfo mAuthInfo, Activity activity);

    /**
     * Takes the Activity result together with the Weibo SsoHandler, which is the SDK's path for
     * completing an SSO authorization.
     */
    void authorizeCallBack(SsoHandler mSsoHandler, int requestCode, int resultCode, Intent data);

    void qqLoginAZJ(String token);

    void qqLogin(Activity activity,Tencent tencent);

    void checkToken(WxAccessTokenEntity wxAccessTokenEntity);

    void wxLogin(IWXAPI api);

    void onActivityResultData(int requestCode, int resultCode, Intent data);

}
