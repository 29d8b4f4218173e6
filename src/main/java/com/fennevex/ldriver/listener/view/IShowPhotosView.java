/*
 * Gives the photo screen its feedback: results, the empty state, dialog dismissal, and plain or
 * error toasts.
 */
package com.fennevex.ldriver.listener.view;

public interface IShowPhotosView {
    void dismissDialog();

    void noData();

    void notify(Object result);

    void showToast(String msg);

    void showToastErr(String msg);
}
