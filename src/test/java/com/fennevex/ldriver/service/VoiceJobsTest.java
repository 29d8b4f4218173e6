package com.fennevex.ldriver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.CollectionActivity;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.activity.PersonalCenterActivity;
import com.fennevex.ldriver.activity.TestActivity;
import com.fennevex.ldriver.activity.user.FansOrFollowActivity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.MusicModule;
import com.fennevex.ldriver.module.UserModule;
import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechUnderstander;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The voice assistant as a user drives it: the float button or the wake word, then a command. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {
    private static final String WAKE = "我在，请说";

    /** Main, then the float service it starts (as the system would), then the 5 s speech setup. */
    private MainActivity startMain() {
        MainActivity main = AppRun.start(MainActivity.class, null);
        Intent service = shadowOf(main).getNextStartedService();
        Robolectric.buildService(FloatWindowService.class, service).create().startCommand(0, 1);
        AppRun.idle(5000);
        return main;
    }

    /** Runs the looper clock on (speech takes 200 ms a character) until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            AppRun.idle(100);
        }
        assertTrue("timed out", condition.call());
    }

    private static boolean spoken(String... texts) {
        return SpeechSynthesizer.spokenTexts().equals(Arrays.asList(texts));
    }

    /** The float button, shown while the voice assistant is on (the setting kept by Settings). */
    private static void tapFloatButton() {
        assertEquals(View.VISIBLE, FloatWindowService.floatView.getVisibility());
        FloatWindowService.floatView.findViewById(R.id.bobobo).performClick();
    }

    /**
     * A command said while the music holds the audio focus. Robolectric hands out no focus changes,
     * so the music gets what the system would give it: a transient loss when the prompt takes the
     * focus, and the focus back when the prompt abandons it.
     */
    private static void sayOverMusic(AudioManager audio, AudioManager.OnAudioFocusChangeListener music,
                                     String command) throws Exception {
        SpeechSynthesizer.spokenTexts().clear();
        tapFloatButton();
        until(() -> shadowOf(audio).getLastAudioFocusRequest().listener != music);
        AudioManager.OnAudioFocusChangeListener prompt = shadowOf(audio).getLastAudioFocusRequest().listener;
        music.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        SpeechUnderstander.hear(command);
        until(() -> spoken(WAKE, command));
        AppRun.idle(1000);
        assertEquals(prompt, shadowOf(audio).getLastAbandonedAudioFocusListener());
        music.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    }

    @Test
    public void j34_tapFloatButton() throws Exception {
        ConfigModule.getInstance().saveLoginInfo(true, "Ordinary", "123456", "zhangwei", "", "");
        ConfigModule.getInstance().setVoiceState(true);
        MainActivity main = startMain();
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());

        // music playing on Main: "暂停" pauses it and "播放" plays it again
        AppRun.waitFor(() -> MusicModule.getInstance().getPlayer() != null);
        main.findViewById(R.id.btn_play).performClick();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener music = shadowOf(audio).getLastAudioFocusRequest().listener;
        sayOverMusic(audio, music, "暂停");
        assertFalse(MusicModule.getInstance().getPlayer().getPlayWhenReady());
        sayOverMusic(audio, music, "播放");
        assertTrue(MusicModule.getInstance().getPlayer().getPlayWhenReady());
        SpeechSynthesizer.spokenTexts().clear();

        tapFloatButton();
        SpeechUnderstander.hear("打开个人中心");
        until(() -> spoken(WAKE, "打开个人中心") && shadowOf(main).peekNextStartedActivity() != null);
        Activity center = AppRun.next(main);
        assertTrue(center instanceof PersonalCenterActivity);

        SpeechUnderstander.hear("打开我的收藏");
        tapFloatButton();
        until(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList(WAKE, "打开个人中心", WAKE, "打开我的收藏"), SpeechSynthesizer.spokenTexts());
        assertTrue(AppRun.next(center) instanceof CollectionActivity);
    }

    @Test
    public void j35_wakeWordThenCommandsAgain() throws Exception {
        SpeechUnderstander.setWakeupWords("你好小驾");
        MainActivity main = startMain();

        SpeechUnderstander.hear("你好小驾");
        SpeechUnderstander.hear("打开地图");
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        MapActivity map = AppRun.next(main);
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        float zoom = amap.getCameraPosition().zoom;

        // wake-up listening went on after the first command
        SpeechUnderstander.hear("你好小驾");
        SpeechUnderstander.hear("放大地图");
        until(() -> amap.getCameraPosition().zoom > zoom);
        assertTrue(spoken(WAKE, "打开地图", WAKE, "放大地图"));
    }

    /** Started again while running it keeps one button; restarted without an intent it has none. */
    @Test
    public void floatServiceStartedAgainOrRestartedBySystem() throws Exception {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        ServiceController<FloatWindowService> running = Robolectric.buildService(FloatWindowService.class)
                .create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, wm.getViews().size());
        running.destroy();
        assertEquals(0, wm.getViews().size());

        // a sticky restart comes in a new process, where no view was ever made
        for (String f : new String[] {"floatView", "boView", "text", "rightText", "wmParams", "mWindowManager"}) {
            Field field = FloatWindowService.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
        ServiceController<FloatWindowService> restarted = Robolectric.buildService(FloatWindowService.class).create();
        restarted.get().onStartCommand(null, 0, 1);
        restarted.get().startAnim();
        restarted.get().setPlayText(WAKE);
        restarted.get().stopAnim();
        restarted.destroy();
        assertEquals(0, wm.getViews().size());
    }

    @Test
    public void j36_notUnderstood() throws Exception {
        ConfigModule.getInstance().setVoiceState(true);
        MainActivity main = startMain();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);

        tapFloatButton();
        SpeechUnderstander.hear("今天天气怎么样");
        until(() -> spoken(WAKE, "对不起，我没有听懂")
                && shadowOf(audio).getLastAbandonedAudioFocusListener() != null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // a phrase the music analyzer takes that no music command matches
        SpeechSynthesizer.spokenTexts().clear();
        tapFloatButton();
        SpeechUnderstander.hear("声音好听吗");
        until(() -> spoken(WAKE, "对不起，我没有听懂"));

        // on the map, a phrase that no map command matches
        tapFloatButton();
        SpeechUnderstander.hear("打开地图");
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        AppRun.next(main);
        SpeechSynthesizer.spokenTexts().clear();
        tapFloatButton();
        SpeechUnderstander.hear("地图太暗了");
        until(() -> spoken(WAKE, "对不起，我没有听懂"));
    }

    @Test
    public void screensNothingStarts_openWhenStartedDirectly() {
        TestActivity test = AppRun.start(TestActivity.class, null);
        assertTrue(test.findViewById(R.id.net_status).isShown());
        ComprehensiveModule.getInstance().notifyConnectivityChange();   // back on mobile data
        AppRun.idle(10);
        assertEquals(test.getString(R.string.mobil_connecting), ((TextView) test.findViewById(R.id.net_txt)).getText().toString());
        FansOrFollowActivity fans = AppRun.start(FansOrFollowActivity.class, null);
        assertFalse(fans.isFinishing());
    }
}
