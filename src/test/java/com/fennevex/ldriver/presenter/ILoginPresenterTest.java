/*
 * Checks one WeChat login step in ILoginPresenter. It is given a message carrying a checked token
 * whose openid the backend does not bind to any user, and the test expects the presenter to
 * dismiss its dialog. The server's message is expected as a platform toast, not through the view's
 * showToast.
 */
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

/** The WeChat login step after the token check: the backend refusing an unbound openid. */
@RunWith(RobolectricTestRunner.class)
public class ILoginPresenterTest {
    /**
     * Each view callback in order: fixed markers for dismiss and success, and toast texts as
     * given.
     */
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

    /**
     * Fills only the access token and openid, the two fields this login step is given.
     */
    private static WxAccessTokenEntity token(String accessToken, String openid) {
        WxAccessTokenEntity e = new WxAccessTokenEntity();
        e.setAccess_token(accessToken);
        e.setOpenid(openid);
        return e;
    }

    @Test
    public void weChatLoginRefusedShowsTheServersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ILoginPresenter presenter = new ILoginPresenter(activity, view);

        // A checked token of an openid bound to nobody: user_wx_login refuses and its msg is shown.
        presenter.onUpdateUI(Message.obtain(null, 25031, token("t", "oWX_nobody")));
        // Waits for the first callback. The next assertion expects only "dismiss", proving that
        // neither showToast nor loginSuccess reached the view.
        AppRun.waitFor(() -> !shown.isEmpty());
        assertEquals("[dismiss]", shown.toString());
        assertEquals("用户不存在或被禁用！", ShadowToast.getTextOfLatestToast());
    }
}
