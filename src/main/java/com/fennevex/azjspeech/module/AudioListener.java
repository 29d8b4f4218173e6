/*
 * Callbacks from AudioFocusManager on request outcomes and later focus changes.
 */
package com.fennevex.azjspeech.module;

public interface AudioListener {
     //请求audiofocus成功
    void requestSuccess();
    //请求audiofocus失败
    void requestFail();
    //音频发生变化
    void AudioFocusChange(int type);
 }
