/*
 * Handles the WeChat SDK callback activity. onCreate creates and registers the IWXAPI and passes
 * the launching intent to handleIntent, which calls onReq or onResp. A successful response is
 * treated as login authorization. Its code is turned into an access-token URL that UserModule
 * requests, while cancel, denial and other results show a toast. Every outcome except the encoding
 * failure finishes the activity, and onNewIntent repeats the handling for a reused instance.
 */
package com.fennevex.ldriver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.module.UserModule;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // IWXAPI 是第三方app和微信通信的openapi接口



    private IWXAPI api;
    /**
     * Holds the last non-null response passed to onResp.
     */
    private BaseResp mResp = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this,
                    "YOUR_WX_APP_ID", false);
            // 将应用的appId注册到微信
            api.registerApp("YOUR_WX_APP_ID");
        }
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = null;
        if (resp != null) {
            mResp = resp;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes that every successful response answers a SendAuth login
                // request.
                String code = ((SendAuth.Resp) resp).code;
                try {
                    // Each query value is URL-encoded so that characters such as '+' or '&' in the
                    // code cannot break the query; for example, '+' becomes '%2B'.
                    String encodeCode = URLEncoder.encode(code, "utf-8");
                    String encodeAppId = URLEncoder.encode(
                            "YOUR_WX_APP_ID", "utf-8");
                    String encodeAppSecret = URLEncoder.encode(
                            "YOUR_WX_APP_SECRET", "utf-8");
                    String encodeGrantType = URLEncoder.encode(
                            "authorization_code", "utf-8");
                    // The endpoint comes from the get_wx_access_token string resource, and
                    // UserModule makes the request.
                    String baseUrl = this
                            .getString(R.string.get_wx_access_token);
                    String url = baseUrl + "?appid=" + encodeAppId + "&secret="
                            + encodeAppSecret + "&code=" + encodeCode
                            + "&grant_type=" + encodeGrantType;
                    UserModule.getInstance().getWXAccessToken(url);
                    finish();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                break;
            // Cancel, denial and any other error code each show a toast and then close the
            // activity.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                result = "发送返回";
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                break;
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before the SDK handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }
}
