// Stand-in for ExoPlayer r2.0.x's TrackSelector: the listener type and addListener. MediaPlayer
// chooses the tracks itself, so no selection is ever made or reported.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector<T> {

    public interface EventListener<T> {

        void onTrackSelectionsChanged(TrackSelections<? extends T> trackSelections);
    }

    /** Accepted for the real API; there are no selections to report. */
    public final void addListener(EventListener<? super T> listener) {
    }
}
