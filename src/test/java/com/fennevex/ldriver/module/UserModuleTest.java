package com.fennevex.ldriver.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.HandlerThread;

import com.android.volley.RequestQueue;
import com.fennevex.backend.BackendServer;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.net.VolleyRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** Auto-login with the saved mode, and the splash image refresh. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

    private static final String LINK = BackendServer.BASE + "/files/splash.png";

    @Test
    public void autoLoginUsesTheSavedLogin() {
        UserModule users = UserModule.getInstance();
        User[] loggedIn = new User[1];
        users.attachRefHandle(m -> {
            if (m.what == 25001) {
                loggedIn[0] = (User) m.obj;
            }
        });
        // no saved login, or a mode without auto-login: nothing is sent
        ConfigModule.getInstance().saveLoginInfo(false, ConfigModule.PT, "123456", "zhangwei", "", "");
        assertEquals(0, requestsSentBy(users::autoLogin));
        ConfigModule.getInstance().saveLoginInfo(true, ConfigModule.QQ, "123456", "zhangwei", "", "");
        assertEquals(0, requestsSentBy(users::autoLogin));
        ConfigModule.getInstance().setLoginMode(ConfigModule.PT);
        assertEquals(1, requestsSentBy(users::autoLogin));
        AppRun.waitFor(() -> loggedIn[0] != null);
        assertTrue(users.isLogin());
        assertEquals("1001 张伟", loggedIn[0].getUid() + " " + users.getUser().getNickname());
        assertEquals("zhangwei", ConfigModule.getInstance().getUsername());
    }

    @Test
    public void splashImageDownloadedOnlyWhenItsLinkChanges() throws Exception {
        String url = str(R.string.base_api) + str(R.string.splash_img_url);
        File file = new File(Environment.getExternalStorageDirectory(), "ldriver/splash.png");
        ConfigModule.getInstance().setSplashImg(BackendServer.BASE + "/files/old.png");
        UserModule.getInstance().requestSplashImg(url);
        AppRun.waitFor(() -> LINK.equals(ConfigModule.getInstance().getSplashImage()));
        assertEquals(133, file.length());
        // the same link again: the stored file is kept as it is
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        awaitRequests(() -> UserModule.getInstance().requestSplashImg(url), 1);
        assertArrayEquals("kept".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }

    /** How many requests send puts in the queue. */
    private static int requestsSentBy(Runnable send) {
        int before = inFlight();
        send.run();
        return inFlight() - before;
    }

    private static int inFlight() {
        int[] n = {0};
        ((RequestQueue) field("mRequestQueue")).cancelAll((RequestQueue.RequestFilter) r -> {
            n[0]++;
            return false;
        });
        return n[0];
    }

    /** Runs send, waits until n requests have been answered and their callbacks have run. */
    private static void awaitRequests(Runnable send, int n) {
        RequestQueue queue = (RequestQueue) field("mRequestQueue");
        AtomicInteger done = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> l = r -> done.incrementAndGet();
        queue.addRequestFinishedListener(l);
        send.run();
        AppRun.waitFor(() -> done.get() >= n);
        queue.removeRequestFinishedListener(l);
        shadowOf(((HandlerThread) field("handlerThread")).getLooper()).idle();
        AppRun.idle(0);
    }

    private static Object field(String name) {
        try {
            Field f = VolleyRequest.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(VolleyRequest.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String str(int id) {
        return LDApplication.appContext.getString(id);
    }
}
