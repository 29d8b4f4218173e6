/*
 * A single adapter is backed by one list, mDatas. The presenter delivers pages through the view
 * callbacks, which replace or extend that list via showList. Each result closes the progress
 * dialog and, for pulls, the refresh header or footer. The type read in init goes into every
 * presenter and proxy call. It also decides whether the speech control may open entries by name
 * while the screen is resumed. Taps and spoken names both end in the same goToDestinationOrLine
 * call.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennevex.common.utils.PullToRefreshLayout;
import com.fennevex.common.utils.PullableGridView;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyDestinationLineAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILineDestinationProxy;
import com.fennevex.ldriver.listener.view.line.ILineDestinationView;
import com.fennevex.ldriver.model.gson.FansEntity;
import com.fennevex.ldriver.model.gson.FollowEntity;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.module.LocationModule;
import com.fennevex.ldriver.presenter.LineOrDestinationPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地("Type" "1")或线路("Type" "2")列表, 18 a page, pull to refresh and load more; the city
 * is changed through CityActivity.
 */
public class LineOrDestinationActivity extends BaseActivity implements ILineDestinationView, View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableGridView mGridView;
    private TextView mTitle;
    private TextView mLocation;
    private TextView mTvNoData;

    private LineOrDestinationPresenter mPresenter;
    private ILineDestinationProxy proxy;
    private MyDestinationLineAdapter mAdapter;
    /**
     * Every row the grid shows, in grid order: a refresh or a first page replaces it, a page
     * loaded later is appended.
     */
    private List<LineAndDestinationDatas> mDatas = new ArrayList<>();
    private String mType;

    @Override
    public void init() {
        mType = getIntent().getStringExtra("Type");
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mGridView = (PullableGridView) findViewById(R.id.content_view);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mLocation = (TextView) findViewById(R.id.btn_location);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);

        // Any value other than "2", null included, gets the destination title.
        mTitle.setText("2".equals(mType) ? getString(R.string.line) : getString(R.string.destination));
        // The city label keeps its layout default while the location module has no city yet.
        String city = LocationModule.getInstance().getCity();
        if (city != null && city.length() > 0) {
            mLocation.setText(city);
        }

        mAdapter = new MyDestinationLineAdapter(this);
        // The adapter holds this same list object, so showList changes it in place and then
        // notifies; reassigning mDatas would detach the grid from the data.
        mAdapter.setData(mDatas);
        mGridView.setAdapter(mAdapter);

        mPullToRefreshLayout.setOnRefreshListener(this);
        mGridView.setOnItemClickListener(this);
        mLocation.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        // Reads mType, so init must already have run.
        mPresenter = new LineOrDestinationPresenter(this, this, mType, null);
        proxy = (ILineDestinationProxy) new ModifyInternetProxy(mPresenter).bind();
        ShowAlterProgressDialog(this);
        proxy.initDatas(mType, null);
        return mPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_line_destination;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Voice "open <destination>" (4001) works only while the destination list is shown.
        LDApplication.getYzsControl().setDestination("1".equals(mType));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so the speech control stops matching destination names once another
        // screen is on top.
        LDApplication.getYzsControl().setDestination(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CityActivity answers goToLocation's request 0 with result 111, "name" and "code".
        if (requestCode == 0 && resultCode == 111 && data != null) {
            mLocation.setText(data.getStringExtra("name"));
            ShowAlterProgressDialog(this);
            // The dialog is opened first; every list callback and showToast dismiss it.
            mPresenter.setCityCode(data.getStringExtra("code"));
        }
    }

    /**
     * With append false the list is cleared first, so a null page on refresh empties the grid and
     * shows the no-data label; with append true existing rows stay. The unchecked cast requires
     * the presenter to pass a List of LineAndDestinationDatas. Example: 18 rows shown plus an
     * appended page of 18 gives 36 rows and hides the label.
     */
    private void showList(Object data, boolean append) {
        DismissProgressDialog();
        if (!append) {
            mDatas.clear();
        }
        if (data != null) {
            mDatas.addAll((List<LineAndDestinationDatas>) data);
        }
        mTvNoData.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged(Object obj, String label) {
        // A full reload replaces the list like a pull to refresh, but leaves the refresh header
        // alone.
        showList(obj, false);
    }

    @Override
    public void pullRefresh(Object obj) {
        showList(obj, false);
        mPullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void pullLoading(Object obj, Integer page) {
        showList(obj, true);
        mPullToRefreshLayout.loadmoreFinish(0);
    }

    @Override
    public void noData() {
        // Shows the label without touching mDatas, so rows already loaded stay in the grid.
        DismissProgressDialog();
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void showToast(String string) {
        DismissProgressDialog();
        ToastFactory.getToast(getApplicationContext(), string).show();
        // A failed or empty refresh / load more still closes its header or footer.
        mPullToRefreshLayout.refreshFinish(1);
        mPullToRefreshLayout.loadmoreFinish(1);
    }

    @Override
    public void prohibitUp(boolean prohibit) {
        // Passes the presenter's flag straight to the grid's pull-up handling.
        mGridView.prohibitUp(prohibit);
    }

    @Override
    public void updateTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Voice 4001: opens the shown entry whose title is the spoken name.
     */
    @Override
    public void startActivity(String name) {
        // Titles must match exactly and the first match wins; a name with no match does nothing.
        for (LineAndDestinationDatas datas : mDatas) {
            if (datas.getTitle() != null && datas.getTitle().equals(name)) {
                proxy.goToDestinationOrLine(datas.getLid(), mType, datas.getTitle());
                return;
            }
        }
    }

    // The fans and follow callbacks belong to the fans screen, which shares this view interface.
    @Override
    public void pullLoadingFollow(List<FollowEntity> follow, int page) {
    }

    @Override
    public void pullRefreshFollow(List<FollowEntity> follow) {
    }

    @Override
    public void pullLoadingMyFans(List<FansEntity> fans, int page) {
    }

    @Override
    public void pullRefreshMyFans(List<FansEntity> fans) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_location:
                mPresenter.goToLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mDatas directly, which holds because the adapter shows that same list
        // in the same order.
        LineAndDestinationDatas datas = mDatas.get(position);
        proxy.goToDestinationOrLine(datas.getLid(), mType, datas.getTitle());
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh, like load more, goes straight to the presenter rather than through the proxy.
        ShowAlterProgressDialog(this);
        mPresenter.refresh(mType);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The presenter serves cached pages itself while offline, so it is called directly.
        mPresenter.loadMore(mType);
    }
}
