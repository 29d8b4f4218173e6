/*
 * Drives the personal center and settings screens under Robolectric, with the user module's cached
 * profile as the state they share. One test logs in and counts the profile answers the module
 * posts to an attached handler. It then checks that the center keeps showing the logged-in user
 * after another user's profile replaces the cache. The other test sets the cached profile directly
 * and reads the settings screen's name, sex icon and address.
 */
package com.fennevex.ldriver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the personal center and settings screens show of the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Reads a TextView's current text by id; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void personalCenterIgnoresAnotherUsersProfile() {
        Map<String, String> params = new HashMap<>();
        params.put("username", "zhangwei");
        params.put("password", "123456");
        String api = LDApplication.appContext.getString(R.string.base_user_api);
        String login = api + LDApplication.appContext.getString(R.string.user_login);
        // The login endpoint is built by joining two string resources; the wait below polls until
        // the module reports a login.
        UserModule.getInstance().login(params, login, "zhangwei", "123456");
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());
        // profiles answered: the center asks on create and again on resume
        List<String> answered = new ArrayList<>();
        // Messages whose what is 25011 carry a UserCenterEntity, and the handler records its uid
        // so the waits can count answers; other messages are ignored.
        UserModule.getInstance().attachRefHandle(m -> {
            if (m.what == 25011) {
                answered.add(((UserCenterEntity) m.obj).getUid());
            }
        });
        Activity center = AppRun.start(PersonalCenterActivity.class, new Intent());
        // Two answers must arrive before the name is read: one from the request made on create and
        // one from the request made on resume.
        AppRun.waitFor(() -> answered.size() == 2 && "张伟".equals(text(center, R.id.tv_username)));

        // Another user's page (J14) fetches that user's profile into the same cache.
        UserModule.getInstance().getUserCenterInfo(
                api + LDApplication.appContext.getString(R.string.get_user_center_info) + "&uid=1001&tuid=1002");
        // A third answer means the other user's profile (uid 1002) now fills the module's cache,
        // yet the open screen must still show the first user's name and fan count.
        AppRun.waitFor(() -> answered.size() == 3);
        assertEquals("1002", UserModule.getInstance().getmUserCenter().getUid());
        assertEquals("张伟", text(center, R.id.tv_username));
        assertEquals("26", text(center, R.id.tv_fans));
    }

    @Test
    public void settingsShowSexIconAndProvinceWithCity() {
        // The profile is put into the module before the screen starts, so SettingActivity can read
        // it while it is created.
        UserCenterEntity user = new UserCenterEntity();
        user.setNickname("王强");
        user.setSex("2");
        user.setPos_province("河北省");
        user.setPos_city("承德市");
        UserModule.getInstance().setmUserCenter(user);
        Activity setting = AppRun.start(SettingActivity.class, new Intent());
        TextView name = setting.findViewById(R.id.tv_name);
        assertEquals("王强", name.getText().toString());
        // Sex "2" must give the R.drawable.nv icon as the right-hand compound drawable, which is
        // index 2 in left, top, right, bottom order.
        assertEquals(R.drawable.nv, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        // Province and city are joined with a single space.
        assertEquals("河北省 承德市", text(setting, R.id.tv_addr));
    }
}
