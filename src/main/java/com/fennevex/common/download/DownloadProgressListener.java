/*
 * Callback interface that reports a download size as an int.
 */
package com.fennevex.common.download;

public interface DownloadProgressListener {

    public void onDownloadSize(int size);

}
