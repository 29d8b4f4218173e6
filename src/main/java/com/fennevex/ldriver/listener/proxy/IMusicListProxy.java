/*
 * Makes a single request to load the music list.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IMusicListProxy {
    void getMusicList();
}
