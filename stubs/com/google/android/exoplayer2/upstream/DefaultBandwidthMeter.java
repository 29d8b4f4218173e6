// Stand-in for ExoPlayer r2.0.x's DefaultBandwidthMeter: a type and constructor only (nothing is
// loaded through ExoPlayer here, so there is nothing to measure).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
