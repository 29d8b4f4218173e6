/*
 * Runs the account tasks through real screens: it clicks buttons, types into fields and reads
 * Main's header, using AppRun to wait for asynchronous work and to follow started activities. j07
 * covers password login and its error toasts, and j08 covers QQ, WeChat and Weibo login. j09
 * covers the personal center's buttons, and j10 covers settings, the voice toggle, the update
 * dialog and logout. The logged-in user and the saved login settings live in the UserModule and
 * ConfigModule singletons, which the assertions read.
 */
package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevex.ldriver.activity.CollectionActivity;
import com.fennevex.ldriver.activity.LoginActivity;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.activity.MessageActivity;
import com.fennevex.ldriver.activity.MyLineActivity;
import com.fennevex.ldriver.activity.OflineMapActivity;
import com.fennevex.ldriver.activity.PersonalCenterActivity;
import com.fennevex.ldriver.activity.SettingActivity;
import com.fennevex.ldriver.activity.ShowPhotosActivity;
import com.fennevex.ldriver.activity.user.FansOrFollowListActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.service.FloatWindowService;
import com.fennevex.ldriver.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J7-J10: the account jobs, run from the screens as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Builds MainActivity through setup, then idles 100 ms so work posted at start runs before the
     * test clicks anything.
     */
    private static Activity main() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
        return main;
    }

    /**
     * Resets the shadow toasts first, so a toast from an earlier step cannot satisfy the wait. It
     * then returns the latest toast text once one appears.
     */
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

        // The checks run in order: empty username, then empty password, then a known name with a
        // wrong password, then an unknown name. Each of these leaves the login screen open.
        assertEquals("请输入用户名", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_username, "zhangwei");
        assertEquals("请输入密码", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_password, "654321");
        assertEquals("用户名或密码错误", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_username, "nobody");
        assertEquals("用户不存在", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        type(login, R.id.et_username, "zhaolei");
        type(login, R.id.et_password, "123456");
        // A name that is not among the accounts gets the unknown-user toast, even with the
        // password that works for the account below.
        assertEquals("用户不存在", toastAfter(() -> login.findViewById(R.id.btn_login).performClick()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_username, "zhangwei");
        login.findViewById(R.id.btn_login).performClick();
        // A good login finishes the login screen and fills Main's header with the user's name and
        // the fan, follow and message counts.
        AppRun.waitFor(() -> "张伟".equals(text(main, R.id.tv_username)));
        assertTrue(login.isFinishing());
        assertEquals("26", text(main, R.id.tv_fans));
        assertEquals("8", text(main, R.id.tv_follow));
        assertEquals("2", text(main, R.id.tv_main_message));
        assertEquals("1001", UserModule.getInstance().getUser().getUid());
        ConfigModule config = ConfigModule.getInstance();
        // A password login is saved for auto login, with mode PT and the typed username and
        // password.
        assertTrue(config.isAutoLogin());
        assertEquals(ConfigModule.PT, config.getLoginMode());
        assertEquals("zhangwei", config.getUsername());
        assertEquals("123456", config.getPassword());
    }

    @Test
    public void j08_loginWithQqWeChatAndWeibo() {
        Activity main = main();
        main.findViewById(R.id.img_icon).performClick();
        ActivityController<LoginActivity> qq = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();

        // QQ: the SDK grants, the user info comes back, and user_qq_login logs in lina, bound to the QQ account.
        qq.get().findViewById(R.id.btn_qq).performClick();
        // The greeting toast and the finished login screen confirm that the QQ path ran to the
        // end; the logged-in user is the account with uid 1002.
        AppRun.waitFor(() -> "李娜".equals(text(main, R.id.tv_username)));
        assertTrue(ShadowToast.showedToast("你好，QQ用户7DDF"));
        assertTrue(qq.get().isFinishing());
        assertEquals("1002", UserModule.getInstance().getUser().getUid());
        assertEquals(ConfigModule.QQ, ConfigModule.getInstance().getLoginMode());
        qq.pause().stop().destroy();    // as the system does with a finished screen

        // WeChat: WXEntryActivity trades the code for a token, checks it, and wx_login logs in zhangwei.
        ActivityController<LoginActivity> wc = Robolectric.buildActivity(LoginActivity.class).setup();
        wc.get().findViewById(R.id.btn_wechat).performClick();
        // AppRun.next returns the activity the login screen started, here WXEntryActivity, which
        // has already finished by the time it is checked.
        Activity wx = AppRun.next(wc.get());
        assertEquals(WXEntryActivity.class, wx.getClass());
        assertTrue(wx.isFinishing());
        AppRun.waitFor(() -> "张伟".equals(text(main, R.id.tv_username)));
        assertTrue(wc.get().isFinishing());
        assertEquals("1001", UserModule.getInstance().getUser().getUid());
        assertEquals(ConfigModule.WX, ConfigModule.getInstance().getLoginMode());
        wc.pause().stop().destroy();

        // The same WeChat reply again: its code is used, so the token check refuses and nobody new logs in.
        LoginActivity login2 = AppRun.start(LoginActivity.class, new Intent());
        // Toasts are reset so the wait below can only be met by the refusal from this replay.
        ShadowToast.reset();
        AppRun.start(WXEntryActivity.class, wx.getIntent());
        AppRun.waitFor(() -> ShadowToast.showedToast("校验微信accress_token失败"));
        assertFalse(login2.isFinishing());

        // Weibo: the account's uid goes to user_sina_login as the openid; zhangwei is bound to it.
        login2.findViewById(R.id.btn_weibo).performClick();
        AppRun.waitFor(login2::isFinishing);
        assertEquals("1001", UserModule.getInstance().getUser().getUid());
        ConfigModule config = ConfigModule.getInstance();
        assertEquals(ConfigModule.WB, config.getLoginMode());
        assertEquals("5810001001", config.getOpenId());
        assertFalse(config.getToken().isEmpty());
        // The uid is also stored in the file and key that AccessTokenKeeper writes, so the Weibo
        // token was saved through it.
        assertEquals("5810001001", login2.getSharedPreferences("com_weibo_sdk_android", 0).getString("uid", ""));
    }

    /** Main with zhangwei's saved login, auto-logged in and its header filled. */
    private static Activity mainLoggedIn() {
        // Saving auto login with mode PT and the account's password makes Main log in on its own
        // when it starts.
        ConfigModule.getInstance().saveLoginInfo(true, ConfigModule.PT, "123456", "zhangwei", "", "");
        Activity main = main();
        AppRun.waitFor(() -> "张伟".equals(text(main, R.id.tv_username)));
        return main;
    }

    /**
     * Clicks the view and returns the activity that the click started.
     */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppRun.next(from);
    }

    @Test
    public void j09_personalCenter() {
        Activity center = open(mainLoggedIn(), R.id.img_icon);
        assertEquals(PersonalCenterActivity.class, center.getClass());
        AppRun.waitFor(() -> "张伟".equals(text(center, R.id.tv_username)));
        assertEquals("26", text(center, R.id.tv_fans));
        assertEquals("8", text(center, R.id.tv_follow));
        assertEquals("2", text(center, R.id.tv_main_message));

        // Each row holds a view id, the expected screen, an extra key and the expected extra
        // value; a null key means no extra is checked. The keys differ in case: the message screen
        // gets Type and the others get type. The route screen gets the int 9, not a string.
        Object[][] buttons = {
                {R.id.rl_message, MessageActivity.class, "Type", "message"},
                {R.id.rl_fans, FansOrFollowListActivity.class, "type", "fans"},
                {R.id.rl_follow, FansOrFollowListActivity.class, "type", "follow"},
                {R.id.img_center_line, MyLineActivity.class, "type", 9},
                {R.id.img_center_team, GroupActivity.class, null, null},
                {R.id.img_center_setting, SettingActivity.class, null, null},
                {R.id.img_center_photos, ShowPhotosActivity.class, null, null},
                {R.id.img_center_collection, CollectionActivity.class, null, null},
                {R.id.img_center_offmap, OflineMapActivity.class, null, null}};
        for (Object[] b : buttons) {
            center.findViewById((Integer) b[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start.
            Intent intent = shadowOf(center).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), intent.getComponent().getClassName());
            if (b[2] != null) {
                assertEquals(b[3], intent.getExtras().get((String) b[2]));
            }
        }
    }

    @Test
    public void j10_settings() {
        Activity main = mainLoggedIn();
        // The system creates the float service that Main started.
        Robolectric.buildService(FloatWindowService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1);
        Activity center = open(main, R.id.img_icon);
        AppRun.waitFor(() -> "张伟".equals(text(center, R.id.tv_username)));
        SettingActivity setting = (SettingActivity) open(center, R.id.img_center_setting);

        TextView name = setting.findViewById(R.id.tv_name);
        assertEquals("张伟", name.getText().toString());
        // Index 2 of the compound drawables is the right-hand one, and for this user it must come
        // from R.drawable.nan.
        assertEquals(R.drawable.nan, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("北京市", text(setting, R.id.tv_addr));

        // Scans every view the window manager holds and keeps the last one that contains
        // R.id.bobobo.
        View bo = null;
        ShadowWindowManagerImpl wm = Shadow.extract(setting.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            bo = v.findViewById(R.id.bobobo) != null ? v : bo;
        }
        // The voice toggle shows that window when voice is on and hides it when voice is off, and
        // ConfigModule records the state each time.
        assertEquals(View.GONE, bo.getVisibility());
        setting.findViewById(R.id.iv_voice_state).performClick();
        assertTrue(ConfigModule.getInstance().getVoiceState());
        assertEquals(View.VISIBLE, bo.getVisibility());
        setting.findViewById(R.id.iv_voice_state).performClick();
        assertFalse(ConfigModule.getInstance().getVoiceState());
        assertEquals(View.GONE, bo.getVisibility());

        setting.findViewById(R.id.verson_update).performClick();
        // Waits until the latest dialog contains tv_update, because the version check replies
        // asynchronously.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog shows the current version next to the new one from the check.
        assertEquals("LDRIVER_V1.0.16.36757", ((TextView) update.findViewById(R.id.tv_app_version)).getText());
        assertEquals("LDRIVER_V1.0.17.36800", ((TextView) update.findViewById(R.id.tv_update)).getText());
        update.findViewById(R.id.tv_cancel).performClick();
        assertFalse(update.isShowing());

        setting.findViewById(R.id.login_out).performClick();
        // Logout finishes both the settings screen and the personal center screen. It also resets
        // Main's header to an empty name and zero counts, and turns auto login off.
        AppRun.idle(10);
        assertTrue(setting.isFinishing());
        assertTrue(center.isFinishing());
        assertEquals("", text(main, R.id.tv_username));
        assertEquals("0", text(main, R.id.tv_fans));
        assertEquals("0", text(main, R.id.tv_follow));
        assertEquals("0", text(main, R.id.tv_main_message));
        assertFalse(UserModule.getInstance().isLogin());
        assertFalse(ConfigModule.getInstance().isAutoLogin());
    }
}
