/*
 * Integer codes for map commands, numbered 6000 through 6012 with no gaps. Open and close pairs
 * such as motorcade, scene photo and pavement take adjacent values, and the 6xxx block keeps them
 * apart from the other message classes.
 */
package com.fennevex.azjspeech.message;

/**
 * map message
 * map mess : 6xxx
 */

public class MapMessage {

    public static final int OPEN_MAP = 6000;

    public  static final int GO_MY_CAR = 6001;
    public static final int FIND_POI = 6002;
    public static final int FIND_NEARBY = 6003;
    public static final int NAVIGATION = 6004;
    public static final  int INCREASE_MAP = 6005;
    public  static final int DEFLATION_MAP = 6006;
    public static final int OPEN_MOTORCADE = 6007;
    public static final int CLOSE_MOTORCADE = 6008;

    public static final int OPEN_SCENE_PHOTO = 6009;
    public static final int CLOSE_SCENE_PHOTO = 6010;

    public static final int OPEN_PAVEMENT = 6011;
    public static final int CLOSE_PAVEMENT = 6012;


}
