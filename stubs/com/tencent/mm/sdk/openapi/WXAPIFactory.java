// Stand-in for WeChat SDK's WXAPIFactory (the real SDK and WeChat app can't run here). The api plays
// an installed WeChat that grants sign-in: sendReq(SendAuth.Req) opens the app's
// <package>.wxapi.WXEntryActivity with the reply in its extras (a one-time code that WeChat's sign-in
// server stand-in issues for the device's account), and handleIntent turns those extras into
// onResp(SendAuth.Resp).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fennevex.backend.WeChatAuthServer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_CODE = "wxapi_code";
    private static final String EXTRA_STATE = "wxapi_state";
    private static final String EXTRA_TRANSACTION = "wxapi_transaction";
    /** The WeChat account signed in on this device, as its openid (bound to a user in the backend stand-in's data). */
    private static final String ACCOUNT_OPENID = "oWX_zhangwei_1001";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            long now = System.currentTimeMillis();
            String transaction = req.transaction != null ? req.transaction : String.valueOf(now);
            String code = WeChatAuthServer.issueCode(ACCOUNT_OPENID, auth.scope);
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_CODE, code);
            intent.putExtra(EXTRA_STATE, auth.state);
            intent.putExtra(EXTRA_TRANSACTION, transaction);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
