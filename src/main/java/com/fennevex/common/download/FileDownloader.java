/*
 * Downloads one HTTP resource with several threads writing into one local file. The constructor
 * asks the server for the length, and download() sizes the file and splits the byte range into
 * threadNum contiguous blocks, one thread each. Each thread sends a Range request and writes at
 * its own offset through its own RandomAccessFile. Workers share the atomic byte counter and the
 * volatile exit and error fields. A failing worker records its exception and sets exit so the
 * others stop, and the calling thread polls the workers, reports progress and then rethrows any
 * recorded error.
 */
package com.fennevex.common.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程下载：把文件按线程数分成几段，各段用 HTTP Range 请求下载并写入同一文件的对应位置。
 * 文件保存在 fileSaveDir 下，文件名取自地址最后一段。
 */
public class FileDownloader {

    private final URL url;
    private final File saveFile;
    private final int threadNum;
    private final int fileSize;
    /**
     * Added to by every worker and read by the polling loop, so it must be atomic.
     */
    private final AtomicInteger downloadSize = new AtomicInteger();
    /**
     * Set by exit() or by a failing worker; each worker checks it before every read, so its copy
     * loop stops after the chunk in hand.
     */
    private volatile boolean exit;
    /**
     * Holds the exception from a failed worker; if several fail, whichever assignment runs last is
     * kept.
     */
    private volatile Exception error;

    /**
     * 连接服务器取得文件大小
     */
    public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) throws IOException {
        this.url = new URL(downloadUrl);
        // Counts below 1 become 1, so the block division in download() never divides by zero.
        this.threadNum = Math.max(1, threadNum);
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        // The last path segment is percent-decoded, so a%20b.mp3 is saved as "a b.mp3".
        this.saveFile = new File(fileSaveDir, URLDecoder.decode(name, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("server response: " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length, which the check below
            // turns into an exception.
            fileSize = conn.getContentLength();
        } finally {
            conn.disconnect();
        }
        if (fileSize <= 0) {
            throw new IOException("Unknown file size");
        }
    }

    /** 文件大小（字节） */
    public int getFileSize() {
        return fileSize;
    }

    /** 停止下载 */
    public void exit() {
        exit = true;
    }

    /**
     * 下载文件，期间每 500ms 把已下载的字节数报给 listener
     *
     * @return 已下载的字节数
     */
    public int download(DownloadProgressListener listener) throws Exception {
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        // Presizing the file lets each worker seek straight to its own offset and write without
        // waiting for the others.
        file.setLength(fileSize);
        file.close();

        // Ceiling division: fileSize 10 with 3 threads gives block 4 and ranges 0-3, 4-7 and 8-9.
        int block = (fileSize + threadNum - 1) / threadNum;
        Thread[] threads = new Thread[threadNum];
        for (int i = 0; i < threadNum; i++) {
            final int start = i * block;
            final int end = Math.min(fileSize, start + block) - 1;
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadPart(start, end);
                    } catch (Exception e) {
                        error = e;
                        exit = true;
                    }
                }
            });
            threads[i].start();
        }

        boolean running = true;
        while (running) {
            running = false;
            for (Thread thread : threads) {
                // Waits at most 500 ms per live thread; a finished thread returns at once, so
                // progress is reported roughly every half second.
                thread.join(500);
                running |= thread.isAlive();
            }
            if (listener != null) {
                listener.onDownloadSize(downloadSize.get());
            }
        }
        // Rethrown only after every worker has ended, so no thread is still writing to the file.
        if (error != null) {
            throw error;
        }
        // Less than fileSize when the download was stopped through exit().
        return downloadSize.get();
    }

    private void downloadPart(int start, int end) throws IOException {
        // Happens when there are more threads than bytes: fileSize 2 with 3 threads gives block 1
        // and a last range of 2 to 1, which is skipped.
        if (start > end) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
        InputStream in = null;
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        try {
            int code = conn.getResponseCode();
            // 整个文件只有一段时服务器可以不按 Range 回 200
            boolean whole = start == 0 && end == fileSize - 1 && code == HttpURLConnection.HTTP_OK;
            if (code != HttpURLConnection.HTTP_PARTIAL && !whole) {
                throw new IOException("range not supported: " + code);
            }
            in = conn.getInputStream();
            file.seek(start);
            byte[] buffer = new byte[8192];
            // Caps the copy at this block's length even if the server sends more bytes.
            int remaining = end - start + 1;
            int len;
            while (!exit && remaining > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                file.write(buffer, 0, len);
                remaining -= len;
                downloadSize.addAndGet(len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            file.close();
            conn.disconnect();
        }
    }
}
