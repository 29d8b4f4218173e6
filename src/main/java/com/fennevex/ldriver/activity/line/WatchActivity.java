/*
 * Shows a viewing spot's detail: a header with description, address, tips and a navigation button
 * above a list. The intent's type picks the header: "point" inflates a layout that also has
 * collection and time fields and later requests data through getFDD, while any other value
 * inflates the plain header and calls getWatchData. init inflates the header and finds the views.
 * initProxy then builds the WatchPresenter with the header image, wraps it in a
 * ModifyInternetProxy and starts the request behind a progress dialog. The update methods fill the
 * header, notify fills the list, and showToast reports failures.
 */
package com.fennevex.ldriver.activity.line;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyCommentListViewAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IWatchProxy;
import com.fennevex.ldriver.listener.view.line.IWatchView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.presenter.line.WatchPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 看点详细信息界面
 */
public class WatchActivity extends BaseActivity implements IWatchView, View.OnClickListener{

    private WatchPresenter watchPresenter;
    private IWatchProxy proxy;
    private ImageView mBack;
    private TextView mTitle;
    private View headerView;
    private TextView mDesc;
    private TextView mFDTime;
    private TextView mCollection;
    private TextView mRead;
    private TextView mAddr;
    private ImageView mNavigation;
    private ImageView mImg;
    /**
     * Intent extra; "point" selects the header layout and the request in initProxy, and the same
     * string is handed to gotoNavigation.
     */
    private String type;
    /**
     * Created on the first notify call; its presence means the header has already been attached to
     * the list.
     */
    private MyCommentListViewAdapter adapter;
    private double lon;
    private double lat;
    private ListView mListView;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    /**
     * Relies on init() having run first. headerView and type are set there, so the header image and
     * the branch below depend on it.
     */
    @Override
    protected BasePresenter initProxy() {
        mImg = (ImageView) headerView.findViewById(R.id.iv_watch_img);
        //初始化presneter和proxy
        watchPresenter = new WatchPresenter(this, this, mImg);
        proxy = (IWatchProxy) new ModifyInternetProxy(watchPresenter).bind();
        //看点id
        String spotid = getIntent().getStringExtra("spotid");
        // Falls back to Constant.LAT and Constant.LON when the intent carries no coordinates.
        lat = getIntent().getDoubleExtra("lat", Constant.LAT);
        lon = getIntent().getDoubleExtra("lon", Constant.LON);

        ShowAlterProgressDialog(this);
        //看点名称
        String name = getIntent().getStringExtra("name");
        //如果是观点列表页面的跳转，获取观点详细信息数据
        if (type != null && type.equals("point")) {
            // Both branches set the title from the intent's name; only the request differs.
            mTitle.setText(name);
            proxy.getFDD(spotid, name);
        } else {//否则获取看点详细信息
            mTitle.setText(name);
            proxy.getWatchData(spotid);
        }
        return watchPresenter;
    }

    @Override
    public void init() {
        type = getIntent().getStringExtra("type");

        if (type != null && type.equals("point")) {
            // Inflated with no parent, because the ListView takes it as a header view later in
            // notify.
            headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.own_point_headerview, null);
            // mCollection and mFDTime are found only for the point header, so updateCollection and
            // updateFDTime work only for that type; for any other type those fields stay null.
            mCollection = (TextView) headerView.findViewById(R.id.tv_collection);
            mFDTime = (TextView) headerView.findViewById(R.id.tv_time);
        } else {
            headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.watch_headerview, null);
        }

        // These ids are looked up in whichever header was inflated. If one is absent, its field is
        // null and the matching update setter throws.
        mDesc = (TextView) headerView.findViewById(R.id.tv_desc);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mAddr = (TextView) headerView.findViewById(R.id.tv_addr);
        mRead = (TextView) headerView.findViewById(R.id.tv_read);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mNavigation = (ImageView) headerView.findViewById(R.id.navigation);

        mBack.setOnClickListener(this);
        mNavigation.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_watch_listview);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_watch;
    }

    @Override
    public void notify(Object object) {
        if (adapter != null) {
            adapter.setData((List) object);
        } else {
            adapter = new MyCommentListViewAdapter(this);
            adapter.setData((List) object);
            // The header is added before setAdapter and only in this first-call branch, so it is
            // attached exactly once; adding it on every call would stack duplicate headers.
            mListView.addHeaderView(headerView);
            mListView.setAdapter(adapter);
        }
        // Runs on both paths, so a data swap on the reused adapter is shown too.
        adapter.notifyDataSetChanged();
        // This ends the wait started by the progress dialog in initProxy.
        DismissProgressDialog();
    }

    @Override
    public void updateDesc(String desc) {
        mDesc.setText(desc);
    }

    @Override
    public void updateTips(String tips) {
        mRead.setText(tips);
    }

    @Override
    public void updateTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void updateAddr(String addr) {
        mAddr.setText(addr);
    }

    @Override
    public void updateCollection(String reason) {
        mCollection.setText(reason);
    }

    @Override
    public void updateFDTime(String fdTime) {
        mFDTime.setText(fdTime);
    }

    @Override
    public void showToast(String string) {
        // Only a failed request is reported here, so the dialog shown before it is closed.
        DismissProgressDialog();
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.navigation:
                //打开路线导航功能
                watchPresenter.gotoNavigation(type);
                break;
            default:
                break;
        }
    }
}
