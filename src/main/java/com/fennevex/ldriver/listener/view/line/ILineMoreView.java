/*
 * Callbacks through which a view receives an untyped data change and shows a toast.
 */
package com.fennevex.ldriver.listener.view.line;

public interface ILineMoreView {

  void notifyDataSetChanged(Object obj);

  void showToast(String string);

}
