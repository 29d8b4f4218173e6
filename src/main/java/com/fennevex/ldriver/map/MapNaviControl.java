/*
 * Declares an empty class with no fields or methods.
 */
package com.fennevex.ldriver.map;

public class MapNaviControl {
}
