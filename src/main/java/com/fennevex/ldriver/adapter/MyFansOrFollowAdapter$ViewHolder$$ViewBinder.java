/*
 * Wires the four row views of a fan or follow list item into a MyFansOrFollowAdapter.ViewHolder
 * through ButterKnife: bind finds each id in the source, casts it to the field's type and stores
 * it, and unbind nulls the same four fields.
 */
package com.fennevex.ldriver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class MyFansOrFollowAdapter$ViewHolder$$ViewBinder<T extends MyFansOrFollowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;

        // findRequiredView fails with the quoted field name when the id is absent, so a layout
        // missing any of these ids breaks at bind time.
        view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg'");
        target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");

        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");

        view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
        target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");

        view = finder.findRequiredView(source, R.id.tv_tuid, "field 'mTvTuid'");
        target.mTvTuid = finder.castView(view, R.id.tv_tuid, "field 'mTvTuid'");
    }

    @Override
    public void unbind(T target) {
        target.mIvImg = null;
        target.mTvTitle = null;
        target.mTvSex = null;
        target.mTvTuid = null;
    }
}
