/*
 * Takes audio focus on the music stream and turns the system's focus changes into AudioMessage
 * codes for a single AudioListener. requestLong asks for lasting focus and requestShort for
 * transient focus, and both report the immediate grant or refusal through requestSuccess or
 * requestFail before returning. After that, the shared afChangeListener maps a transient loss to
 * PAUSE, regained focus to RESUME and a permanent loss to STOP. abandon releases whatever was
 * requested through that same listener.
 */
package com.fennevex.azjspeech.module;

import android.content.Context;
import android.media.AudioManager;

import com.fennevex.azjspeech.message.AudioMessage;

/**
 * Requests and releases audio focus
 *
 */

public class AudioFocusManager {

    private AudioListener audioListener;
    private AudioManager  audioManager;
    private Context       mContext;
    /**
     * audioListener may be null, since every callback path checks it.
     */
    public AudioFocusManager(Context context, AudioListener audioListener) {
        this.audioListener = audioListener;
        this.mContext=context;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 长音频循环
     */

    public void requestLong() {
        // The result is only the immediate answer, and later focus changes arrive through
        // afChangeListener instead.
        int result = audioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (audioListener != null) {
                audioListener.requestSuccess();
            }

        } else {
            if (audioListener != null) {
                audioListener.requestFail();
            }

        }
    }

    /**
     * 短音频快速切换
     */
     public void requestShort() {
         int result = audioManager.requestAudioFocus(afChangeListener,
                 // Use the music stream.
                 AudioManager.STREAM_MUSIC,
                 // Request transient focus.
                 AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
         if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
             if (audioListener != null) {
                 audioListener.requestSuccess();
             }

         } else {
             if (audioListener != null) {
                 audioListener.requestFail();
             }

         }


     }
    /**
     * 释放audio焦点
     */
    public void abandon(){
        // Passes the same afChangeListener instance that both requests registered, which is how
        // AudioManager matches this release to them.
        audioManager.abandonAudioFocus(afChangeListener);


    }
    //listener
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        //监听事件
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient losses that allow ducking are not one of these three cases and produce no
            // callback.
            if(focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
                //短暂讲话暂停事件
                if(audioListener!=null){
                    audioListener.AudioFocusChange(AudioMessage.PAUSE);
                }
            }else if(focusChange==AudioManager.AUDIOFOCUS_GAIN){
                //重新获取到焦点
                if(audioListener!=null){
                    audioListener.AudioFocusChange(AudioMessage.RESUME);
                }

            }else if(focusChange==AudioManager.AUDIOFOCUS_LOSS){
                if(audioListener!=null){
                    audioListener.AudioFocusChange(AudioMessage.STOP);
                }
            }




        }
    };

}
