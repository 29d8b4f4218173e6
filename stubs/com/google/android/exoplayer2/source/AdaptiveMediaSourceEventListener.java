// Stand-in for ExoPlayer r2.0.x's AdaptiveMediaSourceEventListener (DASH, SmoothStreaming, HLS
// sources), cut to the one event these MediaPlayer-backed sources can report.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface AdaptiveMediaSourceEventListener {

    void onLoadError(IOException error);
}
