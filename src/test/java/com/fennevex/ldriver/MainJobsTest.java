/*
 * Robolectric tests of the launch and the main screen against BackendServer. They cover the splash
 * hand-off, the header of a remembered login, the latest destination and line teasers with their
 * database copy, music playback and the music list, and exit with two back presses. Music tests
 * begin with startMainWithMusic, which registers the three track durations with ShadowMediaPlayer
 * before Main starts and waits until the first track is shown. Assertions read texts through text,
 * drawable resource ids through resId and the highlighted list row through marked.
 */
package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennevex.backend.BackendServer;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.activity.MusicListActivity;
import com.fennevex.ldriver.activity.SplashActivity;
import com.fennevex.ldriver.db.DataOperation;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.LocationModule;
import com.fennevex.ldriver.module.MusicModule;
import com.fennevex.ldriver.presenter.MainPresenter;
import com.fennevex.ldriver.service.FloatWindowService;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** J1-J6: launch, Main's header, teasers and music, the music list and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Links are built from the backend's port so they match the URLs the app requests;
     * startMainWithMusic registers media under these exact strings.
     */
    private static final String FILES = "http://127.0.0.1:" + BackendServer.PORT + "/files/";

    @Test
    public void j01_launch() {
        // On this launch Main is started during setup with no delay, and the splash finishes.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // the splash image is refreshed: downloaded to <external>/ldriver/ and its link stored
        AppRun.waitFor(() -> (FILES + "splash.png").equals(ConfigModule.getInstance().getSplashImage()));
        assertEquals(133, new File(Environment.getExternalStorageDirectory(), "ldriver/splash.png").length());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(later.findViewById(R.id.iv_splash).getBackground() instanceof BitmapDrawable);
        // The later splash shows the saved image and delays Main. Nothing has started after 2900
        // ms and Main has started after 3100 ms, so the delay lies between those two times.
        AppRun.idle(2900);
        assertNull(shadowOf(later).getNextStartedActivity());
        AppRun.idle(200);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void j02_mainHeaderAutoLogin() {
        // A remembered login is stored before Main starts, so Main logs in without the login
        // screen and fills its header from the backend.
        ConfigModule.getInstance().saveLoginInfo(true, ConfigModule.PT, "123456", "zhangwei", "", "");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        AppRun.waitFor(() -> "张伟".equals(text(main, R.id.tv_username)));
        assertEquals("26", text(main, R.id.tv_fans));
        assertEquals("8", text(main, R.id.tv_follow));
        assertEquals("2", text(main, R.id.tv_main_message));
        ImageView avatar = main.findViewById(R.id.img_icon);
        // The avatar counts as loaded once its drawable no longer comes from default_icon.
        AppRun.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);
        // refreshed on resume
        ((TextView) main.findViewById(R.id.tv_fans)).setText("");
        // The fans text was cleared first, so only the reload on resume can bring 26 back.
        c.pause().resume();
        AppRun.waitFor(() -> "26".equals(text(main, R.id.tv_fans)));
        // the fans count itself opens my fans
        main.findViewById(R.id.tv_fans).performClick();
        assertEquals("fans", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void j03_mainTeasers() {
        MainActivity main = AppRun.start(MainActivity.class, null);
        // The two teasers come from separate answers, so the wait covers both.
        AppRun.waitFor(() -> !text(main, R.id.tv_showdestination).isEmpty() && !text(main, R.id.tv_showline).isEmpty());
        assertEquals("最近更新:古北水镇", text(main, R.id.tv_showdestination));
        assertEquals("最近更新:京承坝上线", text(main, R.id.tv_showline));
        // 18 rows of each type are cached for city code 010, matching the 18 rows of a first page.
        assertEquals(18, DataOperation.getInstance().queryLineAndDestinationDatas("1", "010").size());
        assertEquals(18, DataOperation.getInstance().queryLineAndDestinationDatas("2", "010").size());
        // a later Main reads the city's rows from the database
        DataOperation.getInstance().updateLineOrDestination(Collections.singletonMap("TITLE", "缓存的目的地"), "4101", "1", "010");
        MainActivity later = AppRun.start(MainActivity.class, null);
        // Asserted right after start without waiting, so the teaser must come from the changed
        // database row and not from a network answer.
        assertEquals("最近更新:缓存的目的地", text(later, R.id.tv_showdestination));
    }

    @Test
    public void j03_noCachedRowWithTitleAndImageLeavesTheTeaser() {
        Map<String, String> row = new HashMap<>();
        row.put("LID", "4101");
        row.put("TYPE", "1");
        row.put("CITY", "010");
        row.put("IMAGE", "http://h/1.png");
        // A cached destination row with an image but no TITLE must leave the destination teaser
        // empty, while the line teaser still fills from the backend.
        DataOperation.getInstance().insertLineOrDestination(row);
        MainActivity main = AppRun.start(MainActivity.class, null);
        AppRun.waitFor(() -> !text(main, R.id.tv_showline).isEmpty());
        assertEquals("", text(main, R.id.tv_showdestination));
    }

    @Test
    public void j03_teasersWhenLocatedElsewhereBeforeTheAnswers() {
        SplashActivity splash = AppRun.start(SplashActivity.class, null);
        // The location is set after the splash and before Main starts. The city code becomes 021,
        // yet both teasers still show the same items as the default city.
        PersonalContentJobsTest.fix(31.2304, 121.4737);
        MainActivity main = AppRun.next(splash);
        AppRun.waitFor(() -> !text(main, R.id.tv_showdestination).isEmpty() && !text(main, R.id.tv_showline).isEmpty());
        assertEquals("021", LocationModule.getInstance().getCityCode());
        assertEquals("最近更新:古北水镇", text(main, R.id.tv_showdestination));
        assertEquals("最近更新:京承坝上线", text(main, R.id.tv_showline));
    }

    @Test
    public void j04_musicOnMain() {
        MainActivity main = startMainWithMusic();
        click(main, R.id.btn_play);
        AppRun.idle(1000);
        // One second of looper time into the 30000 ms first track gives 00:01. The progress is the
        // position times 1000 over the duration: 1000 * 1000 / 30000 = 33 by integer division.
        assertEquals("00:01", text(main, R.id.tv_position_time));
        SeekBar bar = main.findViewById(R.id.seek_music);
        assertEquals(1000 * 1000 / 30000, bar.getProgress());
        assertEquals(R.drawable.img_main_music_play, resId(((ImageView) main.findViewById(R.id.btn_play)).getDrawable()));
        // the user drags the thumb to the middle
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called by hand around setProgress, as a drag would call it. Progress 500
        // of 1000 is 15000 ms of the 30 s track, and one more second gives 00:16.
        l.onStartTrackingTouch(bar);
        bar.setProgress(500);
        l.onStopTrackingTouch(bar);
        AppRun.idle(1000);
        assertEquals("00:16", text(main, R.id.tv_position_time));
        click(main, R.id.btn_play);
        // Paused, three more seconds leave the position at 00:16.
        AppRun.idle(3000);
        assertEquals("00:16", text(main, R.id.tv_position_time));
        assertEquals(R.drawable.img_main_music_pause, resId(((ImageView) main.findViewById(R.id.btn_play)).getDrawable()));
        click(main, R.id.btn_next);
        // Next loads the second track, registered at 40000 ms.
        AppRun.waitFor(() -> "自驾路上的歌".equals(text(main, R.id.tv_music_name)) && "00:40".equals(text(main, R.id.tv_duration_time)));
        click(main, R.id.btn_up);
        // Two previous presses from the second track end on the third track (50000 ms), so
        // previous wraps from the first track to the last.
        click(main, R.id.btn_up);
        AppRun.waitFor(() -> "草原星空夜".equals(text(main, R.id.tv_music_name)) && "00:50".equals(text(main, R.id.tv_duration_time)));
    }

    @Test
    public void j04_aPlayerRebuiltAfterTheReleaseHoldsTheLatestListOnce() throws Exception {
        MainActivity main = startMainWithMusic();
        // mainPresenter is private, so it is read by reflection.
        Field f = MainActivity.class.getDeclaredField("mainPresenter");
        f.setAccessible(true);
        MainPresenter p = (MainPresenter) f.get(main);
        ExoPlayer first = MusicModule.getInstance().getPlayer();
        p.releasePlayer();
        p.getMusicList();
        // After releasePlayer, getMusicList must build a new player. 3 windows means the track
        // list was added once, not once per load.
        AppRun.waitFor(() -> MusicModule.getInstance().getPlayer() != first);
        assertEquals(3, MusicModule.getInstance().getPlayer().getCurrentTimeline().getWindowCount());
    }

    @Test
    public void j05_musicListScreen() {
        // External storage is mounted so the download below can write radio2.wav.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = startMainWithMusic();
        click(main, R.id.btn_muisc_list);
        MusicListActivity screen = AppRun.next(main);
        ListView lv = screen.findViewById(R.id.lv_music_list);
        // The wait is on child views because marked and texts read drawn rows, not the adapter.
        AppRun.waitFor(() -> lv.getChildCount() == 3);
        assertEquals("周末去哪儿 | 小驾 | 王强 | 京郊自驾推荐 |", AppRun.texts(lv.getChildAt(0)));
        // Row 0 is highlighted at first: it is the track Main already loaded.
        assertEquals(0, marked(screen, lv));
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        // A tap on row 2 must move the highlight and leave the player ready on window 2 with
        // playWhenReady set.
        AppRun.waitFor(() -> marked(screen, lv) == 2 && MusicModule.getInstance().getPlayer().getPlaybackState() == ExoPlayer.STATE_READY);
        assertEquals(2, MusicModule.getInstance().getPlayer().getCurrentWindowIndex());
        assertTrue(MusicModule.getInstance().getPlayer().getPlayWhenReady());
        // download the second track
        View row = lv.getChildAt(1);
        row.findViewById(R.id.iv_download).performClick();
        // The row's tv_download shows the download progress, and 100% marks the end. 8044 is the
        // byte size of the served radio2.wav.
        AppRun.waitFor(() -> "100%".equals(((TextView) row.findViewById(R.id.tv_download)).getText().toString()));
        assertEquals(8044, new File(Environment.getExternalStorageDirectory(), "radio2.wav").length());
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j06_exitWithTwoBackPresses() {
        MainActivity main = startMainWithMusic();
        click(main, R.id.btn_play);
        // The first back press only shows the exit toast. The second comes with no looper time in
        // between, and it finishes Main, leaves the player idle and stops FloatWindowService.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出该应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertEquals(ExoPlayer.STATE_IDLE, MusicModule.getInstance().getPlayer().getPlaybackState());
        Intent stopped = shadowOf(main.getApplication()).getNextStoppedService();
        assertEquals(FloatWindowService.class.getName(), stopped.getComponent().getClassName());
    }

    /** Main with its three tracks registered for the media player (the host's part) and loaded. */
    static MainActivity startMainWithMusic() {
        String[] tracks = {"radio1.wav", "radio2.wav", "radio3.wav"};
        // Durations of 30000 + 10000 * i ms give 30, 40 and 50 s, shown as 00:30, 00:40 and 00:50.
        for (int i = 0; i < tracks.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILES + tracks[i]),
                    new ShadowMediaPlayer.MediaInfo(30000 + 10000 * i, 0));
        }
        // The tracks are registered before Main starts so their durations are known when Main
        // loads them.
        MainActivity main = AppRun.start(MainActivity.class, null);
        AppRun.waitFor(() -> "周末去哪儿".equals(text(main, R.id.tv_music_name)) && "00:30".equals(text(main, R.id.tv_duration_time)));
        return main;
    }

    private static int marked(Activity a, ListView lv) {
        int color = a.getResources().getColor(R.color.music_item_back);
        // Returns the first child whose background is a ColorDrawable of music_item_back, or -1
        // when no child has one.
        for (int i = 0; i < lv.getChildCount(); i++) {
            Drawable bg = lv.getChildAt(i).getBackground();
            if (bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == color) {
                return i;
            }
        }
        return -1;
    }

    private static int resId(Drawable d) {
        // Robolectric records the resource a drawable was created from, so icon changes can be
        // checked by resource id.
        return shadowOf(d).getCreatedFromResId();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
