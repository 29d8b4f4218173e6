package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.fennevex.ldriver.activity.LoginActivity;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.model.GroupMemberPositionEntity;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28-J33: groups, collections, my routes, photo albums, offline maps, web page and video. */
@RunWith(RobolectricTestRunner.class)
public class PersonalContentJobsTest {

    /** Logs in as zhangwei (uid 1001) through the login screen, as the user does. */
    static void login() {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());
    }

    /** Puts a GPS fix where the location stand-in reads it. */
    static void fix(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** What team 501 is shown: names and positions from get_group_member, as the map asks it. */
    static String team501(Activity a) {
        UserModule.getInstance().clearMemberPosition();
        UserModule.getInstance().getGroupMemberPosition(a.getString(R.string.base_user_api)
                + a.getString(R.string.get_group_member) + "&token=" + UserModule.getInstance().getmAuth() + "&cartid=501");
        AppRun.waitFor(() -> UserModule.getInstance().getList() != null);
        StringBuilder sb = new StringBuilder();
        for (GroupMemberPositionEntity e : UserModule.getInstance().getList()) {
            sb.append(e.getName()).append('@').append(e.getGeo()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void j28_groupsShareMyPosition() {
        fix(40.01, 116.42);
        AppRun.start(MainActivity.class, new Intent());
        login();
        GroupActivity groups = AppRun.start(GroupActivity.class, new Intent());
        ListView lv = groups.findViewById(R.id.message_list);
        AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        layout(lv);
        assertEquals("京郊自驾队 | 周末草原行 |", AppRun.texts(lv));
        assertTrue(team501(groups), !team501(groups).contains("张伟"));

        // switch sharing on for 京郊自驾队: the position is uploaded and the team sees it
        lv.getChildAt(0).findViewById(R.id.btn_navi).performClick();
        AppRun.waitFor(() -> UserModule.getInstance().isGroupOpen()
                && "1".equals(UserModule.getInstance().getGroupList().get(0).getSwitch_on()));
        assertEquals(0, UserModule.getInstance().getmGroupPosition());
        assertTrue(team501(groups), team501(groups).contains("张伟@116.42,40.01"));

        // while on, the position is sent again every 5 s
        fix(40.2, 116.6);
        AppRun.idle(5000);
        AppRun.waitFor(() -> team501(groups).contains("张伟@116.6,40.2"));

        // switched off: the team no longer sees me
        layout(lv);
        lv.getChildAt(0).findViewById(R.id.btn_navi).performClick();
        AppRun.waitFor(() -> "0".equals(UserModule.getInstance().getGroupList().get(0).getSwitch_on()));
        assertEquals(-1, UserModule.getInstance().getmGroupPosition());
        assertEquals("李娜@116.310,39.983 王强@117.939,40.976", team501(groups));
    }

    static void layout(android.view.View v) {
        v.measure(0, 0);
        v.layout(0, 0, 1080, 1920);
    }
}
