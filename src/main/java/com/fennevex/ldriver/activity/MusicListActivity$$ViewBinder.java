/*
 * Links MusicListActivity's music list, title text and back button fields to the views with
 * matching ids in the source, and nulls those three fields when unbound.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class MusicListActivity$$ViewBinder<T extends MusicListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required and its result is cast to the field's type; the quoted field
        // name describes the field if the view is missing or of another type.
        view = finder.findRequiredView(source, R.id.lv_music_list, "field 'mLvMusicList'");
        target.mLvMusicList = finder.castView(view, R.id.lv_music_list, "field 'mLvMusicList'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
        target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    }

    @Override
    public void unbind(T target) {
        target.mLvMusicList = null;
        target.mTvTitle = null;
        target.mBtnBack = null;
    }
}
