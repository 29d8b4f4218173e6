/*
 * Keeps one ExoPlayer behind a process-wide singleton and drives it: play/pause toggle, stop,
 * previous and next with wrap-around, and fixed-step seeking. It turns the player's state into
 * Messages sent to mHandler under the Constant.REF_MUSIC_* codes, such as formatted times,
 * progress on a 0–1000 scale, and the play and seekable flags. Player callbacks and a
 * self-rescheduling handler loop keep those values fresh while playing. Audio focus is requested
 * whenever playback is wanted, and focus codes pause, resume or stop. init() must run before time
 * formatting or stop(), and setPlayer before any playback call.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.fennevex.azjspeech.module.AudioFocusManager;
import com.fennevex.azjspeech.module.AudioListener;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.config.Constant;

import java.util.Formatter;
import java.util.Locale;

public class MusicModule extends BaseModule implements ExoPlayer.EventListener,AudioListener{


    private static final String TAG = MusicModule.class.getSimpleName();

    private static MusicModule instance;
    private Timeline.Window currentWindow;
    private ExoPlayer player;
    private final static long MAX_POSITION_FOR_SEEK_TO_PREVIOUS = 3000;

    private int rewindMs;
    private int fastForwardMs;
    private boolean dragging;
    private AudioFocusManager focusManager;

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    public static final int DEFAULT_REWIND_MS = 5000;
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    private static final int PROGRESS_BAR_MAX = 1000;

    public MusicModule(Context _context) {
        super(_context);
    }

    public static MusicModule getInstance() {
        synchronized (MusicModule.class){
            if(instance ==null){
                instance =new MusicModule(LDApplication.appContext);
            }
        }
        return instance;
    }

    public void init(){
        currentWindow = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        focusManager = new AudioFocusManager(mContext,this);
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Passing the player already held does nothing; otherwise the listener moves from the old
     * player to the new one, with null just detaching, and updateAll republishes every UI value.
     */
    public void setPlayer(ExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(this);
        }
        this.player = player;
        if (player != null) {
            player.addListener(this);
        }
        updateAll();
    }

    private StringBuilder formatBuilder;
    private Formatter formatter;

    /**
     * Rounds to the nearest second and omits hours when zero: 3,725,400 ms gives
     * (3,725,400+500)/1000 = 3725 s, which is 1 h 2 min 5 s, "1:02:05"; 59,600 ms gives 60 s,
     * "01:00"; an unset time shows "00:00".
     */
    public String stringForTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The Formatter appends to this shared builder, so it is cleared first or each result
        // would carry the earlier ones.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Maps a position onto the 0–1000 scale: 30,000 ms into a 120,000 ms track gives
     * 30,000*1000/120,000 = 250. An unknown or zero duration yields 0 instead of dividing by zero.
     */
    private int progressBarValue(long position) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        return duration == C.TIME_UNSET || duration == 0 ? 0
                : (int) ((position * PROGRESS_BAR_MAX) / duration);
    }

    /**
     * Inverse of progressBarValue for a dragged seek bar: progress 250 on a 120,000 ms track gives
     * 30,000 ms, and an unknown duration gives 0.
     */
    public long positionValue(int progress) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        return duration == C.TIME_UNSET ? 0 : ((duration * progress) / PROGRESS_BAR_MAX);
    }

    /**
     * True when the latest play() or setPlay() found playback paused; AudioFocusChange reads it to
     * decide whether code 111 toggles.
     */
    private boolean isPlay;

    /**
     * isPlay is taken from the state before the flip, so it is true exactly when this call starts
     * playback.
     */
    public void play() {
        isPlay = !player.getPlayWhenReady();
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    public void stop() {
        player.setPlayWhenReady(false);
        player.stop();
        focusManager.abandon();
    }

    public void setPlay() {
        isPlay = !player.getPlayWhenReady();
    }

    /** Seeks to the previous window. */
    public void previous() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = player.getCurrentWindowIndex();
        timeline.getWindow(windowIndex, currentWindow);
        // Wraps from the first window to the last: with 5 windows, index 0 seeks to 4, otherwise
        // to index minus one. The chosen index is then reported to GetDisplayDataModule.
        if (windowIndex == 0) {
            windowIndex = timeline.getWindowCount()-1;
            player.seekToDefaultPosition(windowIndex);
        } else  {
            windowIndex--;
            player.seekToDefaultPosition(windowIndex);
        }
        GetDisplayDataModule.getInstance().setPlayIndex(windowIndex);
    }

    /** Seeks to the next window. */
    public void next() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = player.getCurrentWindowIndex();
        // Wraps from the last window to the first: with 3 windows, index 2 seeks to 0. The chosen
        // index is then reported to GetDisplayDataModule.
        if (windowIndex < timeline.getWindowCount() - 1) {
            windowIndex++;
            player.seekToDefaultPosition(windowIndex);
        } else if (windowIndex == timeline.getWindowCount() - 1) {
            windowIndex = 0;
            player.seekToDefaultPosition(windowIndex);
        } else if (timeline.getWindow(windowIndex, currentWindow, false).isDynamic) {
            player.seekToDefaultPosition();
        }

        GetDisplayDataModule.getInstance().setPlayIndex(windowIndex);
    }

    /** Rewinds the current window by the specified time interval. */
    public void rewind() {
        // rewindMs starts at 0, so rewinding does nothing until setRewindIncrementMs sets a
        // positive step.
        if (rewindMs <= 0) {
            return;
        }
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null) {
            return;
        }

        // Clamped at the start: at 3,000 ms with a 5,000 ms step the seek goes to 0.
        player.seekTo(Math.max(player.getCurrentPosition() - rewindMs, 0));
    }

    /** Fast forwards the current window by the specified time interval. */
    public void fastForward() {
        // Likewise does nothing until setFastForwardIncrementMs gives a positive step; the target
        // is capped at the duration.
        if (fastForwardMs <= 0) {
            return;
        }

        player.seekTo(Math.min(player.getCurrentPosition() + fastForwardMs, player.getDuration()));
    }

    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
        updateNavigation();
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
        updateNavigation();
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateNavigation();
        updateProgress();
    }

    private void updatePlayPauseButton() {
        boolean playing = player != null && player.getPlayWhenReady();
        Message.obtain(mHandler, Constant.REF_MUSIC_PLAY_PAUSE, playing).sendToTarget();
    }

    /**
     * Fills the shared currentWindow for the current index; only isSeekable is sent, and it stays
     * false with no player or timeline.
     */
    private void updateNavigation() {
        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        boolean haveTimeline = timeline != null;
        boolean isSeekable = false;
        boolean enablePrevious = false;
        boolean enableNext = false;
        if (haveTimeline) {
            int windowIndex = player.getCurrentWindowIndex();
            timeline.getWindow(windowIndex, currentWindow);
            isSeekable = currentWindow.isSeekable;
            enablePrevious = windowIndex > 0 || isSeekable || !currentWindow.isDynamic;
            enableNext = windowIndex < timeline.getWindowCount() - 1 || currentWindow.isDynamic;
        }
        Message.obtain(mHandler, Constant.REF_MUSIC_PRO, isSeekable).sendToTarget();

    }

    /**
     * After publishing, reschedules itself through handler, forming a refresh loop that ends once
     * the player is absent, idle or ended.
     */
    private void updateProgress() {

        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        Message.obtain(mHandler, Constant.REF_MUSIC_DURATION, stringForTime(duration)).sendToTarget();

        // While the seek bar is dragged, position and progress are held back so the drag is not
        // overwritten; duration and buffered progress are still sent.
        if (!dragging) {
            Message.obtain(mHandler, Constant.REF_MUSIC_CURRENT_POSITION, stringForTime(position)).sendToTarget();
        }
        if (!dragging) {
            Message.obtain(mHandler, Constant.REF_MUSIC_PROGRESS, progressBarValue(position)).sendToTarget();
        }
        long bufferedPosition = player == null ? 0 : player.getBufferedPosition();
        Message.obtain(mHandler, Constant.REF_MUSIC_BUFFERED_POSITION_PROGRESS, progressBarValue(bufferedPosition)).sendToTarget();
        // Remove scheduled updates.
        handler.removeMessages(UPDATE_PROGRESS);
        // Schedule an update if necessary.
        int playbackState = player == null ? ExoPlayer.STATE_IDLE : player.getPlaybackState();
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == ExoPlayer.STATE_READY) {
                // While playing, the refresh lands just after the next whole second so the shown
                // time ticks in step: at 12,300 ms the delay is 700, and at 12,900 ms it would be
                // 100, under 200, so it becomes 1,100. Paused or buffering waits a flat second.
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, delayMs);
        }

        if (player != null) {
            GetDisplayDataModule.getInstance().setPlayIndex(player.getCurrentWindowIndex());
        }

    }

    public static final int UPDATE_PROGRESS = 50000;
    /**
     * Created without a Looper, so it runs on the thread that constructs the module; each
     * UPDATE_PROGRESS message re-enters updateProgress.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    //播放器
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        updatePlayPauseButton();
        updateProgress();
        if (playWhenReady)
            focusManager.requestLong();

        // At the end of a track with playback still wanted, next() advances and wraps to the first
        // window, so the list loops.
        if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {
            next();
        }
        Log.d(TAG, "onPlayerStateChanged() called with: playWhenReady = [" + playWhenReady + "], playbackState = [" + playbackState + "]");
    }

    @Override
    public void onPositionDiscontinuity() {
        updateNavigation();
        updateProgress();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        updateNavigation();
        updateProgress();
        Log.d(TAG, "onTimelineChanged() called with: timeline = [" + timeline + "], manifest = [" + manifest + "]");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }



    //滚动条
    public void setDragging(boolean isdragging) {
        dragging = isdragging;
    }


    //焦点
    @Override
    public void requestSuccess() {

    }

    @Override
    public void requestFail() {

    }

    @Override
    public void AudioFocusChange(int msg) {
        // 110 pauses but keeps focus; 111, when isPlay is set, toggles with play(): it resumes
        // after 110, and pauses what is still playing (a ducking loss is ignored), as the voice
        // command 暂停 needs; 112 stops and abandons focus. Other codes are ignored.
        switch (msg){
            case 110:
                player.setPlayWhenReady(false);
                break;
            case 111:
                if(isPlay)
                    play();
                break;
            case 112:
                stop();
                break;
        }
    }
}
