/*
 * Writes login, first-show, splash image, traffic and voice settings through the ConfigModule
 * singleton. It then builds a second ConfigModule with init() and checks that it reads back each
 * saved value. It also checks the defaults a fresh install starts with, and that turning the login
 * state off through one instance is seen through the other.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennevex.ldriver.activity.LDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings the app reads on its next start: login, first show, splash image, traffic, voice. */
@RunWith(RobolectricTestRunner.class)
public class ConfigModuleTest {

    @Test
    public void savedSettingsAreReadOnTheNextStart() {
        // Defaults before anything is saved: first show on, no auto-login, PT login mode, empty
        // splash image, traffic and voice off.
        ConfigModule config = ConfigModule.getInstance();
        assertTrue(config.isFirstShow());
        assertFalse(config.isAutoLogin());
        assertEquals(ConfigModule.PT, config.getLoginMode());
        assertEquals("", config.getSplashImage());
        assertFalse(config.hasTraffic() || config.getVoiceState());

        // The two empty strings are passed through as they stand; only the token and open id are
        // read back.
        config.saveLoginInfo(true, ConfigModule.WB, "", "", "tok", "oid");
        config.setSplash_show(false);
        config.setSplashImg("http://h/s.png");
        config.setTraffic(true);
        config.setVoiceState(true);

        // A separate instance with init() stands for the next app start and must read only what
        // was stored.
        ConfigModule next = new ConfigModule(LDApplication.appContext);
        next.init();
        assertTrue(next.isAutoLogin());
        // ConfigModule.WB reads back as the string "Sina".
        assertEquals("Sina tok oid", next.getLoginMode() + " " + next.getToken() + " " + next.getOpenId());
        assertFalse(next.isFirstShow());
        assertEquals("http://h/s.png", next.getSplashImage());
        assertTrue(next.hasTraffic() && next.getVoiceState());
        // logging out ends auto-login and keeps what was saved
        next.setLandState(false);
        // setLandState was called on next but is checked on config, so the change is seen through
        // both instances while the login mode stays WB.
        assertFalse(config.isAutoLogin());
        assertEquals(ConfigModule.WB, config.getLoginMode());
    }
}
