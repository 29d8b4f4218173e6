package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevex.ldriver.activity.LoginActivity;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J7-J10: the account jobs, run from the screens as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static Activity main() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
        return main;
    }

    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j07_loginWithPassword() {
        Activity main = main();
        main.findViewById(R.id.img_icon).performClick();
        LoginActivity login = AppRun.next(main);

        assertEquals("请输入用户名", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_username, "zhangwei");
        assertEquals("请输入密码", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_password, "654321");
        assertEquals("用户名或密码错误", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_username, "nobody");
        assertEquals("用户不存在", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_username, "zhaolei");
        type(login, R.id.et_password, "123456");
        assertEquals("用户不存在", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_username, "zhangwei");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(() -> "张伟".equals(text(main, R.id.tv_username)));
        assertTrue(login.isFinishing());
        assertEquals("26", text(main, R.id.tv_fans));
        assertEquals("8", text(main, R.id.tv_follow));
        assertEquals("2", text(main, R.id.tv_main_message));
        assertEquals("1001", UserModule.getInstance().getUser().getUid());
        ConfigModule config = ConfigModule.getInstance();
        assertTrue(config.isAutoLogin());
        assertEquals(ConfigModule.PT, config.getLoginMode());
        assertEquals("zhangwei", config.getUsername());
        assertEquals("123456", config.getPassword());
    }

    @Test
    public void j08_loginWithQqWeChatAndWeibo() {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent());

        // QQ: the SDK grants, the user info comes back, user_qq_login is asked and its body only logged.
        ShadowLog.clear();
        login.findViewById(R.id.btn_qq).performClick();
        AppRun.waitFor(() -> ShadowToast.showedToast("你好，QQ用户7DDF"));
        AppRun.waitFor(() -> !ShadowLog.getLogsForTag("UserModule").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("UserModule").get(0).msg.contains("用户不存在或被禁用！"));
        assertFalse(UserModule.getInstance().isLogin());

        // WeChat: WXEntryActivity gets the code; the code-for-token step goes to WeChat's own server,
        // which is not rebuilt, so the flow stops there.
        ShadowToast.reset();
        login.findViewById(R.id.btn_wechat).performClick();
        Activity wx = AppRun.next(login);
        assertEquals(WXEntryActivity.class, wx.getClass());
        assertTrue(wx.isFinishing());
        AppRun.waitFor(() -> ShadowToast.showedToast("网络超时"));
        assertFalse(UserModule.getInstance().isLogin());

        // Weibo: the account's uid goes to user_sina_login as the openid; zhangwei is bound to it.
        login.findViewById(R.id.btn_weibo).performClick();
        AppRun.waitFor(login::isFinishing);
        assertEquals("1001", UserModule.getInstance().getUser().getUid());
        ConfigModule config = ConfigModule.getInstance();
        assertEquals(ConfigModule.WB, config.getLoginMode());
        assertEquals("5810001001", config.getOpenId());
        assertFalse(config.getToken().isEmpty());
        assertEquals("5810001001", login.getSharedPreferences("com_weibo_sdk_android", 0).getString("uid", ""));
    }
}
