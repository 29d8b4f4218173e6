/*
 * Drives the login screen for four sign-in routes: username and password, QQ, WeChat and Weibo.
 * Each route builds a URL from the base user API string plus a route-specific path and hands it to
 * UserModule. Results come back to onUpdateUI as Messages, which dismisses the view's dialog and
 * reports success or failure through ILoginView. WeChat takes two rounds through onUpdateUI: a
 * token-fetch success triggers checkToken, and a check success triggers the server login. QQ and
 * Weibo use SDK callbacks held in listener objects; qqLogin must run before onActivityResultData,
 * since it creates the loginListener that the result is routed to.
 */
package com.fennevex.ldriver.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILoginProxy;
import com.fennevex.ldriver.listener.view.ILoginView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.WxAccessTokenEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.sina.AccessTokenKeeper;
import com.fennevex.ldriver.sina.RequestListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面Presenter层
 */
public class ILoginPresenter extends BasePresenter implements ILoginProxy {
    private ILoginView iLoginView;
    private Context mContext;
    private static final String TAG = ILoginPresenter.class.getSimpleName();
    private boolean isQQLogin = false;
    private boolean isWXLogin = false;
    private boolean isSinaLogin = false;

    public ILoginPresenter(Context _context, ILoginView _iLoginView) {
        super(_context);
        this.mContext = _context;
        this.iLoginView = _iLoginView;
    }

    /**
     * Returns a new list holding the UserModule and ComprehensiveModule singletons each time it is
     * called.
     */
    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<>();
        modules.add(UserModule.getInstance());
        modules.add(ComprehensiveModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message Msg) {

        // Codes not listed here are ignored. Only the timeout, login success, login failure and
        // WeChat login-failure cases dismiss the dialog. The WeChat token cases leave it as it is,
        // whether they succeed or fail.
        switch (Msg.what) {
            //超时
            case Constant.BASE_GETDATA_TIME_OUT:
                iLoginView.dismissDialog();
                iLoginView.showToast(mContext.getString(R.string.net_timeout));
                break;
            //登录成功
            case Constant.USER_REF_LOGIN_SUCCESS:
                iLoginView.dismissDialog();
                iLoginView.loginSuccess();
                break;
            //登录失败
            case Constant.USER_REF_LOGIN_FAILD:
                // The failure Message carries its error text in obj, and that text is shown
                // unchanged.
                String errInfo = (String) Msg.obj;
                iLoginView.dismissDialog();
                iLoginView.showToast(errInfo);

                break;
            //获取微信的accessToken和openId
            case Constant.USER_REF_WX_GET_ACCESS_TOKEN_SUCCESS:
                // WeChat step one: obj holds the fetched access token and openid, which go to
                // checkToken for validation.
                WxAccessTokenEntity wxAccessTokenEntity = (WxAccessTokenEntity) (Msg.obj);
                checkAccessToken(wxAccessTokenEntity);
                break;
            //爱自驾服务器登录
            case Constant.USER_REF_WX_CHECK_ACCESS_TOKEN_SUCCESS:
                // WeChat step two: once the token checks out, the same entity is used for the
                // login to the app's user server.
                WxAccessTokenEntity wxAccessTokenEntityLogin = (WxAccessTokenEntity) (Msg.obj);
                loginToAizijia(wxAccessTokenEntityLogin);
                break;
            //获取微信的accessToken和openId失败
            case Constant.USER_REF_WX_GET_ACCESS_TOKEN_FAILD:
                iLoginView.showToast(mContext.getString(R.string.get_wx_accress_token_faild));
                break;
            //微信token验证失败
            case Constant.USER_REF_WX_CHECK_ACCESS_TOKEN_FAILD:
                iLoginView.showToast("校验微信accress_token失败");
                break;
            //显示提示
            case Constant.USER_REF_WX_LOGIN_FAILD:
                iLoginView.dismissDialog();

                String toastStr = (String) Msg.obj;
                // This toast goes straight through ToastFactory rather than through the view.
                ToastFactory.getToast(mContext, toastStr).show();
                break;
        }
    }

