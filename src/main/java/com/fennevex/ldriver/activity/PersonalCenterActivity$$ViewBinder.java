/*
 * Binds the views of PersonalCenterActivity's layout to its fields, and clears those fields again
 * afterwards. bind runs when the activity calls ButterKnife.bind(this) in onCreate. Each view is
 * looked up in the source by resource id and then cast to the declared type of the field that
 * receives it. unbind sets the same eighteen fields back to null, so the activity no longer holds
 * the views.
 */
package com.fennevex.ldriver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

/**
 * The generic bound lets bind and unbind assign the package-private fields of
 * PersonalCenterActivity or any subclass of it without a cast of the target.
 */
public class PersonalCenterActivity$$ViewBinder<T extends com.fennevex.ldriver.activity.PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout that lacks any of these ids makes binding fail, with the
   * quoted field description naming the missing one. Fields are filled in the order listed, so a
   * failure leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView searches the source, which for an activity is its content view. The id
    // alone selects the view; the string is used only in the failure message.
    view = finder.findRequiredView(source, R.id.btn_location, "field 'mBtnLocation'");
    // castView converts the found view to the field's declared type, here TextView. A view of
    // another class in the layout makes this step fail instead of producing a wrong reference.
    target.mBtnLocation = finder.castView(view, R.id.btn_location, "field 'mBtnLocation'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_main_message, "field 'mTvMainMessage'");
    target.mTvMainMessage = finder.castView(view, R.id.tv_main_message, "field 'mTvMainMessage'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'mRlMessage'");
    target.mRlMessage = finder.castView(view, R.id.rl_message, "field 'mRlMessage'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow'");
    target.mTvFollow = finder.castView(view, R.id.tv_follow, "field 'mTvFollow'");
    view = finder.findRequiredView(source, R.id.rl_follow, "field 'mRlFollow'");
    target.mRlFollow = finder.castView(view, R.id.rl_follow, "field 'mRlFollow'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'mTvFans'");
    target.mTvFans = finder.castView(view, R.id.tv_fans, "field 'mTvFans'");
    view = finder.findRequiredView(source, R.id.rl_fans, "field 'mRlFans'");
    target.mRlFans = finder.castView(view, R.id.rl_fans, "field 'mRlFans'");
    view = finder.findRequiredView(source, R.id.rl_center, "field 'mRlCenter'");
    target.mRlCenter = finder.castView(view, R.id.rl_center, "field 'mRlCenter'");
    view = finder.findRequiredView(source, R.id.img_center_line, "field 'mImgCenterLine'");
    target.mImgCenterLine = finder.castView(view, R.id.img_center_line, "field 'mImgCenterLine'");
    view = finder.findRequiredView(source, R.id.img_center_team, "field 'mImgCenterTeam'");
    target.mImgCenterTeam = finder.castView(view, R.id.img_center_team, "field 'mImgCenterTeam'");
    view = finder.findRequiredView(source, R.id.img_center_setting, "field 'mImgCenterSetting'");
    target.mImgCenterSetting = finder.castView(view, R.id.img_center_setting, "field 'mImgCenterSetting'");
    view = finder.findRequiredView(source, R.id.img_center_photos, "field 'mImgCenterPhotos'");
    target.mImgCenterPhotos = finder.castView(view, R.id.img_center_photos, "field 'mImgCenterPhotos'");
    view = finder.findRequiredView(source, R.id.img_center_collection, "field 'mImgCenterCollection'");
    target.mImgCenterCollection = finder.castView(view, R.id.img_center_collection, "field 'mImgCenterCollection'");
    view = finder.findRequiredView(source, R.id.img_center_offmap, "field 'mImgCenterOffmap'");
    target.mImgCenterOffmap = finder.castView(view, R.id.img_center_offmap, "field 'mImgCenterOffmap'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so every view reference the binder set is
   * released once the target is unbound.
   */
  @Override public void unbind(T target) {
    target.mBtnLocation = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mImgIcon = null;
    target.mTvUsername = null;
    target.mTvMainMessage = null;
    target.mRlMessage = null;
    target.mTvFollow = null;
    target.mRlFollow = null;
    target.mTvFans = null;
    target.mRlFans = null;
    target.mRlCenter = null;
    target.mImgCenterLine = null;
    target.mImgCenterTeam = null;
    target.mImgCenterSetting = null;
    target.mImgCenterPhotos = null;
    target.mImgCenterCollection = null;
    target.mImgCenterOffmap = null;
  }
}
