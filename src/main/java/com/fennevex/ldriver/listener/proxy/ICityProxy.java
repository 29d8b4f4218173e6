/*
 * Requests the city list for the given user id string.
 */
package com.fennevex.ldriver.listener.proxy;

public interface ICityProxy {
    void getCityList(String userId);
}
