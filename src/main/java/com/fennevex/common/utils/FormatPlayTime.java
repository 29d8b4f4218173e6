/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package com.fennevex.common.utils;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class FormatPlayTime {

    /** 毫秒 -> "mm:ss"（分钟可超过两位） */
    public static String formatTime(long ms) {
        // Negative input counts as 0; 65000 ms gives 01:05 and 6000000 ms gives 100:00.
        long totalSeconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
