// Stand-in for ExoPlayer r2.0.x's DrmSessionManager: a type only (the app passes null).
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
