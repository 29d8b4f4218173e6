/*
 * Tests UserModule's login, auto-login, logout and update check through the messages it posts to
 * an attached IUpdateView. setUp records each message's what and obj in two parallel lists. await
 * blocks until a given code appears and returns the obj of its first occurrence. DOWN names a
 * local port with no server behind it, so requests sent there end in the timeout code 12003. The
 * other URLs are built from string resources.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.listener.IUpdateView;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.model.params.updateInfoEntity;
import com.fennevex.ldriver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Login outcomes, auto-login by the saved mode, logout and the update check of UserModule. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {
    private static final String DOWN = "http://127.0.0.1:1/";

    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();
    private UserModule users;
    private ConfigModule config;

    @Before
    public void setUp() {
        users = UserModule.getInstance();
        config = ConfigModule.getInstance();
        users.attachRefHandle(new IUpdateView() {
            @Override
            public void onUpdateUI(Message m) {
                codes.add(m.what);
                objs.add(m.obj);
            }
        });
    }

    private Object await(int code) {
        AppRun.waitFor(() -> codes.contains(code));
        // indexOf finds the first match, so an earlier message with the same code is the one
        // returned.
        return objs.get(codes.indexOf(code));
    }

    private static String s(int id) {
        return LDApplication.appContext.getString(id);
    }

    private void login(String url, String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        users.login(params, url, name, password);
    }

    @Test
    public void failedLoginsLeaveTheAppLoggedOutAndSaveNothing() {
        // A password login against the server that never answers ends with 12003.
        login(DOWN + "user/login", "zhangwei", "123456");
        await(12003);
        users.sinaLogin(s(R.string.base_user_api) + s(R.string.user_sina_login) + "&access_token=t&openid=5810009999",
                "t", "5810009999");
        // sinaLogin with an openid the backend does not know posts 25002, with the error text as
        // its obj.
        assertEquals("用户不存在", await(25002));
        // Neither failure logs in, turns auto-login on or stores the openid.
        assertFalse(codes.contains(25001));
        assertFalse(users.isLogin());
        assertFalse(config.isAutoLogin());
        assertEquals("", config.getOpenId());
    }

    @Test
    public void autoLoginFollowsTheSavedMode() {
        // The first 25001 that await finds is for user 1001 with the saved mode WB, so neither of
        // the two earlier autoLogin calls logged in ahead of it.
        config.saveLoginInfo(false, ConfigModule.PT, "123456", "lina", "", "");
        users.autoLogin();
        config.saveLoginInfo(true, ConfigModule.QQ, "", "", "t", "x");
        users.autoLogin();
        config.saveLoginInfo(true, ConfigModule.WB, "", "", "t", "5810001001");
        users.autoLogin();
        assertEquals("1001", ((User) await(25001)).getUid());
        assertEquals(ConfigModule.WB, config.getLoginMode());

        // The lists are cleared so that the next await sees only the messages from the password
        // login.
        codes.clear();
        objs.clear();
        config.saveLoginInfo(true, ConfigModule.PT, "123456", "lina", "", "");
        users.autoLogin();
        assertEquals("1002", ((User) await(25001)).getUid());
        // The password auto-login posts exactly one message, 25001 for user 1002.
        assertEquals(1, codes.size());
    }

    @Test
    public void logoutZeroesTheProfileAndStopsAutoLogin() {
        login(s(R.string.base_user_api) + s(R.string.user_login), "zhangwei", "123456");
        await(25001);
        // A successful login turns auto-login on.
        assertTrue(config.isAutoLogin());

        users.loginOut();
        // loginOut posts 25035 with a reset profile (uid -1, zero counts, an empty nickname), and
        // the module holds that very object as its user center.
        UserCenterEntity zero = (UserCenterEntity) await(25035);
        assertEquals("-1 0 0 0 ", zero.getUid() + " " + zero.getFans() + " " + zero.getFollowing() + " "
                + zero.getMsg_count() + " " + zero.getNickname());
        assertEquals(zero, users.getmUserCenter());
        assertFalse(users.isLogin());
        assertFalse(config.isAutoLogin());
    }

    @Test
    public void updateCheckReadsTheServersVersionOrReportsNoData() {
        // The update check posts 25047 with the version code, version name and download URL taken
        // from the server's reply.
        users.checkApkVersionCode(s(R.string.base_api) + s(R.string.update_apk_url));
        updateInfoEntity info = (updateInfoEntity) await(25047);
        assertEquals(36800, info.getVersion_code());
        assertEquals("LDRIVER_V1.0.17.36800", info.getVersion_name());
        assertTrue(info.getUrl().endsWith("/files/ldriver-update.apk"));

        // A reply without "datas" (here the splash resource) is "no data"; no answer is a timeout.
        users.checkApkVersionCode(s(R.string.base_api) + s(R.string.splash_img_url));
        await(25048);
        users.checkApkVersionCode(DOWN + "api/update");
        await(12003);
    }
}
