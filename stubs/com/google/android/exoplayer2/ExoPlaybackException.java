// Stand-in for ExoPlayer r2.0.x's ExoPlaybackException: a playback failure reported to
// ExoPlayer.EventListener.onPlayerError; its cause is the load error MediaPlayer reported.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
