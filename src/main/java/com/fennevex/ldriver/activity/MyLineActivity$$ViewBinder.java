/*
 * Connects MyLineActivity's five view fields to their layout views by id and clears them again.
 * bind looks up each required view in source and casts it to the field's type, passing a field
 * description for the error raised when a view is missing or has the wrong type. unbind sets the
 * same fields back to null so the activity no longer holds the views.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.common.utils.PullToRefreshLayout;
import com.fennevex.common.utils.PullableGridView;
import com.fennevex.ldriver.R;

public class MyLineActivity$$ViewBinder<T extends com.fennevex.ldriver.activity.MyLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = (View) finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (PullableGridView) finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'mRefreshView'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = (TextView) finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
  }

  /**
   * Clears exactly the five fields that bind sets, so a field added to bind needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mContentView = null;
    target.mRefreshView = null;
    target.mTvNoData = null;
  }
}
