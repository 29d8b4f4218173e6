// Stand-in for Unisound's SpeechUnderstanderListener (the real SDK can't run here).
package com.unisound.client;

public interface SpeechUnderstanderListener {
    void onResult(int type, String jsonResult);

    void onEvent(int type, int timeMs);

    void onError(int type, String errorMSG);
}
