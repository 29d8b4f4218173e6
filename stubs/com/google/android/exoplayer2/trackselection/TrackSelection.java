// Stand-in for ExoPlayer r2.0.x's TrackSelection: only the Factory type the app builds.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
