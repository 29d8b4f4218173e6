// Stand-in for Amap's NaviType (the real SDK can't run here): navigation by GPS or simulated.
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
