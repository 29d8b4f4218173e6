/*
 * Connects Map2Activity's annotated fields to their views. bind looks up each required id in
 * source, casts the view to the field's type and assigns it, and unbind clears the same four
 * fields.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.fennevex.common.utils.HorizontalListView;
import com.fennevex.ldriver.R;

public class Map2Activity$$ViewBinder<T extends com.fennevex.ldriver.activity.Map2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the layout lacks the id, so a
    // missing view is reported at bind time rather than as a later null.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.<ImageView>castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.map2, "field 'mMap2'");
    target.mMap2 = finder.<MapView>castView(view, R.id.map2, "field 'mMap2'");
    view = finder.findRequiredView(source, R.id.lv_horizontal, "field 'mLvHorizontal'");
    target.mLvHorizontal = finder.<HorizontalListView>castView(view, R.id.lv_horizontal, "field 'mLvHorizontal'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mMap2 = null;
    target.mLvHorizontal = null;
  }
}
