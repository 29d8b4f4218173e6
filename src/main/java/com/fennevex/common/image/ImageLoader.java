/*
 * Shows bitmaps in ImageViews through one shared instance. A path found in the memory LRU is shown
 * at once; otherwise it is decoded on a three-thread pool, cached and handed back to the main
 * thread. The view's tag records the last path asked for that view, and a finished load is drawn
 * only if the tag still matches.
 */
package com.fennevex.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先查内存缓存（LRU，占可用内存的 1/8），没有则在后台线程加载，
 * 加载完成时 ImageView 的 tag 仍是这个地址才显示（列表复用时不会串图）
 */
public class ImageLoader {

    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mLruCache;
    /**
     * At most three loads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(3);
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        // One eighth of the heap limit in bytes, e.g. a 256 MB limit gives a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in bytes, so the limit above is a byte budget rather than an
                // item count.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    /**
     * @param path      图片地址（fromNet 为 false 时是本地文件路径）
     * @param imageView 显示图片的 ImageView
     * @param fromNet   是否从网络下载
     */
    public void loadImage(final String path, final ImageView imageView, final boolean fromNet) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Tagging before the cache check makes any older pending load for this view see a
        // different tag and skip drawing.
        imageView.setTag(path);
        Bitmap bitmap = mLruCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a null result caches nothing and leaves the view as it
                // is.
                final Bitmap bm = fromNet ? DownloadImgUtils.downloadImgByUrl(path, imageView)
                        : loadLocal(path, imageView);
                if (bm == null) {
                    return;
                }
                mLruCache.put(path, bm);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the image bounds first, then decodes a second time with a sample size fitted to the
     * view.
     */
    private static Bitmap loadLocal(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImageSizeUtil.ImageSize size = ImageSizeUtil.getImageViewSize(imageView);
        options.inSampleSize = ImageSizeUtil.calculateInSampleSize(options, size.width, size.height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
