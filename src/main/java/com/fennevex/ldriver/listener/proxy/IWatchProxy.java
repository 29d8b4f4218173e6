/*
 * Loads watch data by moments id, or from a result string and its JSON type.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IWatchProxy {
    void getFDD(String result,String jsonType);

    void getWatchData(String momentsId);
}
