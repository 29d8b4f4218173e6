/*
 * Exercises the shared MusicModule under Robolectric: formatting of playback times, mapping a
 * seek-bar value to a track position, wrap-around track stepping, and how the audio-focus listener
 * pauses, resumes and stops. Each test that needs playback builds a real SimpleExoPlayer through
 * prepared. That helper registers 30-second media with ShadowMediaPlayer, hands the player to the
 * singleton with setPlayer and waits until it is ready. The assertions then read state straight
 * from that player. Because the module is a single shared instance, a test must install its own
 * player before asserting anything that depends on one.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.activity.LDApplication;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Time labels, bar positions, track stepping and audio focus of the shared music controller. */
@RunWith(RobolectricTestRunner.class)
public class MusicModuleTest {

    @Test
    public void timesAndBarPositions() {
        MusicModule music = MusicModule.getInstance();
        // C.TIME_UNSET, an unknown time, prints as 00:00 rather than as a negative or huge value.
        assertEquals("00:00", music.stringForTime(C.TIME_UNSET));
        // Milliseconds are rounded to the nearest second: 59499 ms is 59.499 s and gives 00:59,
        // while 59500 ms rounds up to 60 s and so gives 01:00.
        assertEquals("00:59", music.stringForTime(59499));
        assertEquals("01:00", music.stringForTime(59500));
        // Past an hour an unpadded hour field is added: 3661499 ms rounds to 3661 s, which is 1 h
        // 1 min 1 s.
        assertEquals("1:01:01", music.stringForTime(3661499));
        // With no prepared player installed here, the bar position comes out as 0.
        assertEquals(0, music.positionValue(500));
        SimpleExoPlayer player = prepared(1);
        // With a 30000 ms track the bar value acts as parts per thousand of the duration: 500
        // gives 30000 * 500 / 1000 = 15000, and 1000 gives the full 30000.
        assertEquals(15000, music.positionValue(500));
        assertEquals(30000, music.positionValue(1000));
        // Confirms that the duration registered with ShadowMediaPlayer reached the player, which
        // the two position checks above rely on.
        assertEquals(30000, player.getDuration());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        SimpleExoPlayer player = prepared(3);
        MusicModule music = MusicModule.getInstance();
        // Two steps move from window 0 to window 2, the last of the three tracks.
        music.next();
        music.next();
        assertEquals(2, player.getCurrentWindowIndex());
        // Stepping past the last window wraps back to the first.
        music.next();
        assertEquals(0, player.getCurrentWindowIndex());
        // Stepping back from the first window wraps to the last.
        music.previous();
        assertEquals(2, player.getCurrentWindowIndex());
        // The display module's play index follows the player's window, so anything reading it sees
        // the same track.
        assertEquals(2, GetDisplayDataModule.getInstance().getPlayIndex());
    }

    @Test
    public void audioFocusPausesResumesWhatWasPlayingAndStops() {
        SimpleExoPlayer player = prepared(1);
        MusicModule music = MusicModule.getInstance();
        // play requests audio focus; the listener is then taken from the last recorded focus
        // request so the test can drive focus changes directly.
        music.play();
        AudioManager am = (AudioManager) LDApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback by clearing playWhenReady.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.getPlayWhenReady());
        // Regaining focus resumes playback here because music was playing when focus was lost.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.getPlayWhenReady());
        // paused by the user: regaining focus leaves it paused
        music.play();
        // play acted as a toggle just above, so playback is off before the gain, and the gain does
        // not turn it back on.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.getPlayWhenReady());
        // lost for good while playing: stopped, and focus is not asked for again
        music.play();
        // Keeping this request object lets assertSame show that handling LOSS made no further
        // focus request.
        Object asked = shadowOf(am).getLastAudioFocusRequest();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertSame(asked, shadowOf(am).getLastAudioFocusRequest());
        // A permanent loss stops the player, returning it to STATE_IDLE, and the same listener is
        // the one passed when focus is abandoned.
        assertEquals(ExoPlayer.STATE_IDLE, player.getPlaybackState());
        assertEquals(focus, shadowOf(am).getLastAbandonedAudioFocusListener());
    }

    /** A player of n tracks (30 s each), prepared and handed to MusicModule as MainPresenter does. */
    private static SimpleExoPlayer prepared(int n) {
        MediaSource[] sources = new MediaSource[n];
        for (int i = 0; i < n; i++) {
            String url = "http://127.0.0.1/track" + i + ".wav";
            // MediaInfo gives each URL a 30000 ms duration and a zero preparation delay, so the
            // player can become ready under the shadow.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
            sources[i] = new ExtractorMediaSource(Uri.parse(url), null, null, null, null);
        }
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(LDApplication.appContext, null, null, null, false);
        // Installing the player in the singleton is what lets the tests act on it through
        // MusicModule's methods.
        MusicModule.getInstance().setPlayer(player);
        // A single source is used as it is, while several are wrapped in a
        // ConcatenatingMediaSource so that each becomes a window with index 0 to n-1; the two true
        // arguments reset both position and state.
        player.prepare(n == 1 ? sources[0] : new ConcatenatingMediaSource(sources), true, true);
        // Preparation is asynchronous, so the helper blocks until STATE_READY; before that the
        // player would not report the track length.
        AppRun.waitFor(() -> player.getPlaybackState() == ExoPlayer.STATE_READY);
        return player;
    }
}
