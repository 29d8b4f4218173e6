/*
 * Connects the seven view fields of the photo row holder to the child views of an inflated row,
 * and disconnects them again. bind looks up each id with findRequiredView and then casts the found
 * view to the field's declared type. unbind nulls the same seven fields, so it should come after
 * bind and once the row is no longer in use. The quoted field names are used only in the error
 * raised when a view is missing or has the wrong type.
 */
package com.fennevex.ldriver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class MyPhotosListAdapter$ViewHolder$$ViewBinder<T extends MyPhotosListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once when the row layout lacks this id, so each id bound here must
    // exist in the row layout.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.img_photo1, "field 'mImgPhoto1'");
    target.mImgPhoto1 = finder.castView(view, R.id.img_photo1, "field 'mImgPhoto1'");
    view = finder.findRequiredView(source, R.id.img_photo2, "field 'mImgPhoto2'");
    target.mImgPhoto2 = finder.castView(view, R.id.img_photo2, "field 'mImgPhoto2'");
    view = finder.findRequiredView(source, R.id.img_photo3, "field 'mImgPhoto3'");
    target.mImgPhoto3 = finder.castView(view, R.id.img_photo3, "field 'mImgPhoto3'");
    view = finder.findRequiredView(source, R.id.img_photo4, "field 'mImgPhoto4'");
    target.mImgPhoto4 = finder.castView(view, R.id.img_photo4, "field 'mImgPhoto4'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'mLlImg'");
    target.mLlImg = finder.castView(view, R.id.ll_img, "field 'mLlImg'");
    view = finder.findRequiredView(source, R.id.v_dirver, "field 'mVDirver'");
    target.mVDirver = finder.castView(view, R.id.v_dirver, "field 'mVDirver'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views, which lets a discarded
   * row be collected.
   */
  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mImgPhoto1 = null;
    target.mImgPhoto2 = null;
    target.mImgPhoto3 = null;
    target.mImgPhoto4 = null;
    target.mLlImg = null;
    target.mVDirver = null;
  }
}
