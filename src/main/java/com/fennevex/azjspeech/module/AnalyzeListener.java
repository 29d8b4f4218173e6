/*
 * Callbacks a BaseAnalyze uses to report parsed results or failure.
 */
package com.fennevex.azjspeech.module;

public interface AnalyzeListener {

    //语音解析成功
    void analyzeFinish(int type,String json);

    //语音解析失败
    void analyzeFail();
}
