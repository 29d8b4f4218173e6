/*
 * Lists groups and lets each one be switched on or off. initProxy wraps GroupPresenter through
 * ModifyInternetProxy and requests the group data at once while a progress dialog shows. The
 * presenter answers through notify, noData or showToast, each of which dismisses the dialog.
 * Switches from the list arrive as onGroupListClick callbacks and go back through the same proxy.
 */
package com.fennevex.ldriver.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyGroupAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.onGroupListClick;
import com.fennevex.ldriver.listener.proxy.IGroupProxy;
import com.fennevex.ldriver.listener.view.IGroupView;
import com.fennevex.ldriver.presenter.GroupPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 群聊管理
 */
public class GroupActivity extends BaseActivity implements IGroupView, View.OnClickListener, onGroupListClick {

    /**
     * Filled by ButterKnife.bind in onCreate through GroupActivity$$ViewBinder, which writes these
     * fields directly, so they cannot be private.
     */
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.message_list)
    ListView mMessageList;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;

    private IGroupProxy proxy;

    private MyGroupAdapter mAdapter;
    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        GroupPresenter groupPresenter = new GroupPresenter(this, this);
        // The cast requires the object bind() returns to implement IGroupProxy.
        proxy = (IGroupProxy) new ModifyInternetProxy(groupPresenter).bind();
        ShowAlterProgressDialog(this);
        proxy.getGroupData();
        return groupPresenter;
    }

    @Override
    public void init() {
        mTvTitle.setText(getString(R.string.title_group_list));
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void notify(Object data) {
        // data must be a List that MyGroupAdapter accepts; the adapter is created on the first
        // call and refilled and notified on later ones.
        DismissProgressDialog();
        mTvNoData.setVisibility(View.GONE);
        if(mAdapter != null) {
            mAdapter.setData((List) data);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyGroupAdapter(this, this);
            mAdapter.setData((List) data);
            mMessageList.setAdapter(mAdapter);

        }
    }

    @Override
    public void showToast(String message) {
        DismissProgressDialog();
        ToastFactory.getToast(getApplicationContext(), message).show();
    }

    @Override
    public void noData() {
        DismissProgressDialog();
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields stay null until this call; init() reads mTvTitle and mBtnBack, so it
        // needs them bound first.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:{
                finish();
                break;
            }
        }
    }

    @Override
    public void onGroupListClickListener(String team_id, boolean is_on) {
        // This dialog is dismissed by notify, noData or showToast.
        ShowAlterProgressDialog(this);
        proxy.setGroupOn_Off(team_id, is_on);
    }
}
