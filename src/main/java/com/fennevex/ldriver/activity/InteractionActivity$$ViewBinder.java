/*
 * Wires an InteractionActivity's eight views from their layout ids into its fields, casting each
 * to the field's declared type. No click listeners are attached here; InteractionActivity.init
 * registers its own. unbind nulls the same eight fields.
 */
package com.fennevex.ldriver.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.fennevex.ldriver.R;

public class InteractionActivity$$ViewBinder<T extends com.fennevex.ldriver.activity.InteractionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The quoted description names
    // the field in that failure's message.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.test_recycler_view, "field 'mRecyclerView'");
    // The cast target is RecyclerView, so the view with this id must be a RecyclerView or a
    // subclass of it.
    target.mRecyclerView = finder.castView(view, R.id.test_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.test_recycler_view_frame, "field 'mRecyclerViewFrame'");
    // The pull-to-refresh frame that wraps the recycler view. The activity hooks its refresh and
    // load-more callbacks onto it.
    target.mRecyclerViewFrame = finder.castView(view, R.id.test_recycler_view_frame, "field 'mRecyclerViewFrame'");
    // Despite its id, this view is bound to a TextView field, so castView needs a TextView at that
    // id.
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    view = finder.findRequiredView(source, R.id.tv_location_city, "field 'mTvLocationCity'");
    target.mTvLocationCity = finder.castView(view, R.id.tv_location_city, "field 'mTvLocationCity'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    // Bound as a ListView; the activity fills it with the channel list.
    view = finder.findRequiredView(source, R.id.ll_channel_list, "field 'mLlChannelList'");
    target.mLlChannelList = finder.castView(view, R.id.ll_channel_list, "field 'mLlChannelList'");
    view = finder.findRequiredView(source, R.id.rl_channel, "field 'mRlChannel'");
    target.mRlChannel = finder.castView(view, R.id.rl_channel, "field 'mRlChannel'");
  }

  /**
   * Clears only the field references. Listeners the activity set on these views stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mRecyclerView = null;
    target.mRecyclerViewFrame = null;
    target.mSpinner = null;
    target.mTvLocationCity = null;
    target.mTvNoData = null;
    target.mLlChannelList = null;
    target.mRlChannel = null;
  }
}
