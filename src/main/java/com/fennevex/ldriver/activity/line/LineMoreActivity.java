/*
 * Shows a category list (food, culture, shopping, special, leisure) tied to a route. initProxy
 * wraps a LineMorePresenter in a ModifyInternetProxy, titles the page from the intent's type,
 * shows a progress dialog and requests the list by lid and type through the proxy. The answer
 * comes back either as notifyDataSetChanged, which fills the ListView, or as showToast. Both close
 * the dialog, so whichever one arrives ends the wait. Since initProxy writes mTitle, init must
 * have run before it.
 */
package com.fennevex.ldriver.activity.line;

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
import com.fennevex.ldriver.listener.proxy.ILineMoreProxy;
import com.fennevex.ldriver.listener.view.line.ILineMoreView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.presenter.destiantion.DestinationMorePresenter;
import com.fennevex.ldriver.presenter.line.LineMorePresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 线路相关美食/文化/购物等列表页面
 */

public class LineMoreActivity extends BaseActivity implements View.OnClickListener, ILineMoreView{
    private TextView mTitle;
    private ImageView mBack;
    private ILineMoreProxy proxy;
    private ListView mListView;
    private LineMorePresenter lineMorePresenter;
    private MyListViewAdapter mAdapter;
    private DestinationMorePresenter destinationMorePresenter;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        //初始化presenter和proxy
        lineMorePresenter = new LineMorePresenter(this, this);
        proxy = (ILineMoreProxy) new ModifyInternetProxy(lineMorePresenter).bind();

        String lid = getIntent().getStringExtra("lid");
        // Defaults to 0 when absent; 0 and unknown codes leave the title untouched but are still
        // sent to getData below.
        int type = getIntent().getIntExtra("type", 0);

        if (type != 0) {
            switch (type) {
                case Constant.Type.FOOD:
                    mTitle.setText(getString(R.string.food));
                    break;
                case Constant.Type.CULTURE:
                    mTitle.setText(getString(R.string.cultural));
                    break;
                case Constant.Type.SHOP:
                    // The shop title here uses the special_shop string rather than shop.
                    mTitle.setText(getString(R.string.special_shop));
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

        //获取数据
        ShowAlterProgressDialog(this);
        // lid may be null if the intent lacks it; it is forwarded as is.
        proxy.getData(lid, type);
        return lineMorePresenter;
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
    public void notifyDataSetChanged(Object object) {
        DismissProgressDialog();
        // The cast assumes the presenter delivers a list of FoodEntity; elements are only checked
        // when the adapter reads them.
        initListView((List<FoodEntity>)object);
    }

    @Override
    public void showToast(String string) {
        DismissProgressDialog();
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    private void initListView(List<FoodEntity> list) {
        // One adapter is kept for the activity's life; repeated results replace its data instead
        // of creating a new adapter.
        if (mAdapter != null) {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyListViewAdapter(this, "2");
            mAdapter.setData(list);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
}
