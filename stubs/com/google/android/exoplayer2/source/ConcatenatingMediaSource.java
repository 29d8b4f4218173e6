// Stand-in for ExoPlayer r2.0.x's ConcatenatingMediaSource: its children's windows, back to back.
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.util.List;

public final class ConcatenatingMediaSource extends MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        super(null, null);
        this.mediaSources = mediaSources;
    }

    @Override
    public void addWindows(List<MediaSource> out) {
        for (MediaSource source : mediaSources) {
            source.addWindows(out);
        }
    }

    /** Errors are reported by the child that failed, never by this source. */
    @Override
    protected void onLoadError(IOException error) {
    }
}
