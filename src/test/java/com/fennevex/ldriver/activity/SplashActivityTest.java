package com.fennevex.ldriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.fennevex.backend.BackendServer;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.module.ConfigModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** A later start whose saved splash image is missing from storage; a splash left early. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void missingSavedImageShowsTheDefaultAndIsFetchedAgain() {
        String link = BackendServer.BASE + "/files/splash.png";
        ConfigModule.getInstance().setSplash_show(false);
        ConfigModule.getInstance().setSplashImg(link);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(R.drawable.img_splash_default,
                shadowOf(splash.findViewById(R.id.iv_splash).getBackground()).getCreatedFromResId());
        // the dropped link no longer matches the server's, so the image is downloaded again
        File file = new File(Environment.getExternalStorageDirectory(), "ldriver/splash.png");
        AppRun.waitFor(() -> file.length() == 133 && link.equals(ConfigModule.getInstance().getSplashImage()));
    }

    @Test
    public void leavingTheSplashEarlyOpensNoMain() {
        ConfigModule.getInstance().setSplash_show(false);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.idle(1000);
        splash.get().finish();
        splash.pause().stop().destroy();
        AppRun.idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // the splash image it asked for is saved on a thread, which must not run on into the next test
        AppRun.waitFor(() -> !ConfigModule.getInstance().getSplashImage().isEmpty());
    }
}
