/*
 * Callbacks through which YZSControl reports results, spoken text and animation state.
 */
package com.fennevex.azjspeech.module;

public interface YZSControlListener {
    void analyzeFinish(int type, String result);

    void setPlayText(String text);

    void startAnim();

    void stopAnim();
}
