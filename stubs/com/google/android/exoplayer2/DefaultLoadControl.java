// Stand-in for ExoPlayer r2.0.x's DefaultLoadControl: android.media.MediaPlayer does its own
// buffering, so this only fills the argument of ExoPlayerFactory.newSimpleInstance.
package com.google.android.exoplayer2;

public final class DefaultLoadControl {
}
