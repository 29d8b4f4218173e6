// Stand-in for ExoPlayer r2.0.x's ExoPlayerFactory: builds the MediaPlayer-backed SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Track selection, load control, DRM and extension decoders are MediaPlayer's business here,
     * so those arguments are accepted and not used.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector<?> trackSelector,
            DefaultLoadControl loadControl, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            boolean preferExtensionDecoders) {
        return new SimpleExoPlayer();
    }
}
