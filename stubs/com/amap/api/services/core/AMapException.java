// Stand-in for Amap's search error type (the real SDK can't run here): the result codes the
// services hand to their listeners.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** No network connection. */
    public static final int CODE_AMAP_CLIENT_NO_NETWORK = 1804;
}
