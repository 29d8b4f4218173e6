/*
 * Downloads images over HTTP with HttpURLConnection, either writing the bytes to a file or
 * decoding them into a Bitmap sampled down to fit an ImageView. Both methods catch every
 * exception, print it and report failure through the return value, false or null. Each closes its
 * streams in a finally block and ignores errors while closing. The bitmap method decodes the same
 * buffered stream twice, first reading only the bounds and then the sampled image after a reset to
 * the mark.
 */
package com.fennevex.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

    private static final String TAG = DownloadImgUtils.class.getSimpleName();

    /**
     * 根据URL下载图片保存到指定文件
     */
    public static boolean downloadImgByUrl(String urlPath, File downloadFile) {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;

        try {
            Log.e(TAG, "downloadImgByUrl: " + urlPath);
            URL url = new URL(urlPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // An error status from the server makes getInputStream throw, so the method returns
            // false.
            inputStream = urlConnection.getInputStream();

            fileOutputStream = new FileOutputStream(downloadFile);

            // The body is copied in reads of at most 512 bytes until read returns -1.
            byte[] buffer = new byte[512];

            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }

            fileOutputStream.flush();
            // true is returned only after the whole body has been written and flushed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * 根据url下载图片并按所提供的 <code>ImageView</code> 的大小进行抽样
     *
     * @param urlPath
     *            需要下载图片的路径
     * @param imageView
     *            需要在哪个ImageView中显示
     * @return 传入的urlPath图片的Bitmap
     */
    public static Bitmap downloadImgByUrl(String urlPath, ImageView imageView) {
        BufferedInputStream in = null;
        FileOutputStream out = null;
        Bitmap bitmap = null;

        try {
            URL url = new URL(urlPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();

            in = new BufferedInputStream(urlConnection.getInputStream());
            // The mark has no limit, so reset works however far the bounds pass reads, even when few
            // bytes have arrived yet.
            in.mark(Integer.MAX_VALUE);

            // 我们按照图片的实际大小进行抽样 以适应ImageView
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills the image's
            // width and height into options.
            BitmapFactory.decodeStream(in, null, options);

            ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageView);
            int width = imageViewSize.width;
            int height = imageViewSize.height;

            // The sample factor is computed by ImageSizeUtil from the decoded bounds and the
            // view's size.
            options.inSampleSize = ImageSizeUtil.calculateInSampleSize(options,
                    width, height);
            options.inJustDecodeBounds = false;
            // Rewinds to the mark so the second decode starts from the first byte of the image.
            in.reset();

            // A failed decode leaves bitmap null, and that null is returned.
            bitmap = BitmapFactory.decodeStream(in, null, options);

            // 断开连接
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        // Stays null when any step above threw.
        return bitmap;
    }

}
