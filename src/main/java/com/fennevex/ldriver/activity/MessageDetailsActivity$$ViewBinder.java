/*
 * Attaches MessageDetailsActivity's title text, back button and list fields to the views with
 * matching ids inside the source, and sets the same three fields back to null on unbind.
 */
package com.fennevex.ldriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;

public class MessageDetailsActivity$$ViewBinder<T extends MessageDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
        target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
        view = finder.findRequiredView(source, R.id.message_list, "field 'mMessageList'");
        target.mMessageList = finder.castView(view, R.id.message_list, "field 'mMessageList'");
    }

    /**
     * Unbinding drops the three view references so the target no longer holds them; the fields
     * must not be used after this until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mBtnBack = null;
        target.mMessageList = null;
    }
}
