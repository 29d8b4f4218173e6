// Stand-in for ExoPlayer r2.0.x's DefaultExtractorsFactory: MediaPlayer picks the container
// parser itself, so this only fills the argument of ExtractorMediaSource.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
