/*
 * Collects credentials, or starts one of three third-party sign-ins, and sends each through the
 * proxy that wraps ILoginPresenter. The presenter answers through showToast, dismissDialog and
 * loginSuccess; loginSuccess closes the screen. Results the sign-in flows return to this activity
 * are routed back to the presenter in onActivityResult.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILoginProxy;
import com.fennevex.ldriver.listener.view.ILoginView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.presenter.ILoginPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 登录界面: 用户名密码登录, 或微博、QQ、微信登录
 */
public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener {

    // Same placeholder as ILoginPresenter and WXEntryActivity use.
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private EditText mUserName;
    private EditText mPassWord;
    private ILoginPresenter iLoginPresenter;
    private ILoginProxy proxy;

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        mUserName = (EditText) findViewById(R.id.et_username);
        mPassWord = (EditText) findViewById(R.id.et_password);
        ImageView back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.btn_wechat).setOnClickListener(this);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        iLoginPresenter = new ILoginPresenter(this, this);
        // Every login call goes through the proxy from bind(); the presenter itself is only
        // returned to the base class.
        proxy = (ILoginProxy) new ModifyInternetProxy(iLoginPresenter).bind();
        return iLoginPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_weibo:
                // A fresh AuthInfo is built on every tap from the app key, redirect URL and scope
                // constants.
                AuthInfo authInfo = new AuthInfo(this, Constant.WB_APPKEY, Constant.REDIRECT_URL, Constant.SINA_SCOPE);
                proxy.sinaLogin(authInfo, this);
                break;
            case R.id.btn_qq:
                // createInstance gets the application context on each tap, while this activity is
                // passed to qqLogin separately for the login flow.
                Tencent tencent = Tencent.createInstance(Constant.QQ_APPID, getApplicationContext());
                proxy.qqLogin(this, tencent);
                break;
            case R.id.btn_wechat:
                // The api is created and registered with the same app id before wxLogin uses it.
                IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
                api.registerApp(WX_APP_ID);
                proxy.wxLogin(api);
                break;
            default:
                break;
        }
    }

    /**
     * An empty field only shows a toast; no request is sent.
     */
    private void login() {
        // Only the user name is trimmed; the password is used as typed, so leading or trailing
        // spaces count.
        String userName = mUserName.getText().toString().trim();
        String passWord = mPassWord.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            showToast("请输入密码");
            return;
        }
        // Closed by dismissDialog when the answer (25001, 25002 or a timeout) arrives.
        ShowAlterProgressDialog(this);
        proxy.login(userName, passWord);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo: the SsoHandler that sinaLogin kept in UserModule; QQ: the presenter's login listener.
        SsoHandler ssoHandler = UserModule.getInstance().getmSsoHandler();
        if (ssoHandler != null) {
            proxy.authorizeCallBack(ssoHandler, requestCode, resultCode, data);
        }
        proxy.onActivityResultData(requestCode, resultCode, data);
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        // Does not close the progress dialog; that is left to dismissDialog.
        ToastFactory.getToast(getApplicationContext(), msg).show();
    }

    @Override
    public void loginSuccess() {
        // Finishing returns to whichever screen opened the login.
        finish();
    }
}
