/*
 * Connects CityActivity's five view fields to their views. bind looks up each id in source, casts
 * the view to the field's type and assigns it. unbind clears the same five fields. The quoted
 * strings name the target field in the finder's messages.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.common.utils.QuickIndexBar;
import com.fennevex.ldriver.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class CityActivity$$ViewBinder<T extends com.fennevex.ldriver.activity.CityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView needs the id to exist in source, so a layout without it fails here instead
    // of leaving the field null.
    view = finder.findRequiredView(source, R.id.lv_main, "field 'mLvMain'");
    target.mLvMain = finder.castView(view, R.id.lv_main, "field 'mLvMain'");
    view = finder.findRequiredView(source, R.id.bar, "field 'mBar'");
    target.mBar = finder.castView(view, R.id.bar, "field 'mBar'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
  }

  /**
   * Drops each view reference so the activity stops holding onto its views.
   */
  @Override public void unbind(T target) {
    target.mLvMain = null;
    target.mBar = null;
    target.mTvCenter = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
  }
}
