/*
 * Binds the views of PhotosDetailsActivity's layout to its fields when the activity calls
 * ButterKnife.bind(this). Each view is found by id and cast to its field's type. unbind nulls the
 * same seven fields.
 */
package com.fennevex.ldriver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

/**
 * The bound on T lets the binder assign the activity's package-private fields directly.
 */
public class PhotosDetailsActivity$$ViewBinder<T extends com.fennevex.ldriver.activity.PhotosDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong class stops binding with the quoted field description.
   * Fields before the failure stay assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.id_viewPager, "field 'mIdViewPager'");
    target.mIdViewPager = finder.castView(view, R.id.id_viewPager, "field 'mIdViewPager'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.btn_location, "field 'mBtnLocation'");
    target.mBtnLocation = finder.castView(view, R.id.btn_location, "field 'mBtnLocation'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.ll_navi, "field 'mLlNavi'");
    target.mLlNavi = finder.castView(view, R.id.ll_navi, "field 'mLlNavi'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mIdViewPager = null;
    target.mTvAddress = null;
    target.mBtnLocation = null;
    target.mTvTime = null;
    target.mLlNavi = null;
  }
}
