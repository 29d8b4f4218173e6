/*
 * Integer codes for music commands, 3000 through 3007. PAUSE here is 3003, not AudioMessage.PAUSE,
 * which is 110, so the two cannot be swapped.
 */
package com.fennevex.azjspeech.message;

/**
 * music message
 * music mess : 3xxx
 */

public class MusicMessage {

    public  static final int OPEN_MUSIC = 3000;
    public static final int PREVIOUS = 3001;
    public static final int NEXT = 3002;
    public static final int PAUSE = 3003;
    public static final int PLAY = 3004;
    public static final int OPEN_LIST = 3005;
    public static final int VOLUME_UP = 3006;
    public static final int VOLUME_DOWN = 3007;

}
