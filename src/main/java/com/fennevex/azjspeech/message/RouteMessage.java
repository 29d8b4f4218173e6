package com.fennevex.azjspeech.message;

/**
 * route message
 * route mess : 5xxx
 */

public class RouteMessage {

    /**
     * Route codes occupy 5000-5999; new codes should stay in that range.
     */
    public static final int OPEN_ROUTE = 5000;

}
