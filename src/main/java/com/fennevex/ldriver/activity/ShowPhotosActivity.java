/*
 * Shows the user's photos in a ListView and requests details when an entry is tapped. initProxy
 * builds a ShowPhotosPresenter, wraps it in a ModifyInternetProxy and requests the photo list
 * behind a progress dialog. Results come back through notify, which fills or refreshes a
 * MyPhotosListAdapter, or through noData, which reveals the empty-state text. photosEntityList
 * holds the list last given to the adapter, and onItemClick indexes into it.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyPhotosListAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IShowPhotosProxy;
import com.fennevex.ldriver.listener.view.IShowPhotosView;
import com.fennevex.ldriver.model.gson.PhotosEntity;
import com.fennevex.ldriver.presenter.ShowPhotosPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

public class ShowPhotosActivity extends BaseActivity implements IShowPhotosView,  View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.message_list)
    ListView mMessageList;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    private IShowPhotosProxy proxy;
    private MyPhotosListAdapter myPhotosListAdapter;
    /**
     * Holds the same list the adapter shows, so a row position maps directly to an entry.
     */
    private List<PhotosEntity> photosEntityList;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        ShowPhotosPresenter showPhotosPresenter = new ShowPhotosPresenter(this, this);
        proxy = (IShowPhotosProxy) new ModifyInternetProxy(showPhotosPresenter).bind();
        // The dialog is shown before the request; dismissDialog closes it.
        ShowAlterProgressDialog(this);
        proxy.getMyPhotos();
        return showPhotosPresenter;
    }

    @Override
    public void init() {
        mTvTitle.setText(getString(R.string.title_my_photos));
        mBtnBack.setOnClickListener(this);
        mMessageList.setOnItemClickListener(this);
    }

    @Override
    public int getLayout() {
        // Reuses the activity_message layout, which must provide message_list and tv_no_data for
        // binding to succeed.
        return R.layout.activity_message;
    }



    /**
     * The untyped result is cast to List<PhotosEntity>. The first call creates the adapter and
     * attaches it to the list. Later calls reuse it and call notifyDataSetChanged so the ListView
     * redraws.
     */
    @Override
    public void notify(Object o) {
        // Hiding the empty text first means a load that follows noData still shows only the list.
        mTvNoData.setVisibility(View.GONE);
        photosEntityList = (List<PhotosEntity>) o;
        if (myPhotosListAdapter != null) {
            myPhotosListAdapter.setData(photosEntityList);
            myPhotosListAdapter.notifyDataSetChanged();
        } else {
            myPhotosListAdapter = new MyPhotosListAdapter(this);
            myPhotosListAdapter.setData(photosEntityList);
            mMessageList.setAdapter(myPhotosListAdapter);
        }
    }

    @Override
    public void showToastErr(String message) {
        ToastFactory.getToast(getApplicationContext(),message).show();
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void showToast(String string) {
        ToastFactory.getToast(getApplicationContext(),string).show();
    }

    @Override
    public void noData() {
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * position indexes photosEntityList, so the tapped row's id is the one sent for details; a
     * progress dialog covers the request.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShowAlterProgressDialog(this);
        proxy.getMyPhotosDetails(photosEntityList.get(position).getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
