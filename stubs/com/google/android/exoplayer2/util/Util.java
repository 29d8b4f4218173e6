// Stand-in for ExoPlayer r2.0.x's Util: content type from a file name.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

public final class Util {

    private Util() {
    }

    /** DASH for .mpd, HLS for .m3u8, SmoothStreaming for .ism/.isml, else TYPE_OTHER (also null). */
    public static int inferContentType(String fileName) {
        if (fileName == null) {
            return C.TYPE_OTHER;
        }
        String name = fileName.toLowerCase();
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
