// Stand-in for Amap's PathPlanningStrategy (the real SDK can't run here): route strategies.
package com.amap.api.navi.enums;

public class PathPlanningStrategy {
    public static final int DRIVING_DEFAULT = 0;
}
