package com.fennevex.azjspeech.message;

/**
 * interactive
 * int mess : 2xxx
 */

public class InteractiveMessage {

    /**
     * Interactive codes occupy 2000-2999; new codes should stay in that range.
     */
    public static final int OPEN_INTERACTIVE = 2000;

}
