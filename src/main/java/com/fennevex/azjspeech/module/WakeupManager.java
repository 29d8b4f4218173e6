/*
 * Listens for a wake-up word with its own SpeechUnderstander and tells a WakeupListener when
 * listening starts, stops and succeeds. When the engine reports init done (1129), wakeUpStart
 * begins listening with the wakeup argument. After a recognition success event (3103) it starts
 * again, so listening rearms itself until stopWakeup or wakeupRelease cancels it. Any onResult
 * call counts as a successful wake-up, whatever its type or content.
 */
package com.fennevex.azjspeech.module;

import android.content.Context;
import android.util.Log;

import com.unisound.client.SpeechUnderstander;
import com.unisound.client.SpeechUnderstanderListener;

/**
 * mWakeUpRecognizer is created in initData, which the constructor runs; every public method
 * dereferences it.
 */
public class WakeupManager {

    private Context mContext;
    private SpeechUnderstander mWakeUpRecognizer;
    private static final String WAKEUP_TAG = "wakeup";

    public WakeupManager(Context context){
        this.mContext=context;
        initData();
    }
    /**
     * Set this right after construction, because the init-done event calls wakeUpStart, which uses
     * this listener without a null check, as the 1102 event does too.
     */
    private WakeupListener wakeupListener;
    public void setWakeupListener(WakeupListener wakeupListener){
        this.wakeupListener=wakeupListener;

    }

    private void initData(){
        //wakeup init
        mWakeUpRecognizer = new SpeechUnderstander(mContext,
                "YOUR_APP_KEY",null);

        mWakeUpRecognizer.setOption(1001, 2);

        mWakeUpRecognizer.setListener(new SpeechUnderstanderListener() {


            @Override
            public void onResult(int type, String jsonResult) {
                // Success is reported only while a listener is set, and the type and JSON are
                // logged but not inspected.
                if(wakeupListener!=null){
                    Log.d(WAKEUP_TAG, "onResult() called with: type = [" + type + "], jsonResult = [" + jsonResult + "]");
                    wakeupListener.wakeupSuccess();
                }


            }

            @Override
            public void onEvent(int type, int timeMs) {
                switch (type) {
                    case 1101:
                        Log.d(WAKEUP_TAG, "ASR_EVENT_RECORDING_START");
                        break;
                    case 1102:
                        Log.d(WAKEUP_TAG, "ASR_EVENT_RECORDING_STOP");
                        wakeupListener.wakeupStop();
                        break;
                    case 3103:
                        Log.d(WAKEUP_TAG, "WAKEUP_EVENT_RECOGNITION_SUCCESS");
                        wakeUpStart();

                        break;
                    case 1129:
                        Log.d(WAKEUP_TAG, "ASR_EVENT_ENGINE_INIT_DONE");
                        wakeUpStart();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int errType, String errMSG) {
                Log.d(WAKEUP_TAG, "error");
            }

        });


        //初始化语音识别对象
        mWakeUpRecognizer.init("");

    }
    /**
     * 开启唤醒录音
     */
    public void wakeUpStart() {
        // Unlike start below, this passes the wakeup argument and tells the listener that
        // listening has started.
        mWakeUpRecognizer.start("wakeup");
        wakeupListener.wakeupStart();
    }

    /**
     * Starts the engine with no argument and without notifying the listener.
     */
    public void start(){
        mWakeUpRecognizer.start();
    }
    /**
     * 销毁唤醒
     */
    public void wakeupRelease() {
        mWakeUpRecognizer.cancel();
        mWakeUpRecognizer.release(1401,"");
    }
    public void stopWakeup(){
        // Cancels the session but keeps the engine, so wakeUpStart can listen again later.
        mWakeUpRecognizer.cancel();
    }

}
