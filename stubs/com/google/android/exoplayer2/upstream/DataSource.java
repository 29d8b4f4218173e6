// Stand-in for ExoPlayer r2.0.x's DataSource: only the Factory type. MediaPlayer reads the media
// itself, so no data source is ever opened.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
