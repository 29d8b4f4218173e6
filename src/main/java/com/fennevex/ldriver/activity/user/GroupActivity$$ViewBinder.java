/*
 * ButterKnife binder for GroupActivity: bind looks up four views by id in source and writes them
 * into the activity's @Bind fields, and unbind clears them again.
 */
package com.fennevex.ldriver.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class GroupActivity$$ViewBinder<T extends GroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so each of
   * these ids must exist in the bound view tree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.message_list, "field 'mMessageList'");
    target.mMessageList = finder.castView(view, R.id.message_list, "field 'mMessageList'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
  }

  /**
   * Nulling the fields drops the activity's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mMessageList = null;
    target.mTvNoData = null;
  }
}
