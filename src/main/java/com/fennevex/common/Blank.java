/*
 * Declares an empty public class with no members at all.
 */
package com.fennevex.common;

public class Blank{
}
