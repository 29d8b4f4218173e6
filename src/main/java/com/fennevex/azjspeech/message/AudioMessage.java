/*
 * Pause, resume and stop codes that AudioFocusManager hands to an AudioListener.
 */
package com.fennevex.azjspeech.message;

/**
 * audio
 */

public class AudioMessage {

    public  static final int PAUSE = 110;

    public static final int RESUME = 111;

    public static final int STOP = 112;

}
