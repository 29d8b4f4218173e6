package com.fennevex.ldriver.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.fennevex.ldriver.AppRun;

import java.util.Collections;

/**
 * Robolectric keeps static state between tests, so each test's application first drops the app's
 * singletons (modules, request queue, speech control) and then starts as LDApplication does. As a
 * device's ActivityManager does, it reports the resumed activity as the top of the running task.
 */
public class TestLDApplication extends LDApplication {
    @Override
    public void onCreate() {
        AppRun.reset();
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
                t.topActivity = a.getComponentName();
                shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
            }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }
}
