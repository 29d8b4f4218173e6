/*
 * Lists the items of one category (food, culture, shopping, special, leisure) for a destination.
 * initProxy builds a DestinationMorePresenter, wraps it in a ModifyInternetProxy, passes the
 * intent's type and clazz to the presenter's initData and sets the title from type. It writes
 * mTitle, so init, which finds the views, must have run first. Results arrive through
 * notifyDataSetChanged, which fills the list, or noData, which shows an empty-state label.
 */
package com.fennevex.ldriver.activity.destination;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyListViewAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IDestinationMoreProxy;
import com.fennevex.ldriver.listener.view.destiantion.IDestinationMoreView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.presenter.destiantion.DestinationMorePresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 美食/特色购物/休闲娱乐 详细信息界面
 */
public class DestinationMoreActivity extends BaseActivity implements View.OnClickListener, IDestinationMoreView {

    private TextView mTitle;
    private TextView mTvNoData;
    private ImageView mBack;
    private IDestinationMoreProxy proxy;
    private DestinationMorePresenter destinationMorePresenter;
    private MyListViewAdapter mAdapter;
    private ListView mListView;
    /**
     * Category code from the intent; it is 0 when the extra is absent.
     */
    private int type;
    private String clazz;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        //初始化presenter和proxy
        destinationMorePresenter = new DestinationMorePresenter(this, this);
        proxy = (IDestinationMoreProxy) new ModifyInternetProxy(destinationMorePresenter).bind();
        type = getIntent().getIntExtra("type", 0);
        clazz = getIntent().getStringExtra("clazz");
        //初始化数据
        destinationMorePresenter.initData(type, clazz);

        // A type of 0 and any unmatched code skip the switch, so the title keeps whatever the
        // layout shows.
        if (type != 0) {
            switch (type) {
                case Constant.Type.FOOD:
                    mTitle.setText(getString(R.string.food));
                    break;
                case Constant.Type.CULTURE:
                    mTitle.setText(getString(R.string.cultural));
                    break;
                case Constant.Type.SHOP:
                    mTitle.setText(getString(R.string.shop));
                    break;
                case Constant.Type.SPECIAL:
                    mTitle.setText(getString(R.string.special));
                    break;
                case Constant.Type.YULE:
                    mTitle.setText(getString(R.string.distraction));
                    break;
                default:
                    break;
            }
        }
        return destinationMorePresenter;
    }

    @Override
    public void init() {
        initView();
    }

    /**
     * 初始化页面UI
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mListView = (ListView) findViewById(R.id.lv_more_item);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);

        mBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_des_more;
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

    @Override
    public void getData(Object object) {

    }

    @Override
    public void update(Object object) {
    }

    @Override
    public void notifyDataSetChanged(Object object) {
        // The cast assumes the payload is a list of FoodEntity; because of erasure, elements are
        // only checked when the adapter reads them.
        initListView((List<FoodEntity>) object);
    }

    @Override
    public void showToast(String string) {
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    @Override
    public void noData() {
        // This label is hidden again at the start of initListView, so a later result replaces it
        // even if that list is empty.
        mTvNoData.setVisibility(View.VISIBLE);
    }

    private void initListView(List<FoodEntity> foodEntityList) {
        mTvNoData.setVisibility(View.GONE);
        // One adapter is built on the first result and then reused; later results only swap its
        // data and refresh, instead of rebinding the ListView.
        if (mAdapter != null) {
            mAdapter.setData(foodEntityList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyListViewAdapter(this, "1");
            mListView.setAdapter(mAdapter);
            mAdapter.setData(foodEntityList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
