/*
 * Scales a bitmap to an exact width and height with filtering, ignoring its aspect ratio.
 */
package com.fennevex.common.utils;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class ResizeImageUtil {

    /** 把图片缩放到 width x height */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
