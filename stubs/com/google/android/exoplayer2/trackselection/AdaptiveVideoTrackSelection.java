// Stand-in for ExoPlayer r2.0.x's AdaptiveVideoTrackSelection: only its Factory (MediaPlayer
// picks the tracks here).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveVideoTrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }

    private AdaptiveVideoTrackSelection() {
    }
}
