/*
 * Callbacks that hand an untyped payload to a view or show a toast.
 */
package com.fennevex.ldriver.listener.view.line;

public interface IWatchListView {

  void notify(Object obj);

  void showToast(String string);

}
