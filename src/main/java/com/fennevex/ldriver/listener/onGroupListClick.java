/*
 * Reports a group list toggle for one user id as on or off.
 */
package com.fennevex.ldriver.listener;

public interface onGroupListClick {
    void onGroupListClickListener(String userId, boolean on_off);
}
