// Stand-in for Unisound's SpeechSynthesizerListener (the real SDK can't run here).
package com.unisound.client;

public interface SpeechSynthesizerListener {
    void onEvent(int type);

    void onError(int type, String errorMSG);
}
