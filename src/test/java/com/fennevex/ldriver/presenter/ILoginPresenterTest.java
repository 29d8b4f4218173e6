package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.listener.view.ILoginView;
import com.fennevex.ldriver.model.gson.WxAccessTokenEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The WeChat steps after the code-for-token exchange (which needs WeChat's own server). */
@RunWith(RobolectricTestRunner.class)
public class ILoginPresenterTest {
    private final List<String> shown = new ArrayList<>();

    private final ILoginView view = new ILoginView() {
        @Override
        public void dismissDialog() {
            shown.add("dismiss");
        }

        @Override
        public void showToast(String msg) {
            shown.add(msg);
        }

        @Override
        public void loginSuccess() {
            shown.add("success");
        }
    };

    private static WxAccessTokenEntity token(String accessToken, String openid) {
        WxAccessTokenEntity e = new WxAccessTokenEntity();
        e.setAccess_token(accessToken);
        e.setOpenid(openid);
        return e;
    }

    @Test
    public void weChatTokenIsCheckedThenSentToTheServer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ILoginPresenter presenter = new ILoginPresenter(activity, view);

        // The token check goes to WeChat's server, not rebuilt here: no answer, a timeout.
        presenter.onUpdateUI(Message.obtain(null, 25029, token("t", "oWX_zhangwei_1001")));
        AppRun.waitFor(() -> shown.contains("网络超时"));
        assertEquals("[dismiss, 网络超时]", shown.toString());

        // A checked token of an openid bound to nobody: user_wx_login refuses and its msg is shown.
        presenter.onUpdateUI(Message.obtain(null, 25031, token("t", "oWX_nobody")));
        AppRun.waitFor(() -> shown.size() > 2);
        assertEquals("[dismiss, 网络超时, dismiss]", shown.toString());
        assertEquals("用户不存在或被禁用！", ShadowToast.getTextOfLatestToast());
    }
}
