/*
 * Looks up ten views of the settings screen by resource id and stores each one in the matching
 * field of the target activity, then clears those fields on unbind. SettingActivity calls
 * ButterKnife.bind with itself as both target and source, so every lookup runs against its content
 * view; unbind later sets the same ten fields back to null.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same local view carries each lookup into its cast. findRequiredView fails when an id is
   * absent from the layout, and castView checks the type; both quote the field name in their error
   * message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field \'mTvTitle\'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field \'mTvTitle\'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field \'mBtnBack\'");
    target.mBtnBack = (ImageView) finder.castView(view, R.id.btn_back, "field \'mBtnBack\'");
    view = (View) finder.findRequiredView(source, R.id.iv_img, "field \'mIvImg\'");
    target.mIvImg = (ImageView) finder.castView(view, R.id.iv_img, "field \'mIvImg\'");
    view = (View) finder.findRequiredView(source, R.id.rl_icon, "field \'mRlIcon\'");
    target.mRlIcon = (RelativeLayout) finder.castView(view, R.id.rl_icon, "field \'mRlIcon\'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field \'mTvName\'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field \'mTvName\'");
    view = (View) finder.findRequiredView(source, R.id.tv_sex, "field \'mTvSex\'");
    // tv_sex is cast to ImageView, not TextView, so the layout must hold an ImageView under that
    // id or binding fails here.
    target.mTvSex = (ImageView) finder.castView(view, R.id.tv_sex, "field \'mTvSex\'");
    view = (View) finder.findRequiredView(source, R.id.tv_addr, "field \'mTvAddr\'");
    target.mTvAddr = (TextView) finder.castView(view, R.id.tv_addr, "field \'mTvAddr\'");
    view = (View) finder.findRequiredView(source, R.id.verson_update, "field \'mVersonUpdate\'");
    target.mVersonUpdate = (RelativeLayout) finder.castView(view, R.id.verson_update, "field \'mVersonUpdate\'");
    view = (View) finder.findRequiredView(source, R.id.login_out, "field \'mLoginOut\'");
    target.mLoginOut = (Button) finder.castView(view, R.id.login_out, "field \'mLoginOut\'");
    view = (View) finder.findRequiredView(source, R.id.iv_voice_state, "field \'mIvVoiceState\'");
    target.mIvVoiceState = (ImageView) finder.castView(view, R.id.iv_voice_state, "field \'mIvVoiceState\'");
  }

  /**
   * Nulls every field that bind set, which drops the activity's references to its views; none of
   * them may be used after this runs.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mIvImg = null;
    target.mRlIcon = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvAddr = null;
    target.mVersonUpdate = null;
    target.mLoginOut = null;
    target.mIvVoiceState = null;
  }
}
