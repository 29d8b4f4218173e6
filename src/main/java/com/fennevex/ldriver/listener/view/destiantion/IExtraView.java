/*
 * Callbacks for passing untyped payloads to a view through notify, notifyMyLine and notifyHotel,
 * plus dialog dismissal and toasts.
 */
package com.fennevex.ldriver.listener.view.destiantion;

public interface IExtraView {
  void notify(Object obj);

  void dismissDialog();

  void showToast(String string);

  void notifyMyLine(Object obj);

  void notifyHotel(Object obj);

}
