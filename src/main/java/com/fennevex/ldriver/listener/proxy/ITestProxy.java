/*
 * Passes an untyped object when querying the internet connection status.
 */
package com.fennevex.ldriver.listener.proxy;

public interface ITestProxy {
    void getInternetStatus(Object o);
}
