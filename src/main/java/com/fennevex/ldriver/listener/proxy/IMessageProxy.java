/*
 * Loads messages and message lists by id, together with line and destination data. It also opens a
 * line from a result string and a name.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IMessageProxy {
    void getMessageData();

    void getLineData();

    void getLineDestination();

    void getMDD(String result, String jsonType);

    void goToLine(String result, String diyName);

    void getMessageListData(int messageId);
}
