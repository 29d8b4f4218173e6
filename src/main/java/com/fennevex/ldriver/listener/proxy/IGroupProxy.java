/*
 * Fetches group data, updates one's own position and sets a user's on/off state.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IGroupProxy {
    void getGroupData();
    void updateMyPosition();
    void setGroupOn_Off(String userId, boolean on_off);
}
