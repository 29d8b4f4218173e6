/*
 * Connects CollectionActivity's nine view fields to their views. bind finds each id in source and
 * casts it into the matching field, and unbind sets the same nine fields to null. The title and
 * back views come first, then the seven collection icons whose clicks CollectionActivity turns
 * into MyLineActivity launches.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class CollectionActivity$$ViewBinder<T extends com.fennevex.ldriver.activity.CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup needs the id to be present in source; the quoted text names the field
    // the finder reports on.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.iv_collection_destination, "field 'mIvCollectionDestination'");
    target.mIvCollectionDestination = finder.castView(view, R.id.iv_collection_destination, "field 'mIvCollectionDestination'");
    view = finder.findRequiredView(source, R.id.iv_collection_line, "field 'mIvCollectionLine'");
    target.mIvCollectionLine = finder.castView(view, R.id.iv_collection_line, "field 'mIvCollectionLine'");
    view = finder.findRequiredView(source, R.id.iv_collection_own_point, "field 'mIvCollectionOwnPoint'");
    target.mIvCollectionOwnPoint = finder.castView(view, R.id.iv_collection_own_point, "field 'mIvCollectionOwnPoint'");
    view = finder.findRequiredView(source, R.id.iv_collection_photos, "field 'mIvCollectionPhotos'");
    target.mIvCollectionPhotos = finder.castView(view, R.id.iv_collection_photos, "field 'mIvCollectionPhotos'");
    view = finder.findRequiredView(source, R.id.iv_collection_camp, "field 'mIvCollectionCamp'");
    target.mIvCollectionCamp = finder.castView(view, R.id.iv_collection_camp, "field 'mIvCollectionCamp'");
    view = finder.findRequiredView(source, R.id.iv_collection_parking, "field 'mIvCollectionParking'");
    target.mIvCollectionParking = finder.castView(view, R.id.iv_collection_parking, "field 'mIvCollectionParking'");
    // This is the last binding; fields are assigned in order, so a missing id earlier stops every
    // assignment after it.
    view = finder.findRequiredView(source, R.id.iv_collection_gd_point, "field 'mIvCollectionGdPoint'");
    target.mIvCollectionGdPoint = finder.castView(view, R.id.iv_collection_gd_point, "field 'mIvCollectionGdPoint'");
  }

  /**
   * Releases every view reference bound above, leaving the activity's fields null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mIvCollectionDestination = null;
    target.mIvCollectionLine = null;
    target.mIvCollectionOwnPoint = null;
    target.mIvCollectionPhotos = null;
    target.mIvCollectionCamp = null;
    target.mIvCollectionParking = null;
    target.mIvCollectionGdPoint = null;
  }
}
