// Stand-in for ExoPlayer r2.0.x's SimpleExoPlayer (that release isn't served; later ones dropped
// TrackSelections): plays the prepared source's windows one after another by handing the current
// window's URI to android.media.MediaPlayer, and reports states, timeline, seeks and errors to its
// ExoPlayer.EventListeners.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimpleExoPlayer implements ExoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    // The windows of the prepared source; null before prepare and after stop.
    private List<MediaSource> windows;
    private boolean[] seekable;
    private Timeline timeline;
    private int windowIndex;
    // Where to start once the current window is prepared.
    private long pendingPositionMs;
    private boolean prepared;
    private int bufferedPercent;
    private boolean loading;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts on the window and position of an earlier seek, or on window 0 from its start when
     * resetPosition is true. The old timeline is always replaced, so resetState needs no work.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        windows = new ArrayList<>();
        mediaSource.addWindows(windows);
        seekable = new boolean[windows.size()];
        timeline = new Timeline(seekable.clone());
        if (resetPosition) {
            windowIndex = 0;
            pendingPositionMs = 0;
        }
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, null);
        }
        openWindow();
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        reportState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(windowIndex, C.TIME_UNSET);
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        seekTo(windowIndex, C.TIME_UNSET);
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /** Every window starts at 0, so C.TIME_UNSET (the default position) means 0. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        long position = positionMs == C.TIME_UNSET ? 0 : Math.max(positionMs, 0);
        if (windows == null) {
            // Not prepared: the next prepare starts here.
            this.windowIndex = windowIndex;
            pendingPositionMs = position;
            return;
        }
        if (windowIndex != this.windowIndex || playbackState == STATE_IDLE) {
            this.windowIndex = windowIndex;
            pendingPositionMs = position;
            openWindow();
        } else if (prepared) {
            mediaPlayer.seekTo((int) position);
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setState(STATE_READY);
            }
        } else {
            pendingPositionMs = position;
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
    }

    /** Stops playback and drops the source; prepare must be called again to play. */
    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        windows = null;
        prepared = false;
        setLoading(false);
        setState(STATE_IDLE);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        windows = null;
        prepared = false;
        playbackState = STATE_IDLE;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        if (!prepared) {
            return C.TIME_UNSET;
        }
        int duration = mediaPlayer.getDuration();
        return duration > 0 ? duration : C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    /** The part of the window MediaPlayer reports as buffered, never behind the position. */
    @Override
    public long getBufferedPosition() {
        long position = getCurrentPosition();
        long duration = getDuration();
        if (duration == C.TIME_UNSET) {
            return position;
        }
        return Math.max(position, duration * bufferedPercent / 100);
    }

    /** Loads the current window's URI into MediaPlayer; onPrepared makes it READY. */
    private void openWindow() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        bufferedPercent = 0;
        setLoading(true);
        setState(STATE_BUFFERING);
        try {
            mediaPlayer.setDataSource(windows.get(windowIndex).getUri().toString());
        } catch (IOException e) {
            fail(e);
            return;
        } catch (IllegalArgumentException e) {
            // ExoPlayer reports a source it can't open as a player error, never by throwing.
            fail(new IOException(e));
            return;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingPositionMs > 0) {
            mp.seekTo((int) pendingPositionMs);
        }
        pendingPositionMs = 0;
        boolean canSeek = mp.getDuration() > 0;
        if (seekable[windowIndex] != canSeek) {
            seekable[windowIndex] = canSeek;
            timeline = new Timeline(seekable.clone());
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(timeline, null);
            }
        }
        if (playWhenReady) {
            mp.start();
        }
        setState(STATE_READY);
    }

    /** Goes on to the next window, or ends after the last one. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (windowIndex < windows.size() - 1) {
            windowIndex++;
            pendingPositionMs = 0;
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity();
            }
            openWindow();
        } else {
            setState(STATE_ENDED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail(new IOException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
        if (percent >= 100) {
            setLoading(false);
        }
    }

    /** A failed load: the window's source hears of it, the player goes IDLE and reports it. */
    private void fail(IOException error) {
        prepared = false;
        setLoading(false);
        windows.get(windowIndex).reportLoadError(error);
        ExoPlaybackException exception = new ExoPlaybackException(error);
        for (EventListener listener : listeners) {
            listener.onPlayerError(exception);
        }
        setState(STATE_IDLE);
    }

    private void setLoading(boolean isLoading) {
        if (loading != isLoading) {
            loading = isLoading;
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(isLoading);
            }
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            reportState();
        }
    }

    private void reportState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
