/*
 * Checks how TTSStartActivityModule dispatches voice commands. For each numeric command type it
 * checks which foreground screen allows the command, and whether the command then starts an
 * activity, posts a message to a listening handler or changes the music volume. top fakes the
 * running task that ActivityManager reports, because the module decides from the top activity. say
 * issues a command and reads back the next intent started on the shadow application. A refused
 * command leaves no intent, so say returns null for it.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;

import com.fennevex.ldriver.activity.CollectionActivity;
import com.fennevex.ldriver.activity.InteractionActivity;
import com.fennevex.ldriver.activity.LineOrDestinationActivity;
import com.fennevex.ldriver.activity.LoginActivity;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.activity.MusicListActivity;
import com.fennevex.ldriver.activity.MyLineActivity;
import com.fennevex.ldriver.activity.OflineMapActivity;
import com.fennevex.ldriver.activity.PersonalCenterActivity;
import com.fennevex.ldriver.activity.SettingActivity;
import com.fennevex.ldriver.activity.ShowPhotosActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.listener.IUpdateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The gates: which screen must be on top for each voice command, and what the command does. */
@RunWith(RobolectricTestRunner.class)
public class TTSStartActivityModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TTSStartActivityModule module = TTSStartActivityModule.getInstance();

    /** The screen the ActivityManager reports on top, as a device does. */
    private void top(Class<?> cls) {
        // A one-element task list is enough, since only the first task's topActivity is set.
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(t));
    }

    /** The screen the command opened, or null. */
    private String say(int type) {
        // The empty text is enough for commands that only open a screen.
        module.startActivity(type, "");
        // getNextStartedActivity also removes the intent it returns, so consecutive calls to say
        // never see each other's launches.
        Intent i = shadowOf(app).getNextStartedActivity();
        if (i == null) {
            return null;
        }
        String name = i.getComponent().getShortClassName();
        // The short class name is cut to its simple name and the Type extra, when present, is
        // appended, so LineOrDestinationActivity opened with Type 1 reads as
        // LineOrDestinationActivity1.
        return name.substring(name.lastIndexOf('.') + 1) + (i.hasExtra("Type") ? i.getStringExtra("Type") : "");
    }

    @Test
    public void personalScreens_onlyFromThePersonalSection() {
        top(MainActivity.class);
        // From the main screen, a personal-section command such as 1004 opens nothing.
        assertNull(say(1004));
        top(PersonalCenterActivity.class);
        Class<?>[] screens = {MyLineActivity.class, ShowPhotosActivity.class, GroupActivity.class,
                CollectionActivity.class, SettingActivity.class, OflineMapActivity.class};
        // Commands 1001 to 1006 map in order onto the six screens of the array: 1001 opens
        // MyLineActivity and 1006 opens OflineMapActivity.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getSimpleName(), say(1001 + i));
        }
    }

    @Test
    public void mainScreens_fromTheMainScreensOnly() {
        top(CollectionActivity.class);
        assertNull(say(4000));
        top(MainActivity.class);
        // From MainActivity, commands 4000 and 5000 open the same activity, with Type 1 and Type 2
        // respectively.
        assertEquals("LoginActivity", say(1000));
        assertEquals("InteractionActivity", say(2000));
        assertEquals("LineOrDestinationActivity1", say(4000));
        assertEquals("LineOrDestinationActivity2", say(5000));
        assertEquals("MapActivity", say(6000));
        // not again for the screen on top
        top(InteractionActivity.class);
        // Each command is ignored while its own target screen is already on top.
        assertNull(say(2000));
        top(MapActivity.class);
        assertNull(say(6000));
        top(LoginActivity.class);
        assertNull(say(1000));
        top(LineOrDestinationActivity.class);
        // With the destination screen on top, the module's stored type decides: after setType("2")
        // the 5000 command is refused, but 4000 opens Type 1.
        module.setType("2");
        assertNull(say(5000));
        assertEquals("LineOrDestinationActivity1", say(4000));
        // The repeat is refused, which shows that the 4000 launch just before left the stored type
        // at 1.
        assertNull(say(4000));
    }

    @Test
    public void commands_reachTheScreenThatListens() {
        // Two listeners record what reaches them: the module's own handler and DestinationModule's
        // handler.
        final List<String> main = new ArrayList<String>();
        final List<String> destination = new ArrayList<String>();
        module.attachRefHandle(new IUpdateView() {
            public void onUpdateUI(Message m) { main.add(m.what + (m.obj == null ? "" : " " + m.obj)); }
        });
        DestinationModule.getInstance().attachRefHandle(new IUpdateView() {
            public void onUpdateUI(Message m) { destination.add(m.what + " " + m.obj); }
        });
        top(MusicListActivity.class);
        // With the music list on top, only the music commands 3002 and 3005 get through; 6005 and
        // 4001 are dropped, as the final lists show.
        module.startActivity(3002, "下一首");
        module.startActivity(3005, "打开列表");
        module.startActivity(6005, "放大地图");
        module.startActivity(4001, "八达岭长城");
        // The same 3005 command from the main screen posts nothing.
        top(MainActivity.class);
        module.startActivity(3005, "打开列表");
        top(MapActivity.class);
        // 6004 from the map screen is posted with the spoken text as its obj.
        module.startActivity(6004, "天安门");
        top(LineOrDestinationActivity.class);
        // 4001 from the destination screen goes to DestinationModule instead, as message 21019
        // carrying the text.
        module.startActivity(4001, "八达岭长城");
        // The commands are delivered through the main looper, so it is drained before the lists
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // 3002 and 3005 arrive with no obj, while 6004 carries its text.
        assertEquals("[3002, 3005, 6004 天安门]", main.toString());
        assertEquals("[21019 八达岭长城]", destination.toString());
    }

    @Test
    public void volumeUpAndDown() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 5, so one step up and two steps down stay within the stream's
        // range.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        module.startActivity(3006, "大声点");
        // 3006 raises the volume by exactly one step, from 5 to 6; the two 3007 commands below
        // then lower it from 6 to 4.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        module.startActivity(3007, "小声点");
        module.startActivity(3007, "小声点");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
