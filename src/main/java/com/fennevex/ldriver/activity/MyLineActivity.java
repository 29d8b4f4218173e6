/*
 * Shows a four-column pull-to-refresh grid of either the driver's own routes or one kind of
 * collected item, chosen by the "type" and "type_name" intent extras. initProxy builds the
 * presenter, wraps it in a proxy and starts the first load. The presenter answers through the
 * IMyLineView callbacks, which dismiss the progress dialog, end the pull gesture and pass the list
 * to a loader that appends to or replaces one of three grid adapters. Pull gestures ask the
 * presenter to refresh or load more for the same type, and a tapped cell is routed by type to a
 * presenter navigation method.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.PullToRefreshLayout;
import com.fennevex.common.utils.PullableGridView;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyCollectionDGridViewAdapter;
import com.fennevex.ldriver.adapter.MyGridViewAdapter;
import com.fennevex.ldriver.adapter.MyRouteGridViewAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMyLineProxy;
import com.fennevex.ldriver.listener.view.IMyLineView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.RouteListEntity;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;
import com.fennevex.ldriver.presenter.IMyLinePresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * @Description: 我的足迹界面
 **/
public class MyLineActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener,
        IMyLineView, AdapterView.OnItemClickListener {
    private static final String TAG = MyLineActivity.class.getSimpleName();

    /**
     * Screen kind from the "type" extra: MY_LINE selects the route paths, and refresh and
     * load-more send any other value to the collection paths.
     */
    private int mType;
    /**
     * Presenter seen through the proxy; it is used for the first load and the photo-list request,
     * while every other call goes to mMyLinePresenter directly.
     */
    private IMyLineProxy proxy;
    private IMyLinePresenter mMyLinePresenter;
    /**
     * Route adapter for MY_LINE, filled by initRouteLoad and initRouteRef and created on first
     * use.
     */
    private MyRouteGridViewAdapter mAdapter;
    /**
     * Adapter for collected spots; both spot loaders update it together with collectionDList, so a
     * grid position is also a list index.
     */
    private MyCollectionDGridViewAdapter mCollectionDAdapter;
    /**
     * Adapter for collected lines; no side list is kept for it, so clicks read ids from the cell's
     * labels instead.
     */
    private MyGridViewAdapter mCollectionLineAdapter;
    /**
     * Collection sub-kind from the "type_name" extra; init and onItemClick read it only under
     * COLLECTION, but every non-MY_LINE refresh or load-more passes it on.
     */
    private int mTypeName;
    /**
     * Holds the collected spots the grid shows, in grid order; onItemClick indexes it by grid
     * position for kinds 13, 14, 15 and 17.
     */
    private List<ViewSpotEntity> collectionDList = new ArrayList<>();

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.content_view)
    PullableGridView mContentView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout mRefreshView;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        // The presenter receives the current mType and mTypeName, which init sets from the intent
        // extras.
        mMyLinePresenter = new IMyLinePresenter(this, this, mType, mTypeName);
        // The bound object is cast to IMyLineProxy, so it must implement that interface or this
        // line throws ClassCastException.
        proxy = (IMyLineProxy) new ModifyInternetProxy(mMyLinePresenter).bind();
        // The dialog stays up until a view callback such as notify, nodata or showToast calls
        // DismissProgressDialog.
        ShowAlterProgressDialog(this);
        proxy.initDatas(mType, mTypeName);
        // Returned to BaseActivity as this screen's presenter.
        return mMyLinePresenter;
    }

    @Override
    public void init() {

        // Both extras default to 0 when absent; a value that matches no case below leaves the
        // title at its layout text.
        mType = getIntent().getIntExtra("type", 0);
        mTypeName = getIntent().getIntExtra("type_name", 0);
        switch (mType) {
            case Constant.Type.MY_LINE:
                mTvTitle.setText(R.string.title_myline);
                break;
            case Constant.Type.COLLECTION:
                // Only COLLECTION screens choose a title by sub-kind, and an unlisted sub-kind
                // keeps the layout title.
                switch (mTypeName) {
                    case Constant.Type.COLLECTION_LINE:
                        mTvTitle.setText(R.string.title_collection_line);
                        break;
                    case Constant.Type.COLLECTION_DESTINATION:

                        mTvTitle.setText(getString(R.string.watch));
                        break;
                    case Constant.Type.COLLECTION_OWN_POINT:
                        mTvTitle.setText(getString(R.string.title_own_point));
                        break;
                    case Constant.Type.COLLECTION_PHOTOS:
                        mTvTitle.setText(R.string.title_collection_photos);
                        break;
                    case Constant.Type.COLLECTION_CAMP:
                        mTvTitle.setText(R.string.title_collection_camp);
                        break;
                    case Constant.Type.COLLECTION_PARKING:
                        mTvTitle.setText(getString(R.string.title_collection_parking));
                        break;
                    case Constant.Type.COLLECTION_GD:
                    mTvTitle.setText(R.string.title_gd_point);
                    break;
                }
                break;
        }
        mBtnBack.setOnClickListener(this);
        // With four columns, item n sits in row n / 4, so the loaders' scroll target pageIndex *
        // 16 - 8 for page 3 is item 40, in row 10.
        mContentView.setNumColumns(4);
        mContentView.setOnItemClickListener(this);
        mRefreshView.setOnRefreshListener(this);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_line_destination;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Shown before the request; the matching pullRef callback or showToast dismisses it.
        ShowAlterProgressDialog(this);

        // MY_LINE refreshes routes, and every other mType refreshes the collection named by
        // mTypeName.
        if (mType == Constant.Type.MY_LINE) {
            mMyLinePresenter.refreshMyLine();
        } else {
            mMyLinePresenter.refreshCollection(mTypeName);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        ShowAlterProgressDialog(this);

        // Same split as onRefresh, asking the presenter for the next page instead of a reload.
        if (mType == Constant.Type.MY_LINE) {
            mMyLinePresenter.loadMoreMyLine();
        } else {
            mMyLinePresenter.loadMoreCollection(mTypeName);
        }
    }

    @Override
    public void notify(Object object) {
        DismissProgressDialog();
        // refreshFinish runs only while the presenter reports a refresh, so a first load does not
        // end a gesture that never started.
        if (mMyLinePresenter != null && mMyLinePresenter.isRef()) {
            mRefreshView.refreshFinish(0);
        }
        // Unchecked cast: the presenter must send a List of RouteListEntity to this callback.
        List<RouteListEntity> list = (List<RouteListEntity>) object;
        List<RouteListEntity> emptyList = new ArrayList<>();
        // The existing adapter first gets an empty list through setRefresh, the call initRouteRef
        // uses for a full reload, and then the page-0 load below goes through setLoadList.
        if (mAdapter != null) {
            mAdapter.setRefresh(emptyList);
        }
        initRouteLoad(list, 0);

    }

    /**
     * Appends a page of routes. A null list changes nothing; otherwise the empty label is hidden,
     * the list goes to the adapter (which is created and attached on first use), and the grid
     * scrolls to pageIndex * 16 - 8, for example item 24 for page 2.
     */
    private void initRouteLoad(List<RouteListEntity> list, int pageIndex) {
        DismissProgressDialog();
        if (list != null) {
            mTvNoData.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.setLoadList(list);
                mAdapter.notifyDataSetChanged();
                // Jumps at once when the adapter was already attached; the smooth scroll below
                // then runs in both branches.
                mContentView.setSelection(pageIndex * 16 - 8);
            } else {
                mAdapter = new MyRouteGridViewAdapter(this);
                mAdapter.setLoadList(list);
                mContentView.setAdapter(mAdapter);
            }
            mContentView.smoothScrollToPosition(pageIndex * 16 - 8);
        }
    }

    /**
     * Replaces the route list after a pull-to-refresh and, unlike initRouteLoad, leaves the scroll
     * position where it is.
     */
    private void initRouteRef(List<RouteListEntity> list, int pageIndex) {
        DismissProgressDialog();
        if (list != null) {
            mTvNoData.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.setRefresh(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new MyRouteGridViewAdapter(this);
                mAdapter.setRefresh(list);
                mContentView.setAdapter(mAdapter);
            }

        }
    }

    @Override
    public void notifyCollectionDestination(Object o) {
        // The first collected-spot load goes through the appending loader at page 0, so
        // collectionDList gains these items after whatever it already holds.
        DismissProgressDialog();
        if (mMyLinePresenter != null && mMyLinePresenter.isRef()) {
            mRefreshView.refreshFinish(0);
        }
        initColletionLoad((List<ViewSpotEntity>) o, 0);
    }

    @Override
    public void notifyCollectionLine(Object o) {
        DismissProgressDialog();
        List<LineAndDestinationDatas> collectionLine = (List<LineAndDestinationDatas>) o;
        // Unlike notify and notifyCollectionDestination, this callback ends the refresh gesture
        // only when the list is non-null.
        if (collectionLine != null) {
            if (mMyLinePresenter != null && mMyLinePresenter.isRef()) {
                mRefreshView.refreshFinish(0);
            }
        }
        initColletionLineLoad(collectionLine, 0);
    }


    @Override
    public void pullLoadingMyLine(List<RouteListEntity> showList, int pageIndex) {
        // Load-more result for routes: the page is appended and scrolled toward, then the
        // load-more gesture is ended.
        DismissProgressDialog();
        initRouteLoad(showList, pageIndex);
        mRefreshView.loadmoreFinish(0);
    }

    @Override
    public void pullRefMyLine(List<RouteListEntity> showList) {
        DismissProgressDialog();
        initRouteRef(showList, 0);
        mRefreshView.refreshFinish(0);
    }

    @Override
    public void showToast(String message) {
        // Serves messages from any request, so it closes both the load-more and the refresh
        // gesture as well as the dialog.
        DismissProgressDialog();
        ToastFactory.getToast(getApplicationContext(), message).show();
        mRefreshView.loadmoreFinish(0);
        mRefreshView.refreshFinish(0);
    }

    @Override
    public void pullRefCollection(List<ViewSpotEntity> showList) {
        DismissProgressDialog();
        initCollectionRef(showList, 0);
        mRefreshView.refreshFinish(0);
    }

    /**
     * Replaces the contents of collectionDList instead of appending, so clicks after a refresh
     * index the new items and not the old ones followed by the new.
     */
    private void initCollectionRef(List<ViewSpotEntity> showList, int pageIndex) {
        if (showList != null) {
            mTvNoData.setVisibility(View.GONE);
            collectionDList.clear();
            collectionDList.addAll(showList);
            if (mCollectionDAdapter != null) {
                mCollectionDAdapter.setRefresh(showList);
                mCollectionDAdapter.notifyDataSetChanged();
            } else {
                mCollectionDAdapter = new MyCollectionDGridViewAdapter(this);
                mCollectionDAdapter.setRefresh(showList);
                mContentView.setAdapter(mCollectionDAdapter);
            }
        }
    }

    @Override
    public void pullLoadingCollection(List<ViewSpotEntity> showList, int linePage) {
        DismissProgressDialog();
        // linePage sets the scroll target; for example, page 3 scrolls to item 40.
        initColletionLoad(showList, linePage);
        mRefreshView.loadmoreFinish(0);
    }

    @Override
    public void pullRefCollectionLine(List<LineAndDestinationDatas> showList) {
        DismissProgressDialog();
        initCollectionLineRef(showList, 0);
        mRefreshView.refreshFinish(0);
    }

    /**
     * Replaces the collected lines; these cells carry their ids in tv_lid and tv_type, so no side
     * list is updated.
     */
    private void initCollectionLineRef(List<LineAndDestinationDatas> showList, int pageIndex) {
        if (showList != null) {
            mTvNoData.setVisibility(View.GONE);
            if (mCollectionLineAdapter != null) {
                mCollectionLineAdapter.setRefresh(showList);
                mCollectionLineAdapter.notifyDataSetChanged();
            } else {
                mCollectionLineAdapter = new MyGridViewAdapter(this);
                mCollectionLineAdapter.setRefresh(showList);
                mContentView.setAdapter(mCollectionLineAdapter);
            }

        }
    }

    @Override
    public void pullLoadingCollectionLine(List<LineAndDestinationDatas> showList, int collectionPage) {
        DismissProgressDialog();
        // collectionPage feeds the same pageIndex * 16 - 8 scroll target as the other loaders.
        initColletionLineLoad(showList, collectionPage);
        mRefreshView.loadmoreFinish(0);
    }

    @Override
    public void nodata() {
        DismissProgressDialog();
        // Shows the empty label; the grid's loaders hide it again once items arrive.
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void prohibitUp(boolean prohibit) {
        // Forwards the presenter's flag to the grid unchanged.
        mContentView.prohibitUp(prohibit);
    }


    /**
     * Appending counterpart of initCollectionLineRef, with the same scroll arithmetic as
     * initRouteLoad.
     */
    private void initColletionLineLoad(List<LineAndDestinationDatas> showList, int collectionPage) {
        if (showList != null) {
            mTvNoData.setVisibility(View.GONE);
            if (mCollectionLineAdapter != null) {
                mCollectionLineAdapter.setLoadList(showList);
                mCollectionLineAdapter.notifyDataSetChanged();
                mContentView.setSelection(collectionPage * 16 - 8);
            } else {
                mCollectionLineAdapter = new MyGridViewAdapter(this);
                mCollectionLineAdapter.setLoadList(showList);
                mContentView.setAdapter(mCollectionLineAdapter);
            }
            mContentView.smoothScrollToPosition(collectionPage * 16 - 8);
        }
    }


    /**
     * Appends the page to collectionDList as well as to the adapter, so index i in the list stays
     * item i in the grid after each load.
     */
    private void initColletionLoad(List<ViewSpotEntity> showList, int linePage) {
        if (showList != null) {
            mTvNoData.setVisibility(View.GONE);
            collectionDList.addAll(showList);
            if (mCollectionDAdapter != null) {
                mCollectionDAdapter.setLoadList(showList);
                mCollectionDAdapter.notifyDataSetChanged();
                mContentView.setSelection(linePage * 16 - 8);
            } else {
                mCollectionDAdapter = new MyCollectionDGridViewAdapter(this);
                mCollectionDAdapter.setLoadList(showList);
                mContentView.setAdapter(mCollectionDAdapter);
            }
            mContentView.smoothScrollToPosition(linePage * 16 - 8);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The line, parking and fallback branches take ids and titles from these cell labels,
        // while the own point, photo, camp and map branches read collectionDList by position.
        TextView lid = (TextView) view.findViewById(R.id.tv_lid);
        TextView type = (TextView) view.findViewById(R.id.tv_type);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        switch (mType) {
            case Constant.Type.MY_LINE:
                mMyLinePresenter.goToLineDetail(lid.getText().toString());
                break;
            case Constant.Type.COLLECTION:
                if(mTypeName==Constant.Type.COLLECTION_LINE){

                    // tv_type text "2" opens the line detail, "1" opens the line with its title,
                    // and any other text does nothing.
                    if (type.getText().toString().equals("2")) {
                        mMyLinePresenter.goToLineDetail(lid.getText().toString());
                    }  else if (type.getText().toString().equals("1")){
                        mMyLinePresenter.goToLine(lid.getText().toString(), title.getText().toString());
                    }
                }else if (mTypeName == Constant.Type.COLLECTION_PARKING) {
                    // 去往停车场
                    mMyLinePresenter.goToStopPlace(lid.getText().toString(), title.getText().toString());
                } else if (mTypeName == Constant.Type.COLLECTION_OWN_POINT) {
                    // position indexes collectionDList directly, which matches the tapped cell
                    // because the spot loaders keep the list in grid order.
                    mMyLinePresenter.goToOwnPoint(collectionDList.get(position).getGeo(), collectionDList.get(position).getName());
                }


                else if (mTypeName == Constant.Type.COLLECTION_PHOTOS) {
                    // 去往看图片

                    Log.d(TAG, "onItemClick: 收藏图片");
                    // Goes through the proxy rather than the presenter, like the first load in
                    // initProxy.
                    proxy.getPhotoListDetails(collectionDList.get(position).getSoptid());
                } else if (mTypeName == Constant.Type.COLLECTION_CAMP) {
                    mMyLinePresenter.goToWeb(collectionDList.get(position).getName(), collectionDList.get(position).getSoptid());
                }
                else if(mTypeName==Constant.Type.COLLECTION_GD){
                    //地图上
                    mMyLinePresenter.gotoMap(collectionDList.get(position).getName(),collectionDList.get(position).getGeo());
                }
                else {
                    // Any other collection sub-kind, including COLLECTION_DESTINATION, opens a
                    // destination by the cell's tv_lid text.
                    mMyLinePresenter.goToDestination(lid.getText().toString());
                }
                break;
            // Screen kinds other than MY_LINE and COLLECTION ignore taps.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps are recycled here only for the route adapter and the spot adapter.
        if (mCollectionDAdapter != null) {
            mCollectionDAdapter.recycleBitmaps();
        }
        if (mAdapter != null) {
            mAdapter.recycleBitmaps();
        }
    }
}
