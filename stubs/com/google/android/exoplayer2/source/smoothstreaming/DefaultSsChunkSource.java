// Stand-in for ExoPlayer r2.0.x's DefaultSsChunkSource: only its Factory, as an argument of
// SsMediaSource (MediaPlayer loads the chunks).
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }

    private DefaultSsChunkSource() {
    }
}
