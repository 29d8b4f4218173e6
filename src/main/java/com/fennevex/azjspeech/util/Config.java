/*
 * Holds the app key and secret as public string constants.
 */
package com.fennevex.azjspeech.util;

public  class Config
{
    public static final String appKey="YOUR_APP_KEY";
    public static final String secret="YOUR_APP_SECRET";
}
