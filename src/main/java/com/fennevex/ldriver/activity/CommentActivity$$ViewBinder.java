/*
 * Wires a CommentActivity's four views from their layout ids into its fields. bind looks up each
 * view as required, casts it to the field's type and stores it in the target. The back button also
 * gets a debounced click listener that calls the target's no-argument onClick. unbind nulls the
 * same four fields.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennevex.ldriver.R;

public class CommentActivity$$ViewBinder<T extends com.fennevex.ldriver.activity.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The quoted description names
    // the field and method in that failure's message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_more_item, "field 'mLvMoreItem'");
    target.mLvMoreItem = finder.castView(view, R.id.lv_more_item, "field 'mLvMoreItem'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the back button view.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mLvMoreItem = null;
    target.mTvNoData = null;
  }
}
