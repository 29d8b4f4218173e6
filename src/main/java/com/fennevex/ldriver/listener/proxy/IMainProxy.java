/*
 * Requests the main screen's line and destination data, messages, user center update and music
 * list.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IMainProxy {
    void getLineAndDestination();

    void getMessage();

    void updateUserCenter();

    void getMusicList();
}