    /**
     * @param obj 用accessToken和openId请求爱自驾服务器登陆
     */
    private void loginToAizijia(WxAccessTokenEntity obj) {
        // Both values are URL-encoded as UTF-8 so that characters such as & or = cannot split the
        // query; for example, a token a+b becomes a%2Bb. Parameters are appended with &, so
        // user_wx_login must already contain a query part. The encoding exception cannot occur for
        // utf-8, which every JVM supports.
        try {
            String token = URLEncoder.encode(obj.getAccess_token(), "utf-8");
            String openid = URLEncoder.encode(obj.getOpenid(), "utf-8");
            String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.user_wx_login);
            url = url + "&access_token=" + token + "&openid=" + openid;
            UserModule.getInstance().wxLogin(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param obj 检查token
     */
    private void checkAccessToken(WxAccessTokenEntity obj) {
        // With a null token, checkToken is never called and the WeChat flow ends here without any
        // toast.
        if (obj.getAccess_token() != null) {
            checkToken(obj);
        }
    }

    /**
     * @param entity 校验token
     */
    @Override
    public void checkToken(WxAccessTokenEntity entity) {
        // This URL begins its query with ? instead of &. The entity is handed to UserModule as
        // well, and the check-success case of onUpdateUI reads a WxAccessTokenEntity back from
        // Msg.obj.
        String url = mContext.getResources().getString(R.string.check_wx_access_token);
        url = url + "?access_token=" + entity.getAccess_token() + "&openid=" + entity.getOpenid();
        UserModule.getInstance().checkAccessToken(url, entity);
    }

    /**
     * 自动登录
     */
    @Override
    public void autoLogin() {

    }

    /**
     * 普通登录
     */
    @Override
    public void login(String username, String password) {
        // The credentials are passed twice: once in the form map and once as separate arguments to
        // UserModule.login.
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.user_login);
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        UserModule.getInstance().login(params, url, username, password);
    }

    /**
     * qq登陆
     *
     * @param act    当前activity
     * @param tencent
     */
    @Override
    public void qqLogin(Activity act, Tencent tencent) {
        // The listeners are rebuilt on every call so that they capture this tencent instance. If a
        // session is already valid, no login is started and nothing else happens.
        initQQLoginListener(tencent);
        if (!tencent.isSessionValid()) {
            // The SDK's reply comes back through onActivityResultData, which forwards it to the
            // loginListener created just above.
            tencent.login(act, "all", loginListener);
        }
    }

    /**
     * @param token 用QQ的accessToken请求爱自驾服务器登录
     */
    @Override
    public void qqLoginAZJ(String token) {
        try {
            // Same pattern as the WeChat login, except that only the encoded access token is
            // appended.
            String aToken = URLEncoder.encode(token, "utf-8");
            String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.user_qq_login);
            url = url + "&access_token=" + aToken;
            UserModule.getInstance().qqLogin(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        // loginListener is null until qqLogin has run.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * @param api 微信登陆
     */
    @Override
    public void wxLogin(IWXAPI api) {
        // When the caller passes no IWXAPI, one is created and registered with the app id before
        // it is used.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
        }

        if (!api.isWXAppInstalled()) {
            ToastFactory.getToast(mContext, "没有安装微信,请先安装微信!").show();
        } else {
            // 发送授权登录信息到微信
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for the user's profile. state is a fixed string that WeChat
            // returns with its response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * Replaced on each sinaLogin call and also handed to UserModule.
     */
    private SsoHandler mSsoHandler;
    private AuthListener mLoginListener = new AuthListener();
    private LogOutRequestListener mLogoutListener = new LogOutRequestListener();

    /**
     * Handles the Weibo logout reply. The stored token is cleared and a success toast is shown
     * only when the JSON body's result field equals true, in any letter case. An empty body or any
     * other result does nothing, and a parse error is only printed.
     */
    private class LogOutRequestListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {

                    String value = new JSONObject(response).getString("result");
                    if ("true".equalsIgnoreCase(value)) {
                        AccessTokenKeeper.clear(mContext);
                        ToastFactory.getToast(mContext, mContext.getString(R.string.weibosdk_demo_logout_success)).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onComplete4binary(ByteArrayOutputStream responseOS) {

        }

        @Override
        public void onIOException(IOException e) {
            // Network errors and SDK errors both show the same logout-failed toast.
            ToastFactory.getToast(mContext, mContext.getString(R.string.weibosdk_demo_logout_failed)).show();
        }

        @Override
        public void onError(WeiboException e) {
            ToastFactory.getToast(mContext, mContext.getString(R.string.weibosdk_demo_logout_failed)).show();
        }
    }

    /**
     * @param mAuthInfo sina 登录
     */
    @Override
    public void sinaLogin(AuthInfo mAuthInfo, Activity act) {
        // Each call creates a new handler and a fresh AuthListener to receive the authorization
        // result. The activity's result must reach authorizeCallBack for the SSO flow to finish.
        mSsoHandler = new SsoHandler(act, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
        UserModule.getInstance().setSso(mSsoHandler);
    }

    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // The token is saved via AccessTokenKeeper and sent to the server only when it parsed
            // and is valid. Otherwise nothing happens and no message is shown.
            if (accessToken != null && accessToken.isSessionValid()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String date = format.format(new Date(accessToken.getExpiresTime()));
                String forMat = mContext.getString(R.string.weibosdk_demo_token_to_string_format_1);

                AccessTokenKeeper.writeAccessToken(mContext, accessToken);
                String uid = accessToken.getUid();
                sinaLoginAZJ(accessToken);

            }
        }

        @Override
        public void onWeiboException(WeiboException e) {

            // The SDK exception's message is shown as it is.
            ToastFactory.getToast(mContext, e.getMessage()).show();
        }

        @Override
        public void onCancel() {
            ToastFactory.getToast(mContext, mContext.getString(R.string.weibosdk_demo_toast_auth_canceled)).show();
        }
    }

    /**
     * @param mAccessToken 新浪到爱自驾的登录
     */
    @Override
    public void sinaLoginAZJ(Oauth2AccessToken mAccessToken) {
        try {
            // The Weibo uid is sent in the openid parameter. Both values are URL-encoded, and the
            // encoded forms are also passed to UserModule.sinaLogin.
            String token = URLEncoder.encode(mAccessToken.getToken(), "utf-8");
            String openId = URLEncoder.encode(mAccessToken.getUid(), "utf-8");

            String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.user_sina_login);
            url = url + "&access_token=" + token + "&openid=" + openId;
            UserModule.getInstance().sinaLogin(url, token, openId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void authorizeCallBack(SsoHandler mSsoHandler, int requestCode, int resultCode, Intent data) {
        // Uses the handler passed in, not the mSsoHandler field.
        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * Both are null until initQQLoginListener runs. A successful loginListener chains into
     * userInfoListener.
     */
    private IUiListener loginListener;
    private IUiListener userInfoListener;

    /**
     * @param tencent  QQ登录回调
     */
    private void initQQLoginListener(final Tencent tencent) {
        // When ret is 0, the reply's openid, access token and expiry are stored on tencent, and a
        // profile request follows. Any other ret, and any cast or JSON error, ends the flow
        // silently.
        loginListener = new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                Log.d(TAG, "onError() called with: arg0 = [" + arg0 + "]");
            }

            @Override
            public void onComplete(Object value) {
                System.out.println("有数据返回..");
                if (value == null) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) value;

                    int ret = jo.getInt("ret");

                    System.out.println("ret=" + ret);

                    if (ret == 0) {
                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
                        String openID = jo.getString("openid");
                        String accessToken = jo.getString("access_token");
                        String expires = jo.getString("expires_in");
                        tencent.setOpenId(openID);
                        tencent.setAccessToken(accessToken, expires);

                        // The profile request uses the token just stored, and its reply goes to
                        // userInfoListener.
                        UserInfo info = new UserInfo(mContext, tencent.getQQToken());
                        info.getUserInfo(userInfoListener);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {

            }
        };

        userInfoListener = new IUiListener() {
            @Override
            public void onError(UiError error) {

            }

            @Override
            public void onComplete(Object value) {
                if (value == null) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) value;
                    int ret = jo.getInt("ret");
                    System.out.println("json=" + String.valueOf(jo));
                    // If nickname or gender is missing, getString throws, and the server login
                    // below is skipped.
                    String nickName = jo.getString("nickname");
                    String gender = jo.getString("gender");

                    // The server login uses the token that loginListener stored on tencent, not a
                    // value from this reply.
                    qqLoginAZJ(tencent.getQQToken().getAccessToken());
                    Toast.makeText(mContext, "你好，" + nickName, Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancel() {

            }
        };
    }
}
