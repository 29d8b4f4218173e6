/*
 * Callbacks a view implements to receive list data. The pull-refresh methods deliver a list, and
 * the pull-loading methods deliver a list together with a page number or page count. Typed
 * variants carry FollowEntity and FansEntity lists, and untyped variants carry any other payload.
 * The interface also covers empty results, labelled data changes, dialog dismissal, starting an
 * activity by name, the title, toasts and prohibitUp.
 */
package com.fennevex.ldriver.listener.view.line;

import com.fennevex.ldriver.model.gson.FansEntity;
import com.fennevex.ldriver.model.gson.FollowEntity;

import java.util.List;

public interface ILineDestinationView {

  void pullLoadingFollow(List<FollowEntity> follow, int page);

  void pullRefreshFollow(List<FollowEntity> follow);

  void pullLoadingMyFans(List<FansEntity> fans, int page);

  void pullRefreshMyFans(List<FansEntity> fans);

  void pullRefresh(Object obj);

  void pullLoading(Object obj, Integer pageCount);

  void noData();

  void notifyDataSetChanged(Object obj, String label);

  void dismissDialog();

  void startActivity(String targetActivity);

  void updateTitle(String announce);

  void showToast(String string);

  void prohibitUp(boolean ishide);

}
