/*
 * Integer codes for personal-area commands, 1000 through 1006, one for each screen such as route,
 * photo, motorcade, collect, site and offline map.
 */
package com.fennevex.azjspeech.message;

/**
 * personal mess : 1xxx
 */

public class PersonalMessage {

    public static final int OPEN_PERSONAL = 1000;
    public static final int OPEN_MY_ROUTE = 1001;
    public static final int OPEN_MY_PHOTO = 1002;
    public static final int OPEN_MY_MOTORCADE = 1003;
    public static final int OPEN_MY_COLLECT = 1004;
    public static final int OPEN_MY_SITE = 1005;
    public static final int OPEN_OFFLINE_MAP = 1006;


}
