/*
 * Drives the app from its launcher screen under Robolectric with native graphics. Each step opens
 * a screen with AppRun.next from the activity that started it, waits with AppRun.waitFor for a
 * text that shows the screen's data has arrived, and passes the screen to show. show prints the
 * visible texts and writes target/screens/<name>.png. The steps must run in the order given,
 * because the second splash and Main rely on the login saved by the first part.
 */
package com.fennevex.ldriver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevex.ldriver.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: opens the launcher activity as the system does, follows the screens the app
 * opens, prints what each shows and saves a PNG of it under target/screens/. The first run logs in
 * as a user would (zhangwei / 123456 on the backend stand-in); the second run starts from the saved
 * login and splash image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The first splash starts Main during setup with no delay, so next finds the started
        // intent without any idling; next throws if nothing was started.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = AppRun.next(splash);
        AppRun.waitFor(() -> text(main, R.id.tv_music_name).length() > 0);
        show(main, "1-Main");

        main.findViewById(R.id.img_icon).performClick();
        Activity login = AppRun.next(main);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        show(login, "2-Login");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(login::isFinishing);
        // The fans count leaving "0" shows that Main has reloaded its header for the logged-in
        // user after the login screen closed.
        AppRun.waitFor(() -> !"0".equals(text(main, R.id.tv_fans)));
        show(main, "3-Main");

        Activity splash2 = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash2, "4-Splash");
        // Three seconds of looper time make the second splash's delayed start of Main due before
        // next looks for it.
        AppRun.idle(3000);
        Activity main2 = AppRun.next(splash2);
        AppRun.waitFor(() -> !"0".equals(text(main2, R.id.tv_fans)));
        AppRun.idle(1000);
        show(main2, "5-Main");
        main2.findViewById(R.id.btn_muisc_list).performClick();
        Activity music = AppRun.next(main2);
        AppRun.idle(1000);
        show(music, "6-MusicList");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppRun.texts(root));
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that has not been
        // laid out only has its texts printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
