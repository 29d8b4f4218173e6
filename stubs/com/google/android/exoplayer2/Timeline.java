// Stand-in for ExoPlayer r2.0.x's Timeline: the windows of the prepared media source, one per URI.
// A window is seekable once MediaPlayer has prepared it and reported a duration.
package com.google.android.exoplayer2;

public final class Timeline {

    /** What the app reads of one window. */
    public static final class Window {
        public boolean isSeekable;
        public boolean isDynamic;
    }

    private final boolean[] seekable;

    Timeline(boolean[] seekable) {
        this.seekable = seekable;
    }

    public int getWindowCount() {
        return seekable.length;
    }

    public Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, false);
    }

    /** setIds is accepted for the real signature; windows carry no ids here. */
    public Window getWindow(int windowIndex, Window window, boolean setIds) {
        window.isSeekable = seekable[windowIndex];
        window.isDynamic = false;
        return window;
    }
}
