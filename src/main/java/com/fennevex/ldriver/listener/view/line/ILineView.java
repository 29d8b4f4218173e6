/*
 * Callbacks a view implements to show a toast, refresh itself and close its dialog.
 */
package com.fennevex.ldriver.listener.view.line;

public interface ILineView {
  void showToast(String string);

  void update();

  void dismissDialog();

}
