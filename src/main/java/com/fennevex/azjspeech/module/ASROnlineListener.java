/*
 * Callbacks through which ASROnlineManager drives the animation and reports failures, finished
 * sessions and analyzed results.
 */
package com.fennevex.azjspeech.module;

public interface ASROnlineListener {
    //开启动画
    void startAnim();
    //关闭动画
    void stopAnim(boolean isImmediately);
    //出现错误
    void ASROnlineFail();
    //结束语音分析
    void ASROnlineFinish();
    //分析成功
    void analyzeSuccess(int type,String json);
    //解放tts
    void abandonFocus();
}
