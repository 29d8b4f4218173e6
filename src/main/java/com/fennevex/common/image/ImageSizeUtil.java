/*
 * Static helpers that pick a target size for an ImageView from whatever size data it has, and turn
 * an image's size and that target into a BitmapFactory downsampling factor.
 */
package com.fennevex.common.image;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按 ImageView 的显示大小计算图片抽样率
 */
public class ImageSizeUtil {

    /**
     * 根据图片实际宽高和需要的宽高计算 inSampleSize（取宽、高比例中较大者，至少为 1）
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // A non-positive target side, or an image that already fits, keeps the factor at 1.
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            int widthRatio = Math.round(width * 1.0f / reqWidth);
            int heightRatio = Math.round(height * 1.0f / reqHeight);
            // E.g. a 1000x800 image for a 300x300 target gives ratios round(3.33)=3 and
            // round(2.67)=3, so every third pixel is kept.
            inSampleSize = Math.max(1, Math.max(widthRatio, heightRatio));
        }
        return inSampleSize;
    }

    /**
     * ImageView 的显示宽高：实际宽高，否则布局参数，否则最大宽高，否则屏幕宽高
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall through to the next
        // source.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        // getMaxWidth returns Integer.MAX_VALUE when no maximum is set, which also falls back to
        // the screen width.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = displayMetrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * Fields are package-private and are read directly by ImageLoader.
     */
    public static class ImageSize {
        int width;
        int height;
    }
}
