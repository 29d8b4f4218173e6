/*
 * Gives the group screen its feedback: an untyped result, the empty state and toast messages.
 */
package com.fennevex.ldriver.listener.view;

public interface IGroupView {
    void notify(Object result);

    void noData();

    void showToast(String msg);
}
