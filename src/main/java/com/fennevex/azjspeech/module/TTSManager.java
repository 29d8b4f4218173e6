/*
 * Speaks text through a SpeechSynthesizer and makes each playback wait on a transient audio focus
 * request. TTSPlay and TTSPlayWake store the text in mText and call requestShort. The focus
 * manager then calls back requestSuccess, which plays mText, or requestFail, which stops playback.
 * Engine event 2106 reports the text to the TTSListener, and event 2107 clears isPlaying, sends
 * either the wake-up end or the normal speech end, and then sends play finished. isWakeup picks
 * which of the two end callbacks fires and is cleared once it is used.
 */
package com.fennevex.azjspeech.module;

import android.content.Context;
import android.util.Log;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.message.AudioMessage;
import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechSynthesizerListener;

public class TTSManager implements AudioListener {

    private SpeechSynthesizer mTTSPlayer;
    private Context mContext;
    private final AudioFocusManager mFocusManager;
    /**
     * Text for the next playback. It must be set before requestShort, because requestSuccess reads
     * it.
     */
    private String mText;
    private       boolean isWakeup         = false;
    /**
     * Static, so it is shared by every TTSManager instance: while one instance is playing,
     * another's requestSuccess takes the stop branch.
     */
    private static boolean isPlaying = false;
    private static final String TAG        = "aizijia";
    public void setTtsListener(TTSListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    private TTSListener ttsListener;

    public TTSManager(Context context) {
        this.mContext = context;
        // Passes this as the AudioListener, so focus results come back to requestSuccess,
        // requestFail and AudioFocusChange.
        mFocusManager = new AudioFocusManager(context, this);
        initData();
    }

    /**
     * tts初始化
     */
    private void initData() {
        mTTSPlayer = new SpeechSynthesizer(
                mContext,
                "YOUR_APP_KEY",
                "YOUR_APP_SECRET");
        mTTSPlayer.setOption(2020, 1);

        // 设置TTS前端模型
        mTTSPlayer.setOption(2030,
                mContext.getResources().getString(R.string.frontend_model));
        // 设置TTS后端模型类型
        mTTSPlayer.setOption(2031,
                mContext.getResources().getString(R.string.backend_lzl));

        mTTSPlayer.setTTSListener(new SpeechSynthesizerListener() {

            @Override
            public void onEvent(int event) {
                switch (event) {
                    case 2101:
                        log_i("onInitFinish");
                        break;
                    case 2102:
                        log_i("beginSynthesizer");
                        break;
                    case 2103:
                        log_i("endSynthesizer");
                        break;
                    case 2104:
                        log_i("beginBuffer");
                        break;
                    case 2105:
                        log_i("bufferReady");
                        break;
                    case 2106:
                        log_i("onPlayBegin");
                        if (ttsListener != null) {
                            // TTSPlay has already sent the same text before asking for focus, so
                            // one TTSPlay call leads to two TTSPlayText calls.
                            ttsListener.TTSPlayText(mText);
                        }
                        break;
                    case 2107:
                        log_i("onPlayEnd");
                        // Cleared before the callbacks, so a listener that starts new speech from
                        // inside them reaches the play branch of requestSuccess.
                        isPlaying = false;
                        if(ttsListener!=null){
                            if(isWakeup){
                                isWakeup=false;
                                ttsListener.TTSWakeUpFinish();

                                Log.d(TAG, "onEvent() called with: type = [" + event + "]");
                            }else {
                                ttsListener.TTSSpeakFinish();
                            }
                            // Follows either end callback, so it fires at every play end while a
                            // listener is set.
                            ttsListener.TTSPlayFinish();
                        }

                        break;
                    case 2108:
                        log_i("pause");
                        break;
                    case 2109:
                        log_i("resume");
                        break;
                    case 2111:
                        log_i("stop");
                        break;
                    case 2112:
                        log_i("release");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int what, String msg) {
            }
        });

        // 初始化合成引擎
        mTTSPlayer.init("");
    }

    private void log_i(String s) {
        Log.i("xx", s);
    }

    /**
     * tts播放
     *
     * @param text
     */
    public void TTSPlay(final String text) {

        mText = text;
        // When focus is granted, requestSuccess runs inside this call, so playback starts before
        // TTSPlay returns.
        mFocusManager.requestShort();
        if (ttsListener != null) {
            ttsListener.TTSPlayText(text);
        }

    }

    public void TTSPlayWake() {
        //停掉tts
        stopTTS();

        isWakeup = true;
        isPlaying = false;
        mText = mContext.getResources().getString(R.string.speech_wakeup);
        mFocusManager.requestShort();

    }

    /**
     * 停止TTS
     */
    public void stopTTS() {
        if (mTTSPlayer != null) {
            mTTSPlayer.stop();
            isPlaying = false;
        }

    }

    public void abandonFocus(){
        mFocusManager.abandon();
    }

    @Override
    public void requestSuccess() {
        // Works as a toggle: if something is already playing, a new grant stops it instead of
        // playing mText. For example, two TTSPlay calls with no play end between them speak the
        // first text and then stop at the second.
        if (!isPlaying) {
            Log.d(TAG, "TTSPlay() called with: text = [" + mText + "]");
            // 文本播放
            mTTSPlayer.playText(mText);
            isPlaying = true;
        } else {
            mTTSPlayer.stop();
            isPlaying = false;
        }
    }

    @Override
    public void requestFail() {
        stopTTS();

    }

    @Override
    public void AudioFocusChange(int type) {
        switch (type) {
            // Only a transient loss stops speech. RESUME and STOP are ignored, so nothing restarts
            // when focus comes back.
            case AudioMessage.PAUSE:
                stopTTS();
                break;
            default:
                break;
        }
    }
    /**
     * Marks the next play end as a wake-up end without going through TTSPlayWake.
     */
    public void setWakeup(boolean isWake){
        this.isWakeup=isWake;
    }

    /**
     * 销毁TTS
     */
    public void releaseTTS() {
        if (mTTSPlayer != null) {
            mTTSPlayer.release(2401, null);

        }
    }
}
