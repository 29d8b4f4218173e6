/*
 * Checks how GroupActivity handles an empty group list and a refused request, starting the screen
 * through AppRun. The first test logs in as a user with no groups and waits for the no-data view
 * to become visible. The second sets a user without logging in, so the list request is refused and
 * a failure toast appears.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The group screen's empty and failed answers (J28). */
@RunWith(RobolectricTestRunner.class)
public class GroupPresenterTest {

    @Test
    public void noGroupsShowsNoData() {
        Map<String, String> params = new HashMap<>();
        params.put("username", "cheyou01");
        params.put("password", "123456");
        UserModule.getInstance().login(params, "http://127.0.0.1:18080/user/login", "cheyou01", "123456");
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());
        GroupActivity screen = AppRun.start(GroupActivity.class, new Intent());
        View noData = screen.findViewById(R.id.tv_no_data);
        AppRun.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // With no groups, no adapter is set on the list.
        assertNull(((android.widget.ListView) screen.findViewById(R.id.message_list)).getAdapter());
    }

    @Test
    public void refusedListShowsFailure() {
        User me = new User();
        me.setUid("1001");
        UserModule.getInstance().setUser(me); // no valid login: the backend refuses
        AppRun.start(GroupActivity.class, new Intent());
        // The toast text is polled because the answer arrives asynchronously.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取车队列表失败", ShadowToast.getTextOfLatestToast());
    }
}
