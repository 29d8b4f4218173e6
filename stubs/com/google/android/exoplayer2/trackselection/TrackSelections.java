// Stand-in for ExoPlayer r2.0.x's TrackSelections: a type only (no selection is made here).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelections<T> {

    private TrackSelections() {
    }
}
