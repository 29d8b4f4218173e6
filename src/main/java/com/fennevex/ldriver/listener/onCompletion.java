/*
 * Declares callbacks for a MediaPlayer's prepared state, for starting play and for playback
 * completion.
 */
package com.fennevex.ldriver.listener;

import android.media.MediaPlayer;

/**
 * 音频播放完成接口
 */
public interface onCompletion {
    void onCompletion();

    void play();

    void onPrepared(MediaPlayer mp);
}
