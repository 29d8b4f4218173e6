/*
 * Shows a feed of interaction entries in a three-column staggered grid, with pull-to-refresh,
 * load-more, a channel dropdown and a city picker. initProxy picks a mode from the "type" and
 * "uid" extras. With both present it loads one user's entries and locks the spinner and city
 * label; otherwise it loads the default feed and the channel types. The InteractionPresenter,
 * reached through a ModifyInternetProxy, reports back through notify, showChannel and
 * setNoMoreData. Refresh, load-more, channel taps and a city result sent to onActivityResult all
 * start new requests. Back, by button or key, clears UserModule's interaction list and then
 * finishes the activity.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.ChannelAdapter;
import com.fennevex.ldriver.adapter.RecyclerAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.OnMyItemClickListener;
import com.fennevex.ldriver.listener.proxy.IInteractionProxy;
import com.fennevex.ldriver.listener.view.IInteractionView;
import com.fennevex.ldriver.model.gson.InteractionChannelEntity;
import com.fennevex.ldriver.model.params.InteractionEntity;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.presenter.InteractionPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

/**
 * 互动界面
 */
public class InteractionActivity extends BaseActivity implements View.OnClickListener, IInteractionView, OnLoadMoreListener,
        AdapterView.OnItemClickListener, OnMyItemClickListener {

    /**
     * The inner adapter holding the entries. mAdapter wraps it with header and footer support, and
     * only the wrapper is set on the RecyclerView, so refreshes go through notifyDataSetChangedHF.
     */
    private RecyclerAdapter adapter;
    private IInteractionProxy mProxy;
    private InteractionPresenter mPresenter;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerAdapterWithHF mAdapter;
    private ChannelAdapter channelAdapter;
    /**
     * The channels last received in showChannel, kept so the spinner can show them again. It is
     * null until the first showChannel call.
     */
    private List<InteractionChannelEntity> list;
    private String mType;
    /**
     * The last list given to notify. Grid item clicks index into it by position.
     */
    private List<InteractionEntity> mDatas;

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.test_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.test_recycler_view_frame)
    PtrClassicFrameLayout mRecyclerViewFrame;
    @Bind(R.id.spinner)
    TextView mSpinner;
    @Bind(R.id.tv_location_city)
    TextView mTvLocationCity;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.ll_channel_list)
    ListView mLlChannelList;
    @Bind(R.id.rl_channel)
    RelativeLayout mRlChannel;

    @Override
    public void init() {
        // This activity handles clicks for back, spinner and city; onClick dispatches on the view
        // id.
        mRecyclerViewFrame.setOnLoadMoreListener(this);
        mBtnBack.setOnClickListener(this);
        mSpinner.setOnClickListener(this);
        mTvLocationCity.setOnClickListener(this);
        mLlChannelList.setOnItemClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three spans, filled top to bottom.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // With GAP_HANDLING_NONE the layout manager does not move items between spans by itself.
        // The scroll listener below calls invalidateSpanAssignments on each scroll-state change so
        // the spans are laid out again.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Each item gets 1 px on its left, right and bottom, and only position 0 also gets 1 px on
        // top. Two neighbouring columns are therefore 1 + 1 = 2 px apart.
        SpacesItemDecoration decoration = new SpacesItemDecoration(1);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull that starts while mProxy is still null is ignored, and its refresh is
                // never completed here.
                if (mProxy != null)
                    mProxy.onRefresh();
            }
        });

    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        mType = getIntent().getStringExtra("type");
        String uid = getIntent().getStringExtra("uid");
        mPresenter = new InteractionPresenter(this, this, mType, uid);
        mProxy = (IInteractionProxy) new ModifyInternetProxy(mPresenter).bind();

        // TextUtils.isEmpty treats null and "" the same. User mode needs both extras non-empty; if
        // either is missing, the default feed loads.
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(uid)) {
            mProxy.getUserCenter(uid);
            mTvLocationCity.setVisibility(View.INVISIBLE);
            mSpinner.setEnabled(false);
            // Removes the spinner's arrow drawable, since the spinner cannot open in this mode.
            mSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mSpinner.setEnabled(true);
            mTvLocationCity.setVisibility(View.VISIBLE);
            ShowAlterProgressDialog(this);
            // The first feed request uses channel id "0"; later channel picks pass the chosen
            // entry's getCid().
            mProxy.getInteractionData("0");
            mProxy.getChannelType();
        }
        return mPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_interaction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Any click first hides an open channel panel. A spinner click then shows it again below.
        if (mRlChannel.getVisibility() == View.VISIBLE) {
            mRlChannel.setVisibility(View.INVISIBLE);
        }
        switch (v.getId()) {
            case R.id.tv_location_city:

                mPresenter.goToLocation();

                break;
            case R.id.btn_back:
                UserModule.getInstance().clearInteractionList();
                finish();
                break;
            case R.id.spinner:
                mRlChannel.setVisibility(View.VISIBLE);
                Drawable down = getResources().getDrawable(R.drawable.img_open);
                mSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null);
                // Reuses showChannel to show the cached list again. That call also dismisses the
                // progress dialog.
                showChannel(list);
                break;
        }
    }

    @Override
    public void notify(Object obj) {
        // An empty list shows the no-data label, empties the cells and ends the refresh. The
        // load-more state stays as it was. A null list takes the other branch and is handed to
        // the adapter.
        mDatas = (List<InteractionEntity>) obj;
        if(mDatas!=null&&mDatas.size()==0){
            mTvNoData.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setData(mDatas);
                // adapter and mAdapter are created in the same notify call, so mAdapter is
                // non-null whenever adapter is.
                mAdapter.notifyDataSetChangedHF();
            }
            mRecyclerViewFrame.refreshComplete();
        }else {
            mTvNoData.setVisibility(View.GONE);
            if (adapter != null) {
                if (mType != null) {
                    adapter.setType(mType);
                }
                adapter.setData(mDatas);
            } else {
                adapter = new RecyclerAdapter(this);
                if (mType != null) {
                    adapter.setType(mType);
                }
                adapter.setOnItemClickListener(this);
                adapter.setData(mDatas);
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChangedHF();
            } else {
                // Created once. Later updates change the inner adapter's data and call
                // notifyDataSetChangedHF on this wrapper.
                mAdapter = new RecyclerAdapterWithHF(adapter);
                mRecyclerView.setAdapter(mAdapter);
            }

            mRecyclerViewFrame.refreshComplete();
            // Load-more is enabled, and its footer marked done, according to the presenter's
            // isHasMore after this batch.
            mRecyclerViewFrame.setLoadMoreEnable(mPresenter.isHasMore());
            mRecyclerViewFrame.loadMoreComplete(mPresenter.isHasMore());
        }
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void showToast(String str) {
        ToastFactory.getToast(getApplicationContext(), str).show();
    }

    @Override
    public void showChannel(List<InteractionChannelEntity> list) {
        DismissProgressDialog();
        this.list = list;
        if (channelAdapter != null) {
            channelAdapter.setData(list);
            channelAdapter.notifyDataSetChanged();
        } else {
            channelAdapter = new ChannelAdapter(this);
            channelAdapter.setData(list);
            channelAdapter.setSelected(0);
            mLlChannelList.setAdapter(channelAdapter);

        }
    }

    @Override
    public void setNoMoreData() {
        if (mRecyclerViewFrame != null)
            mRecyclerViewFrame.setNoMoreData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the cached list. UserModule's interaction list is cleared before the
        // chosen channel's data is requested.
        channelAdapter.setSelected(position);
        mRlChannel.setVisibility(View.INVISIBLE);
        UserModule.getInstance().clearInteractionList();
        ShowAlterProgressDialog(this);
        mSpinner.setText(list.get(position).getName());
        mProxy.getInteractionData(list.get(position).getCid());
        Drawable up = getResources().getDrawable(R.drawable.img_close);
        mSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press clears the list and finishes. The method returns false for every
        // key, so it never reports the event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UserModule.getInstance().clearInteractionList();
            finish();
        }
        return false;
    }

    @Override
    public void loadMore() {
        mProxy.loadMore();
    }

    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    @Override
    public void onMyItemClickListener(View v, int position) {
        // Asks the presenter for the tapped entry's detail, passing the entry's type and the entry
        // itself from mDatas.
        if(mDatas != null && mDatas.size() >= 1){
            mPresenter.getDetail(mDatas.get(position).getType(), mDatas.get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Request code 0 with result code 111 means a city was picked. Its "name" extra
                // becomes the presenter's city and the label text, and the feed refreshes. Nothing
                // happens while mProxy is null.
                if (resultCode == 111) {
                    data.getStringExtra("code");
                    String name = data.getStringExtra("name");
                    if (mProxy != null) {
                        ShowAlterProgressDialog(this);
                        mPresenter.setCity(name);
                        mProxy.onRefresh();
                        mTvLocationCity.setText(name);

                    }
                }
                break;

        }
    }
}
