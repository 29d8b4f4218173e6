/*
 * Shows viewing spots in a grid and opens a spot's detail when one is tapped. initProxy wraps a
 * WatchListPresenter in a ModifyInternetProxy and requests the list behind a progress dialog.
 * notify fills the grid and closes the dialog, and showToast closes it on failure. onResume also
 * takes any list cached in the LineModule singleton and passes it to notify, so the grid can be
 * filled from that cache as well. notify keeps the last list in mWatchList, which onItemClick
 * indexes by grid position.
 */
package com.fennevex.ldriver.activity.line;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyWatchGridViewAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IWatchListProxy;
import com.fennevex.ldriver.listener.view.line.IWatchListView;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;
import com.fennevex.ldriver.module.LineModule;
import com.fennevex.ldriver.presenter.line.WatchListPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 看点列表展示界面
 */

public class WatchListActivity extends BaseActivity implements IWatchListView, View.OnClickListener, AdapterView.OnItemClickListener{

    private WatchListPresenter watchListPresenter;
    private IWatchListProxy proxy;
    private ImageView mBack;
    private TextView mTitle;
    private GridView mGridView;
    private MyWatchGridViewAdapter adapter;
    /**
     * Last list given to notify; tap positions index into it, so it must be the same list the
     * adapter shows.
     */
    private List<ViewSpotEntity> mWatchList;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        //初始化preseter和proxy
        watchListPresenter = new WatchListPresenter(this, this);
        proxy = (IWatchListProxy) new ModifyInternetProxy(watchListPresenter).bind();
        ShowAlterProgressDialog(this);
        //获取看点列表数据
        proxy.getWatchListData();
        return watchListPresenter;
    }

    @Override
    public void init() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mGridView = (GridView) findViewById(R.id.mygridview);

        mBack.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);

        mTitle.setText(getString(R.string.watch));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_watch_list;
    }

    @Override
    public void notify(Object object) {
        DismissProgressDialog();
        mWatchList = (List<ViewSpotEntity>)object;
        // The first call sets the adapter, which draws the grid; later calls swap the data and
        // refresh.
        if (adapter != null) {
            adapter.setData((List<ViewSpotEntity>)object);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyWatchGridViewAdapter(this);
            adapter.setData((List<ViewSpotEntity>)object);
            mGridView.setAdapter(adapter);
        }
    }

    @Override
    public void showToast(String string) {
        DismissProgressDialog();
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached list, when present, is shown on each resume; this also closes the progress
        // dialog, even if the request has not answered yet.
        List<ViewSpotEntity> list = LineModule.getInstance().getViewSpotEntityList();
        if (list != null) {
            notify(list);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The grid has items only after notify has set the adapter, so mWatchList is set by then;
     * position 0 maps to the first spot in that list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到看点详情页面
        watchListPresenter.goToWatch(mWatchList.get(position).getSpotid(), mWatchList.get(position).getName());
    }
}
