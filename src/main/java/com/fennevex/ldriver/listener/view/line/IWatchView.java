package com.fennevex.ldriver.listener.view.line;

/**
 * Callbacks for the watch detail screen; each field is pushed as a separate string.
 */
public interface IWatchView {
  void updataAddr(String sz_addr);

  void updataDesc(String sz_desc);

  void updataFDTime(String fd_time);

  void notify(Object obj);

  void updataCollection(String fd_collection);

  void showToast(String string);

  void updataTitle(String sz_name);

  void updataTips(String sz_tips);

}
