/*
 * Gives the login screen its feedback: dismissing the dialog, showing a toast and reporting a
 * successful login.
 */
package com.fennevex.ldriver.listener.view;

public interface ILoginView {
    void dismissDialog();

    void showToast(String msg);

    void loginSuccess();
}
