/*
 * Checks that UserModule.requestSplashImg writes the splash image to external storage only when
 * the link from the server differs from the one stored in ConfigModule. The first request starts
 * from a different stored link, so it downloads the image and records the new link. The second
 * request sees the same link and must leave a marker file untouched. awaitRequests hooks Volley's
 * request queue, which it reaches by reflection on VolleyRequest, to know when that second request
 * has been answered and its callbacks have run.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.HandlerThread;

import com.android.volley.RequestQueue;
import com.fennevex.backend.BackendServer;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.net.VolleyRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** The splash image refresh: downloaded when its link changes, kept when it doesn't. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleSplashTest {

    private static final String LINK = BackendServer.BASE + "/files/splash.png";

    @Test
    public void splashImageDownloadedOnlyWhenItsLinkChanges() throws Exception {
        String url = str(R.string.base_api) + str(R.string.splash_img_url);
        File file = new File(Environment.getExternalStorageDirectory(), "ldriver/splash.png");
        ConfigModule.getInstance().setSplashImg(BackendServer.BASE + "/files/old.png");
        UserModule.getInstance().requestSplashImg(url);
        AppRun.waitFor(() -> LINK.equals(ConfigModule.getInstance().getSplashImage()));
        // The exact length shows that the downloaded bytes were written to the file.
        assertEquals(133, file.length());
        // the same link again: the stored file is kept as it is
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // Waiting for one finished request covers the link lookup; if a download followed, it
        // would overwrite the marker written above.
        awaitRequests(() -> UserModule.getInstance().requestSplashImg(url), 1);
        assertArrayEquals("kept".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }

    /** Runs send, waits until n requests have been answered and their callbacks have run. */
    private static void awaitRequests(Runnable send, int n) {
        // The queue is a private field of the VolleyRequest instance.
        RequestQueue queue = (RequestQueue) field("mRequestQueue");
        AtomicInteger done = new AtomicInteger();
        // The listener counts finished requests, and it is removed after the wait so it does not
        // stay on the shared queue.
        RequestQueue.RequestFinishedListener<Object> l = r -> done.incrementAndGet();
        queue.addRequestFinishedListener(l);
        send.run();
        AppRun.waitFor(() -> done.get() >= n);
        queue.removeRequestFinishedListener(l);
        // The callbacks run through the looper of VolleyRequest's handlerThread, so that looper is
        // idled first, and AppRun.idle then runs whatever they posted.
        shadowOf(((HandlerThread) field("handlerThread")).getLooper()).idle();
        AppRun.idle(0);
    }

    private static Object field(String name) {
        try {
            Field f = VolleyRequest.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(VolleyRequest.getInstance());
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static String str(int id) {
        return LDApplication.appContext.getString(id);
    }
}
