/*
 * Media source event listener for the music player that only writes load errors to the app log
 * under its own tag.
 */
package com.fennevex.common.utils;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

/**
 * 音乐播放媒体源的事件日志（加载出错时记录）
 */
public class EventLogger implements ExtractorMediaSource.EventListener, AdaptiveMediaSourceEventListener {

    private static final String TAG = "EventLogger";

    @Override
    public void onLoadError(IOException error) {
        LogUtil.e(TAG, "media source load error: " + error);
    }
}
