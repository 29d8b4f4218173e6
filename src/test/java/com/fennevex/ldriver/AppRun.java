package com.fennevex.ldriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennevex.backend.BackendServer;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.module.RefHandler;

import org.robolectric.Robolectric;

import com.fennevex.azjspeech.module.YZSControl;
import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechUnderstander;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part for tests and the start command: the backend stand-in, the main looper run while
 * the app's network threads work, and the activities the app starts opened in turn.
 */
public final class AppRun {
    static {
        BackendServer.start();
    }

    private AppRun() {
    }

    private static final String[] SINGLETONS = {
            "com.fennevex.ldriver.module.UserModule", "com.fennevex.ldriver.module.MapModule",
            "com.fennevex.ldriver.module.LocationModule", "com.fennevex.ldriver.module.MusicModule",
            "com.fennevex.ldriver.module.TTSStartActivityModule", "com.fennevex.ldriver.module.ComprehensiveModule",
            "com.fennevex.ldriver.module.CommentInfoModule", "com.fennevex.ldriver.module.DestinationModule",
            "com.fennevex.ldriver.module.OffLineMapModule", "com.fennevex.ldriver.module.ConfigModule",
            "com.fennevex.ldriver.module.LineModule", "com.fennevex.ldriver.module.GetDisplayDataModule",
            "com.fennevex.ldriver.db.DataOperation",
            "com.fennevex.common.image.ImageLoader", "com.fennevex.ldriver.activity.LDApplication",
            "com.amap.api.navi.AMapNavi", "com.fennevex.ldriver.base.BaseActivity"};

    /**
     * Drops the singletons (and the speech control and shared progress dialog) that a previous
     * test's application left behind, empties the speech stand-ins, and puts the backend stand-in
     * back to its data file.
     */
    public static void reset() {
        try {
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && (f.getType() == cls || f.getType() == YZSControl.class
                            || f.getType() == ProgressDialog.class)) {
                        f.setAccessible(true);
                        if (f.get(null) instanceof BaseModule) {
                            // answers still on their way must not reach the last test's screens
                            Field handles = RefHandler.class.getDeclaredField("refHandles");
                            handles.setAccessible(true);
                            Field handler = BaseModule.class.getDeclaredField("mHandler");
                            handler.setAccessible(true);
                            ((List<?>) handles.get(handler.get(f.get(null)))).clear();
                        }
                        f.set(null, null);
                    }
                }
            }
            // phrases said in the last test that no recognizer took
            Field microphone = SpeechUnderstander.class.getDeclaredField("microphone");
            microphone.setAccessible(true);
            ((List<?>) microphone.get(null)).clear();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        SpeechSynthesizer.spokenTexts().clear();
        try {
            HttpURLConnection reset = (HttpURLConnection) new URL(BackendServer.BASE + "/reset").openConnection();
            reset.getResponseCode();
            reset.disconnect();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                idle(50);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Moves the main looper's clock on by ms and runs what is due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the shown TextViews under v, in layout order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
