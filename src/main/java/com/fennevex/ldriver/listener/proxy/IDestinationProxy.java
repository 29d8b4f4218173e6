/*
 * Loads destination data either by moments id or from a result string with its JSON type. It also
 * opens the related comment, line, map, extra and more screens.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IDestinationProxy {
    void getDestinationData(String result, String jsonType);

    void initData(String momentsId);

    void goToCommentInfo();

    void goToDestinationMore(int type);

    void goToLine();

    void goToMap();

    void goToExtra();
}
