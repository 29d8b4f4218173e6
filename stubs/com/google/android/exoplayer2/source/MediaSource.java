// Stand-in for ExoPlayer r2.0.x's MediaSource: no extractors run here, a source is its URI (or, for
// ConcatenatingMediaSource, its children), and SimpleExoPlayer hands each URI to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.List;

public abstract class MediaSource {

    private final Uri uri;
    private final Handler eventHandler;

    protected MediaSource(Uri uri, Handler eventHandler) {
        this.uri = uri;
        this.eventHandler = eventHandler;
    }

    /** Adds the single-URI sources making up this source's windows to out, in play order. */
    public void addWindows(List<MediaSource> out) {
        out.add(this);
    }

    public Uri getUri() {
        return uri;
    }

    /** Called by the player when MediaPlayer fails to load this source's URI. */
    public void reportLoadError(final IOException error) {
        if (eventHandler != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadError(error);
                }
            });
        }
    }

    /** Hands a load error to the source's event listener, on its event handler. */
    protected abstract void onLoadError(IOException error);
}
