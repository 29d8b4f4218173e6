/*
 * Gives the person center its feedback: an untyped UI update, a toast and finishing the activity.
 */
package com.fennevex.ldriver.listener.view;

public interface IPersonCenterView {
    void updateUI(Object result);

    void activityFinish();

    void showToast(String msg);
}
