/*
 * Shows a single list whose content depends on the "type" intent extra. init must run before
 * initProxy. initView sets mTitle and inflates the header holding mImg, and initProxy uses both:
 * it sets the title and hands mImg to the ExtraPresenter. The presenter, reached through a
 * ModifyInternetProxy, calls back one of three methods. notify, notifyHotel and notifyMyLine each
 * create their own adapter on first use and attach it to the same ListView. Each of them closes
 * the progress dialog.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyExtraListViewAdapter;
import com.fennevex.ldriver.adapter.MyHotelListViewAdapter;
import com.fennevex.ldriver.adapter.MyLineAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IDestinationProxy;
import com.fennevex.ldriver.listener.view.destiantion.IExtraView;
import com.fennevex.ldriver.presenter.destiantion.ExtraPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

public class ExtraActivity extends BaseActivity implements IExtraView,View.OnClickListener {

    /**
     * Shared by all three adapters. Whichever notify method attaches its adapter last decides what
     * the list shows.
     */
    private ListView mListView;

    private TextView mTitle;
    private View headerView;
    private MyExtraListViewAdapter mAdapter;
    private ExtraPresenter extraPresenter;
    private IDestinationProxy proxy;
    private ImageView mImg;
    private ImageView mBack;
    private MyHotelListViewAdapter mHadapter;
    private MyLineAdapter mLineAdapter;
    /**
     * Read only when type is "9"; for every other type it stays null when passed to the presenter.
     */
    private String lid;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {

        //获取景点和客栈类型
        String type = getIntent().getStringExtra("type");
        mListView = (ListView) findViewById(R.id.mylistview);
        // Type "6" gets the hotel title, "1" or "2" the survey title, and "9" the line-preview
        // title. Any other value leaves the title text as the layout set it.
        if(type.equals("6")){
            mTitle.setText(getString(R.string.hotel));
        }else if(type.equals("2") || type.equals("1")){
            mTitle.setText(getString(R.string.survey));
        }else if(type.equals("9")){
            mTitle.setText(getString(R.string.title_line_preview));
            lid = getIntent().getStringExtra("lid");
        }
        // mImg comes from the header inflated in initView. The presenter gets that ImageView even
        // for types whose adapter never adds the header.
        extraPresenter = new ExtraPresenter(this, this, mImg, type,lid);
        proxy = (IDestinationProxy) new ModifyInternetProxy(extraPresenter).bind();
        ShowAlterProgressDialog(this);
        // The dialog opens before the request; each notify method and dismissDialog close it.
        proxy.initData(type);
        return extraPresenter;
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        // Inflated without a parent, so it appears only once a notify method adds it to the list
        // as a header.
        headerView = View.inflate(getApplicationContext(), R.layout.headerview, null);
        mImg = (ImageView) headerView.findViewById(R.id.iv_extra_img);
        mBack = (ImageView) findViewById(R.id.btn_back);

        mBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_extra1;
    }

    @Override
    public void notify(Object obj) {
        DismissProgressDialog();
        // On the first call, the header is added before setAdapter and the adapter is created.
        // Later calls only replace the data and refresh.
        if(mAdapter != null){
            mAdapter.setData((List) obj);
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter = new MyExtraListViewAdapter(this);
            mAdapter.setData((List) obj);
            mListView.addHeaderView(headerView);
            mListView.setAdapter(mAdapter);
        }

    }

    @Override
    public void notifyHotel(Object obj) {
        DismissProgressDialog();
        if (mHadapter != null) {
            mHadapter.setData((List) obj);
            mHadapter.notifyDataSetChanged();
        } else {
            mHadapter = new MyHotelListViewAdapter(this);
            mHadapter.setData((List) obj);
            mListView.setAdapter(mHadapter);
        }

    }

    @Override
    public void notifyMyLine(Object obj) {
        DismissProgressDialog();
        if(mLineAdapter != null){
            mLineAdapter.setData((List) obj);
            mLineAdapter.notifyDataSetChanged();
        }else{
            mLineAdapter = new MyLineAdapter(this);
            mLineAdapter.setData((List) obj);
            // Adds the same headerView instance as notify, just before this adapter is attached.
            mListView.addHeaderView(headerView);
            mListView.setAdapter(mLineAdapter);
        }

    }

    @Override
    public void showToast(String str) {
        ToastFactory.getToast(getApplicationContext(),str).show();
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.btn_back:
                finish();
                break;
        }
    }
}
