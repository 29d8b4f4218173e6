/*
 * Looks up the title, back button, list and empty-state text of the photo list screen by resource
 * id and stores them in the target's fields. unbind sets all four fields back to null.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class ShowPhotosActivity$$ViewBinder<T extends ShowPhotosActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to its field's type, with the field name used in any
   * error message. message_list must be a ListView and tv_no_data a TextView.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field \'mTvTitle\'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field \'mTvTitle\'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field \'mBtnBack\'");
    target.mBtnBack = (ImageView) finder.castView(view, R.id.btn_back, "field \'mBtnBack\'");
    view = (View) finder.findRequiredView(source, R.id.message_list, "field \'mMessageList\'");
    target.mMessageList = (ListView) finder.castView(view, R.id.message_list, "field \'mMessageList\'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_data, "field \'mTvNoData\'");
    target.mTvNoData = (TextView) finder.castView(view, R.id.tv_no_data, "field \'mTvNoData\'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mMessageList = null;
    target.mTvNoData = null;
  }
}
