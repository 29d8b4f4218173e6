/*
 * Integer codes for destination commands, kept in the 4000 block.
 */
package com.fennevex.azjspeech.message;

/**
 * destination
 */


/**
 * dis mess : 4xxx
 */
public class DestinationMessage {

    public static final int OPEN_DESTINATION = 4000;

    public static final int OPEN_CITY = 4001;

}
