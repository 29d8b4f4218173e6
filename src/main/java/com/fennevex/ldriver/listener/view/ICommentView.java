/*
 * Gives the comment screen its feedback: changed data as an untyped result, the empty state,
 * dialog dismissal and toasts.
 */
package com.fennevex.ldriver.listener.view;

public interface ICommentView {
    void dismissDialog();

    void notifyDataSetChanged(Object result);

    void noData();

    void showToast(String msg);
}
