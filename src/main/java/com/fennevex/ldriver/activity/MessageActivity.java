/*
 * Shows one of three lists in a single ListView, chosen by the "Type" string from the launching
 * intent: "2" loads lines, "1" loads way destinations and any other value loads messages. init
 * sets the title and the listeners from that type, and initProxy builds the presenter behind a
 * proxy, shows a progress dialog and requests the matching data; onResume requests it again. The
 * presenter answers through the notify callbacks, which hide the dialog and fill a lazily created
 * adapter. Item clicks read the lists those callbacks cached and pass the chosen entry back to the
 * proxy.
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
import com.fennevex.ldriver.adapter.MyDestinationLineAdapter;
import com.fennevex.ldriver.adapter.MyMessageAdapter;
import com.fennevex.ldriver.adapter.MyPathWayAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMessageProxy;
import com.fennevex.ldriver.listener.view.INotifyDataSetChangedView;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.LineTrip.PathWayEntity;
import com.fennevex.ldriver.presenter.IMessagePresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

public class MessageActivity extends BaseActivity implements INotifyDataSetChangedView, AdapterView.OnItemClickListener, View.OnClickListener {
    @Bind(R.id.message_list)
    ListView mMessageList;
    private MyMessageAdapter mMessageAdapter;
    private IMessageProxy proxy;
    private IMessagePresenter iMessagePresenter;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    private MyDestinationLineAdapter mLineAdapter;
    private List<LineAndDestinationDatas> lineAndDestinationDatasList;
    private MyPathWayAdapter mPathWayAdapter;
    private List<PathWayEntity> pathWayEntities;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    private String mType;

    @Override
    public void init() {
        // mType stays fixed for the activity's life and is the single switch read by the title,
        // initData and onItemClick.
        mType = getIntent().getStringExtra("Type");
        if (!mType.equals("2") && !mType.equals("1")) {
            mTvTitle.setText(R.string.message);
        } else if (mType.equals("2")) {
            mTvTitle.setText(getString(R.string.line));
        } else if (mType.equals("1")) {
            mTvTitle.setText(R.string.way_destination);
        }
        mMessageList.setOnItemClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        iMessagePresenter = new IMessagePresenter(this, this);
        // Later requests go through the object returned by bind, cast to IMessageProxy, rather
        // than straight to the presenter; initData below needs proxy to be set and mType to have
        // been read in init.
        proxy = (IMessageProxy) new ModifyInternetProxy(iMessagePresenter).bind();

        ShowAlterProgressDialog(this);
        initData();

        return iMessagePresenter;
    }

    /**
     * Picks the request from mType; results arrive through the notify callbacks below, each of
     * which dismisses the progress dialog.
     */
    private void initData() {
        if (mType.equals("2")) {
            proxy.getLineData();
        } else if (mType.equals("1")) {
            proxy.getLineDestination();
        } else {
            proxy.getMessageData();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_message;
    }

    /**
     * 刷新消息列表
     */
    @Override
    public void notifyDataSetChanged(Object list) {
        DismissProgressDialog();
        // The adapter is created once and handed to the list; later calls only swap its data and
        // refresh. Because all three callbacks share mMessageList, whichever callback creates its
        // adapter replaces the list's current adapter.
        if (mMessageAdapter != null) {
            mMessageAdapter.setData((List) list);
            mMessageAdapter.notifyDataSetChanged();
        } else {
            mMessageAdapter = new MyMessageAdapter(this);
            mMessageAdapter.setData((List) list);
            mMessageList.setAdapter(mMessageAdapter);
        }
    }

    /**
     * 线路数据刷新
     */
    @Override
    public void notifyLine(Object list) {
        DismissProgressDialog();
        // The list is kept so onItemClick can look up the tapped line's lid and line by position.
        lineAndDestinationDatasList = ((List<LineAndDestinationDatas>) list);
        if (mLineAdapter != null) {
            mLineAdapter.setData((List<LineAndDestinationDatas>) list);
            mLineAdapter.notifyDataSetChanged();
        } else {
            mLineAdapter = new MyDestinationLineAdapter(this);
            mLineAdapter.setData((List<LineAndDestinationDatas>) list);
            mMessageList.setAdapter(mLineAdapter);
        }
    }

    @Override
    public void notifyPathWay(List<PathWayEntity> list) {
        DismissProgressDialog();
        // Cached for onItemClick, which reads the cid and cname of the tapped entry when the type
        // is "1".
        pathWayEntities = list;
        if (mPathWayAdapter != null) {
            mPathWayAdapter.setData(pathWayEntities);
            mPathWayAdapter.notifyDataSetChanged();
        } else {
            mPathWayAdapter = new MyPathWayAdapter(this);
            mPathWayAdapter.setData(pathWayEntities);
            mMessageList.setAdapter(mPathWayAdapter);
        }
    }


    @Override
    public void showToast(String message) {
        // Hides the progress dialog before showing the toast, so a message from the presenter also
        // ends the loading state.
        DismissProgressDialog();
        ToastFactory.getToast(getApplicationContext(), message).show();
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    /**
     * 消息列表选择监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Line and way-destination clicks index into the lists cached by notifyLine and
        // notifyPathWay, so the position must fall within the list last shown. Message clicks pass
        // only the position to the proxy and show the dialog while it loads.
        if (mType.equals("2")) {
            proxy.goToLine(lineAndDestinationDatasList.get(position).getLid(), lineAndDestinationDatasList.get(position).getLine());
        } else if (mType.equals("1")) {
            proxy.getMDD(pathWayEntities.get(position).getCid(), pathWayEntities.get(position).getCname());
        } else {
            ShowAlterProgressDialog(this);
            proxy.getMessageListData(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before init has stored the type; otherwise the current
        // list is fetched again each time the activity returns to the foreground.
        if (mType != null) {
            initData();
        }
    }
}
