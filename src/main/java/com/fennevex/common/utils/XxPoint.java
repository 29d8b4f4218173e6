/*
 * Mutable integer latitude and longitude pair, returned by XxEcodeParser.decodeEnhance.
 */
package com.fennevex.common.utils;

public class XxPoint {
    public int lat;
    public int lon;
}
