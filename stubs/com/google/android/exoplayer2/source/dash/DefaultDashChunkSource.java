// Stand-in for ExoPlayer r2.0.x's DefaultDashChunkSource: only its Factory, as an argument of
// DashMediaSource (MediaPlayer loads the chunks).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }

    private DefaultDashChunkSource() {
    }
}
