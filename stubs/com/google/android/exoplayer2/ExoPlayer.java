// Stand-in for ExoPlayer r2.0.x's ExoPlayer interface (that release isn't served): the states,
// the listener and the calls the app makes through this type. SimpleExoPlayer implements it.
package com.google.android.exoplayer2;

public interface ExoPlayer {

    /** Listener of the player's state, timeline, position and errors. */
    interface EventListener {

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekToDefaultPosition();

    void seekToDefaultPosition(int windowIndex);

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    void stop();

    /** The timeline given by the last prepare, or null before it. */
    Timeline getCurrentTimeline();

    int getCurrentWindowIndex();

    /** The current window's duration, or C.TIME_UNSET while it is not known. */
    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();
}
