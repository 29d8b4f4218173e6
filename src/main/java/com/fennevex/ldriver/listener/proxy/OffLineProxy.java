/*
 * Makes a single request, with no arguments, to check the internet connection status.
 */
package com.fennevex.ldriver.listener.proxy;

public interface OffLineProxy {
    void getInternetStatus();
}
