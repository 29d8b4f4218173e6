/*
 * Callbacks from TTSManager with the text being played and when playback ends.
 */
package com.fennevex.azjspeech.module;

public interface TTSListener {
    //解唤醒结束
    void TTSWakeUpFinish();
    //讲话结束
    void TTSSpeakFinish();

    //播放结束
    void TTSPlayFinish();

    void TTSPlayText(String json);

}
