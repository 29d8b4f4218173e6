package com.fennevex.ldriver.activity;

import com.fennevex.ldriver.AppRun;

/**
 * Robolectric keeps static state between tests, so each test's application first drops the app's
 * singletons (modules, request queue, speech control) and then starts as LDApplication does.
 */
public class TestLDApplication extends LDApplication {
    @Override
    public void onCreate() {
        AppRun.reset();
        super.onCreate();
    }
}
