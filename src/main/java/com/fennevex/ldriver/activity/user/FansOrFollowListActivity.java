/*
 * Shows a fans list or a follow list in a pull-to-refresh grid, chosen by the "type" intent extra.
 * initProxy builds the presenter, wraps it through ModifyInternetProxy and at once requests the
 * first list. The presenter answers through the ILineDestinationView callbacks, which hide the
 * no-data label, dismiss the progress dialog, finish the pull gesture and feed one shared
 * MyFansOrFollowAdapter. Refresh and load-more gestures call the presenter again with the same
 * type. The adapter is created by whichever callback arrives first and reused afterwards, and item
 * clicks pass the tapped user's uid to the proxy.
 */
package com.fennevex.ldriver.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.PullToRefreshLayout;
import com.fennevex.common.utils.PullableGridView;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyFansOrFollowAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILineDestinationProxy;
import com.fennevex.ldriver.listener.view.line.ILineDestinationView;
import com.fennevex.ldriver.model.gson.FansEntity;
import com.fennevex.ldriver.model.gson.FollowEntity;
import com.fennevex.ldriver.presenter.IFansOrFollowPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 粉丝或关注列表
 */
public class FansOrFollowListActivity extends BaseActivity implements ILineDestinationView, View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    //刷新加载更多控件
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Grid showing the rows; prohibitUp forwards to it, and it is the AdapterView whose positions
     * onItemClick receives.
     */
    private PullableGridView mGridView;
    //定位按钮
    private TextView mLocation;
    private ImageView mBack;

    /**
     * Empty-state label shown by noData and hidden again by each list or refresh callback.
     */
    private TextView mTvNoData;

    //title
    private TextView mTitle;

    /**
     * Presenter called directly for refresh and load-more, while the first request and item clicks
     * go through proxy.
     */
    private IFansOrFollowPresenter iFansOrFollowPresenter;

    /**
     * Object returned by ModifyInternetProxy.bind for the presenter, used for the first list
     * request and for getInteraction calls.
     */
    private ILineDestinationProxy proxy;

    /**
     * One adapter serves both list kinds; it is null until the first callback with data creates it
     * and attaches it to the grid.
     */
    private MyFansOrFollowAdapter mAdapter;

    /**
     * The last list handed to the adapter (load-more hands one page; the adapter appends it).
     */
    private List<FansEntity> mFansDatas;//粉丝

    /**
     * Last follow list handed to the adapter, the counterpart of mFansDatas.
     */
    private List<FollowEntity> mFollowDatas;//关注

    /**
     * Expected to be "fans" or "follow"; read once in initData and reused for refresh, load-more
     * and click handling.
     */
    private String mType;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        iFansOrFollowPresenter = new IFansOrFollowPresenter(this, this);
        // The cast requires the object bind() returns to implement ILineDestinationProxy.
        proxy = (ILineDestinationProxy) new ModifyInternetProxy(iFansOrFollowPresenter).bind();
        // initData needs proxy for its request, so it must run after the bind above.
        initData();
        return iFansOrFollowPresenter;
    }

    private void initData() {

        // The launching intent must carry a non-null "type" extra, because the equals calls below
        // are made on it.
        mType = getIntent().getStringExtra("type");

        // Only "fans" and "follow" set a title; mTitle is looked up in init(), so this relies on
        // init() having run before initProxy().
        if(mType.equals("fans")) {
            mTitle.setText("粉丝");

        } else if(mType.equals("follow")) {
            mTitle.setText("关注");
        }

        // The dialog stays up until a later callback such as pullRefresh, showToast or one of the
        // list callbacks dismisses it.
        ShowAlterProgressDialog(this);
        proxy.getFansOrFollowListData(mType);
    }

    @Override
    public void init() {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mGridView = (PullableGridView) findViewById(R.id.content_view);
        mLocation = (TextView) findViewById(R.id.btn_location);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);

        // The shared layout has a location button this screen hides; its click listener is still
        // set, but onClick ignores that id.
        mLocation.setVisibility(View.GONE);


        mLocation.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        // Reuses the activity_line_destination layout; init() looks up its refresh_view,
        // content_view and other ids.
        return R.layout.activity_line_destination;
    }

    @Override
    public void pullLoading(Object data, Integer pageCount) {
        // Generic load-more callback that routes data through initGridViewLoad with an empty type,
        // then ends the load-more gesture.
        mTvNoData.setVisibility(View.GONE);
        initGridViewLoad(data, pageCount, "");
        mPullToRefreshLayout.loadmoreFinish(0);
    }

    @Override
    public void pullRefresh(Object data) {
        // data is ignored here; this only clears the label, the dialog and the refresh spinner.
        mTvNoData.setVisibility(View.GONE);
        DismissProgressDialog();
        mPullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void updateTitle(String title) {

    }

    @Override
    public void notifyDataSetChanged(Object data, String type) {
        // data must be a List of FansEntity for "fans" or of FollowEntity for "follow", since
        // initGridViewLoad casts it by type.
        mTvNoData.setVisibility(View.GONE);
        initGridViewLoad(data, 0, type);
    }

    @Override
    public void showToast(String message) {
        DismissProgressDialog();
        // A request that ends in a message still stops the refresh spinner here.
        ToastFactory.getToast(getApplicationContext(), message).show();
        mPullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void pullLoadingMyFans(List<FansEntity> showList, int page) {
        // Load-more result for fans: the first call creates the adapter, and later calls reuse it
        // and notify the grid.
        mFansDatas = showList;
        mTvNoData.setVisibility(View.GONE);
        DismissProgressDialog();
        mPullToRefreshLayout.loadmoreFinish(0);
        if (mAdapter != null) {
            mAdapter.setLoadFansList(showList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyFansOrFollowAdapter(this);
            mAdapter.setLoadFansList(showList);
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void pullRefreshMyFans(List<FansEntity> showList) {
        // setRefresh takes the list together with the kind "fans", matching the type strings used
        // elsewhere on this screen.
        mFansDatas = showList;
        mTvNoData.setVisibility(View.GONE);
        DismissProgressDialog();
        mPullToRefreshLayout.refreshFinish(0);
        if (mAdapter != null) {
            mAdapter.setRefresh(showList, "fans");
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyFansOrFollowAdapter(this);
            mAdapter.setRefresh(showList, "fans");
            mGridView.setAdapter(mAdapter);
        }

    }

    @Override
    public void pullLoadingFollow(List<FollowEntity> showList, int page) {
        mFollowDatas = showList;
        mTvNoData.setVisibility(View.GONE);
        DismissProgressDialog();
        mPullToRefreshLayout.loadmoreFinish(0);
        if (mAdapter != null) {
            mAdapter.setFollowLoadList(showList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyFansOrFollowAdapter(this);
            mAdapter.setFollowLoadList(showList);
            mGridView.setAdapter(mAdapter);
        }

        // Clicks are handled from here on, and onItemClick reads the adapter's rows.
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void pullRefreshFollow(List<FollowEntity> showList) {
        // Same steps as pullRefreshMyFans for the follow list, plus registering the item click
        // listener.
        mFollowDatas = showList;
        mTvNoData.setVisibility(View.GONE);
        DismissProgressDialog();
        mPullToRefreshLayout.refreshFinish(0);
        if (mAdapter != null) {
            mAdapter.setRefresh(showList, "follow");
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyFansOrFollowAdapter(this);
            mAdapter.setRefresh(showList, "follow");
            mGridView.setAdapter(mAdapter);
        }

        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void noData() {
        // Only reveals the empty-state label; the progress dialog is left as it is.
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void prohibitUp(boolean prohibit) {
        // Lets the presenter set the grid's prohibitUp flag through the view interface.
        mGridView.prohibitUp(prohibit);
    }

    @Override
    public void startActivity(String value) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Each gesture shows the dialog and asks the presenter for data of the screen's mType.
        ShowAlterProgressDialog(this);
        iFansOrFollowPresenter.refresh(mType);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        ShowAlterProgressDialog(this);
        iFansOrFollowPresenter.loadMore(mType);
    }

    /**
     * Casts data by type and feeds it to the shared adapter; only "fans" and "follow" reach the
     * adapter, so any other type, such as the empty one from pullLoading, just dismisses the
     * dialog.
     */
    private void initGridViewLoad(Object data, Integer pageCount, String type) {
        DismissProgressDialog();

        if(type.equals("fans")) {
            mFansDatas = (List<FansEntity>) data;
            if (mAdapter != null) {
                mAdapter.setLoadFansList(mFansDatas);

            } else {
                mAdapter = new MyFansOrFollowAdapter(this);
                mAdapter.setLoadFansList(mFansDatas);
                mGridView.setAdapter(mAdapter);
            }
            // The fans branch always notifies, even right after setAdapter; the follow branch
            // notifies only an adapter that already existed, since setAdapter makes the grid read
            // a new one anyway.
            mAdapter.notifyDataSetChanged();
            mGridView.setOnItemClickListener(this);
        } else if(type.equals("follow")) {
            mFollowDatas = (List<FollowEntity>) data;
            if (mAdapter != null) {
                mAdapter.setFollowLoadList(mFollowDatas);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new MyFansOrFollowAdapter(this);
                mAdapter.setFollowLoadList(mFollowDatas);
                mGridView.setAdapter(mAdapter);
            }
            mGridView.setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast must match mType: on a fans screen the adapter must return FansEntity rows, on
        // a follow screen FollowEntity rows.
        if(mType.equals("fans")) {
            // position comes from the grid, so the user is read from the adapter the grid shows.
            proxy.getInteraction(((FansEntity) parent.getItemAtPosition(position)).getUser().getUid(), "fans");

        } else if(mType.equals("follow")) {
            // Same lookup for follow rows, sent with the "follow" kind.
            proxy.getInteraction(((FollowEntity) parent.getItemAtPosition(position)).getUser().getUid(), "follow");
        }
    }
}
