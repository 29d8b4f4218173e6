// Stand-in for ExoPlayer r2.0.x's FrameworkMediaCrypto: a type argument only.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {

    private FrameworkMediaCrypto() {
    }
}
