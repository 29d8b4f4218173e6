/*
 * Runs real screens under Robolectric against the control from LDApplication and reads back its
 * menu flags. In the cases tested, the map and destination flags are set when those screens start
 * and cleared when they pause, and only for the map without extras and the Type 1 list. A
 * recognised result is spoken first and reaches registered YZSControlListener objects only when
 * its speech ends, and at most once. A failure drops a result that is still pending.
 */
package com.fennevex.azjspeech.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.activity.LineOrDestinationActivity;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.module.TTSStartActivityModule;
import com.unisound.client.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The menu flags the screens set, and a result spoken back before it is handed on. */
@RunWith(RobolectricTestRunner.class)
public class YZSControlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mapMenu_onlyOnTheFreeMap() {
        YZSControl control = LDApplication.getYzsControl();
        ActivityController<MapActivity> free = Robolectric.buildActivity(MapActivity.class).setup();
        // A MapActivity built without extras sets the map menu, and pausing it clears the flag
        // again.
        assertTrue(control.isMap());
        free.pause();
        assertFalse(control.isMap());
        // Started with geo and name extras, the same screen leaves the flag off.
        AppRun.start(MapActivity.class, new Intent().putExtra("geo", "116.397,39.908").putExtra("name", "天安门"));
        assertFalse(control.isMap());
    }

    @Test
    public void destinationMenu_citiesOfTheShownList() {
        YZSControl control = LDApplication.getYzsControl();
        ActivityController<LineOrDestinationActivity> dest = Robolectric.buildActivity(
                LineOrDestinationActivity.class, new Intent().putExtra("Type", "1")).setup();
        // The city list fills asynchronously, so the test waits for all 18 entries before reading
        // the flag.
        AppRun.waitFor(() -> control.getCityList().size() == 18);
        assertTrue(control.isDestination());
        assertTrue(control.getCityList().containsAll(Arrays.asList("古北水镇", "八达岭长城")));

        // "open <city>" (4001) with the list on top opens that destination
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(app, LineOrDestinationActivity.class);
        // A one-entry task list makes LineOrDestinationActivity the top activity that
        // ActivityManager reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
        TTSStartActivityModule.getInstance().startActivity(4001, "八达岭长城");
        // idle(0) runs the work already posted, which is when the destination screen is started.
        AppRun.idle(0);
        Intent opened = shadowOf(dest.get()).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("八达岭长城", opened.getStringExtra("title"));
        dest.pause();
        assertFalse(control.isDestination());
        // The Type 2 list does not set the destination menu.
        AppRun.start(LineOrDestinationActivity.class, new Intent().putExtra("Type", "2"));
        assertFalse(control.isDestination());
    }

    @Test
    public void resultSpokenThenHandedOnOnce_failDropsIt() {
        YZSControl control = LDApplication.getYzsControl();
        AppRun.idle(5000);
        final List<String> got = new ArrayList<String>();
        control.registerListener(new YZSControlListener() {
            public void analyzeFinish(int type, String result) { got.add(type + " " + result); }
            public void setPlayText(String text) { }
            public void startAnim() { }
            public void stopAnim() { }
        });
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        control.analyzeSuccess(1004, "打开我的收藏");
        // After 1 second the result is still being spoken and nothing has been handed on. By 1.4
        // seconds its speech has ended and the listener has received it once.
        AppRun.idle(1000);
        assertTrue(got.isEmpty());
        AppRun.idle(400);
        assertEquals(Arrays.asList("1004 打开我的收藏"), got);
        control.getTtsManager().TTSPlay("好的");
        AppRun.idle(1000);
        // A later, unrelated utterance ending does not hand the same result on a second time, and
        // audio focus has not been abandoned yet.
        assertEquals(1, got.size());
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());

        control.analyzeSuccess(3002, "下一首");
        // A failure right after a result replaces it: 下一首 is never spoken or handed on, the
        // apology is spoken instead, and audio focus is abandoned.
        control.ASROnlineFail();
        AppRun.idle(3000);
        assertEquals(1, got.size());
        assertEquals(Arrays.asList("打开我的收藏", "好的", "对不起，我没有听懂"), SpeechSynthesizer.spokenTexts());
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
