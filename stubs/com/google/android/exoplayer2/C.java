// Stand-in for ExoPlayer r2.0.x's C (that release isn't served): the constants the app uses.
package com.google.android.exoplayer2;

public final class C {

    /** An unknown or unset time. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
