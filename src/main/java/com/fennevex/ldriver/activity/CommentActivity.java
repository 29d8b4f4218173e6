/*
 * Shows the list of comments for the item given by the "lid" and "type" intent extras. initProxy
 * builds a CommentInfoPresenter, wraps it in a ModifyInternetProxy, and then makes the first
 * request through that wrapper. The presenter reports back through the ICommentView methods.
 * notifyDataSetChanged fills the list, noData shows the empty label, and dismissDialog closes the
 * progress dialog opened before the request. The back button finishes the activity through either
 * onClick method.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyCommentListViewAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ICommentProxy;
import com.fennevex.ldriver.listener.view.ICommentView;
import com.fennevex.ldriver.presenter.CommentInfoPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 评论页面
 */
public class CommentActivity extends BaseActivity implements ICommentView,View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.lv_more_item)
    ListView mLvMoreItem;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    /**
     * Requests go through this proxy object returned by ModifyInternetProxy.bind(), not through
     * the presenter directly.
     */
    private ICommentProxy proxy;
    private MyCommentListViewAdapter mAdapter;
    private CommentInfoPresenter commentInfoPresenter;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        commentInfoPresenter = new CommentInfoPresenter(this,this);
        // bind() returns an Object that is cast here. It must implement ICommentProxy, or this
        // line throws ClassCastException.
        proxy = (ICommentProxy) new ModifyInternetProxy(commentInfoPresenter).bind();
        initData();
        return commentInfoPresenter;
    }

    private void initData() {
        // If either extra is absent, getStringExtra returns null, and that null is passed on
        // unchanged to getCommentInfo.
        String lid = getIntent().getStringExtra("lid");
        String type = getIntent().getStringExtra("type");

        mTvTitle.setText(getString(R.string.comment));
        // The dialog opens before the request goes out; the presenter closes it later through
        // dismissDialog.
        ShowAlterProgressDialog(this);
        proxy.getCommentInfo(lid,type);

        // setOnClickListener replaces any listener already on the button. Whichever runs last,
        // this call or ButterKnife.bind, decides which handler gets the click. Both handlers call
        // finish().
        mBtnBack.setOnClickListener(this);

    }

    @Override
    public void init() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_des_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated CommentActivity$$ViewBinder and attaches
        // its debounced back listener.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    public  void notifyDataSetChanged(Object obj) {
        mTvNoData.setVisibility(View.GONE);
        if(mAdapter != null){
            mAdapter.setData((List) obj);
        }else{
            mAdapter = new MyCommentListViewAdapter(this);
            mAdapter.setData((List) obj);
            mLvMoreItem.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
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
    public void noData() {
        mTvNoData.setVisibility(View.VISIBLE);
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
