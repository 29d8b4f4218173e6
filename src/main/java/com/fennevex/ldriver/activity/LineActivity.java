/*
 * init binds the views and routes all nine buttons to onClick. initProxy then builds the presenter
 * around those views, wraps it in ModifyInternetProxy and immediately requests the line by the
 * "lid" extra behind a progress dialog. Each button forwards to one navigation method of the
 * proxy. The presenter answers through showToast and dismissDialog.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILineProxy;
import com.fennevex.ldriver.listener.view.line.ILineView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.presenter.line.LinePresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

/**
 * 线路详细信息界面. Extras "lid" and "title". The presenter loads the header image into mImg and
 * shows mIconLayout once the line has loaded (21004).
 */
public class LineActivity extends BaseActivity implements ILineView, View.OnClickListener {

    private TextView mTitle;
    private ImageView mImg;
    private LinearLayout mIconLayout;
    private LinePresenter linePresenter;
    private ILineProxy proxy;

    @Override
    public void init() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mImg = (ImageView) findViewById(R.id.iv_big_img);
        mIconLayout = (LinearLayout) findViewById(R.id.ll_icon);
        // Each id must exist in activity_line; otherwise findViewById returns null and
        // setOnClickListener throws.
        int[] ids = {R.id.btn_back, R.id.extra, R.id.food, R.id.shopping, R.id.watch, R.id.hotel,
                R.id.pathway, R.id.trip, R.id.comment};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        // Relies on init having already found mImg and mIconLayout, since they are handed to the
        // presenter; run earlier, both would be null.
        linePresenter = new LinePresenter(this, this, mImg, mIconLayout);
        // Every call from this screen goes through the object bind() returns, cast to ILineProxy,
        // rather than straight to the presenter.
        proxy = (ILineProxy) new ModifyInternetProxy(linePresenter).bind();
        mTitle.setText(getIntent().getStringExtra("title"));
        // Every answer of the presenter closes the dialog.
        ShowAlterProgressDialog(this);
        proxy.getLineData(getIntent().getStringExtra("lid"), "");
        return linePresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_line;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.extra:
                //概况
                proxy.goToExtra();
                break;
            // LineMoreActivity codes: 1 food, 3 shopping.
            case R.id.food:
                proxy.goToLineMore(Constant.Type.FOOD);
                break;
            case R.id.shopping:
                proxy.goToLineMore(Constant.Type.SHOP);
                break;
            case R.id.watch:
                //看点列表
                proxy.goToWatch();
                break;
            case R.id.hotel:
                //住宿
                proxy.goToHotel();
                break;
            case R.id.pathway:
                //途经目的地
                proxy.goToPathWay();
                break;
            case R.id.trip:
                //行程地图
                proxy.goToTrip();
                break;
            case R.id.comment:
                proxy.goToCommentInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String string) {
        // Uses the application context, so the toast does not keep this activity referenced.
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    /**
     * Carries no data; the trips are kept by the presenter and LineModule and shown by the trip
     * map (Map2Activity).
     */
    @Override
    public void update() {

    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }
}
