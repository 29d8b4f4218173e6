// Stand-in for ExoPlayer r2.0.x's DashMediaSource: one DASH manifest URI (one window), handed to
// MediaPlayer like every other source here.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class DashMediaSource extends MediaSource {

    private final AdaptiveMediaSourceEventListener eventListener;

    /**
     * Both factories are ignored here; the real DashMediaSource loads manifest and chunks through
     * them.
     */
    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
            DefaultDashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
            AdaptiveMediaSourceEventListener eventListener) {
        super(manifestUri, eventHandler);
        this.eventListener = eventListener;
    }

    @Override
    protected void onLoadError(IOException error) {
        if (eventListener != null) {
            eventListener.onLoadError(error);
        }
    }
}
