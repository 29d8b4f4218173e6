/*
 * Callbacks that push separate string fields to a view, one setter per field, plus an untyped
 * payload, the title, tips and toast messages.
 */
package com.fennevex.ldriver.listener.view.line;

public interface IWatchView {
  void updateAddr(String sz_addr);

  void updateDesc(String sz_desc);

  void updateFDTime(String fd_time);

  void notify(Object obj);

  void updateCollection(String fd_collection);

  void showToast(String string);

  void updateTitle(String sz_name);

  void updateTips(String sz_tips);

}
