// Stand-in for ExoPlayer r2.0.x's MappingTrackSelector: a type, with its MappedTrackInfo.
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector extends TrackSelector<MappingTrackSelector.MappedTrackInfo> {

    public static final class MappedTrackInfo {

        private MappedTrackInfo() {
        }
    }
}
