/*
 * Makes a single request, with no arguments, for the watch list data.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IWatchListProxy {

    void getWatchListData();
}
