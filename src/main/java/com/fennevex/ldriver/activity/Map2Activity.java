/*
 * Map screen that shows either viewpoints or a trip for one line, chosen by the type and lid
 * intent extras, with a horizontal strip of trips beneath the map. initProxy builds the
 * MapPresenter and its ModifyInternetProxy and reads the extras; initialize starts the MapView and
 * hands the AMap to the presenter. Each onResume requests the data again for the last chosen trip
 * index. The trip list arrives in update, which fills the strip, and tapping a trip asks the proxy
 * for that trip's destination or line data. Most other IMapView callbacks are empty here.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fennevex.common.utils.HorizontalListView;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyHorizontalAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.IMapView;
import com.fennevex.ldriver.listener.proxy.IMapProxy;
import com.fennevex.ldriver.model.gson.DestinationPointGsonEntity;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.module.MapModule;
import com.fennevex.ldriver.presenter.MapPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

public class Map2Activity extends BaseActivity implements View.OnClickListener,IMapView,AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private AMap aMap;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    private MapPresenter mMapPresenter;
    private IMapProxy proxy;
    /**
     * Type code from the intent: 1 for viewpoints, 2 for trip. It is read in both initProxy and
     * init.
     */
    private String mType;
    @Bind(R.id.map2)
    MapView mMap2;
    private String mLid;
    private List<TripEntity> tripEntityList;
    @Bind(R.id.lv_horizontal)
    HorizontalListView mLvHorizontal;
    private MyHorizontalAdapter adapter;
    /**
     * Id of the trip currently displayed; a tap on the same id is ignored.
     */
    private String showTripId;
    /**
     * Position of the last tapped trip, reused by onResume so that a reload keeps that trip. It
     * starts at 0, the first trip.
     */
    private int mIndex = 0;

    @Override
    public void init() {
        MapModule.getInstance().setActivity(this);
        mType = getIntent().getStringExtra("type");
        mLid = getIntent().getStringExtra("lid");
        // Any type other than 1 or 2 leaves the title as laid out.
        if(mType.equals("1")) {
            mTvTitle.setText("看点");
        }
        else if(mType.equals("2")) {
            mTvTitle.setText("行程");
        }
        MapModule.getInstance().setType(mType);
        mBtnBack.setOnClickListener(this);
        mLvHorizontal.setOnItemClickListener(this);
    }

    /**
     * 绘制
     * @param type 用于判断类型
     * @param lid
     * @param index 判断默认点击第一个行程
     */
    private void initData(String type, String lid, int index) {
        ShowAlterProgressDialog(this);
        // Each call shows the progress dialog before the request, and dismissDialog closes it.
        proxy.initWatchData(type, lid,index);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        mMap2.onCreate(savedInstanceState);
        initMap();
    }

    /**
     * 初始化Map
     */
    private void initMap() {
        // The AMap is fetched once and reused. Later calls only repeat the presenter setup, with
        // the flag true whenever a type extra is present.
        if(aMap == null) {
            aMap = mMap2.getMap();
        }
        if(mType != null) {
            mMapPresenter.setAmap(aMap,true);
        }else {
            mMapPresenter.setAmap(aMap,false);
        }
    }

    @Override
    protected BasePresenter initProxy() {
        LayoutInflater inflater = getLayoutInflater();
        mMapPresenter = new MapPresenter(this,this,null,inflater,null, mMap2);
        proxy = (IMapProxy) new ModifyInternetProxy(mMapPresenter).bind();
        // The extras are read here too, so mType and mLid hold values as soon as the presenter
        // exists.
        mType = getIntent().getStringExtra("type");
        mLid = getIntent().getStringExtra("lid");
        return mMapPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_map2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity's lifecycle calls; onCreate, onResume, onPause and
        // onDestroy are each forwarded to it.
        mMap2.onResume();
        if(mMap2 != null){
            initMap();
            // Data is requested on every resume, not only the first, using mIndex so that the last
            // chosen trip is loaded again.
            if(mType != null&&mLid != null) {
                initData(mType, mLid,mIndex);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap2.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap2.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields through Map2Activity$$ViewBinder right after the superclass
        // onCreate.
        ButterKnife.bind(this);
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
    public void update(Object o) {
        // The list is kept for onItemClick, which passes it to showLineData.
        tripEntityList = (List<TripEntity>) o;
        // The first list creates the adapter and selects item 0. Later lists replace the data and
        // refresh without changing the selection.
        if (adapter != null) {
            adapter.setData((List<TripEntity>) o);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyHorizontalAdapter(this);
            adapter.setData((List<TripEntity>) o);
            adapter.setSelected(0);
            mLvHorizontal.setAdapter(adapter);
        }
    }

    @Override
    public void showPoint(List<DestinationPointGsonEntity> list) {

    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        ShowAlterProgressDialog(this);
    }

    @Override
    public void showRoutePlan(double lat, double lon, String address, String name, int visible) {

    }

    @Override
    public void setShowAgain() {

    }

    @Override
    public void showToast(String string) {

    }

    @Override
    public void updateRouteText(String text, String type) {

    }

    @Override
    public void setImg(float bearing, float tilt) {

    }

    @Override
    public void showLocation(LatLng target) {

    }

    @Override
    public void hidePoiInfoLayout() {

    }

    @Override
    public void setMemberShow(boolean isOpened) {

    }

    @Override
    public void updateDate(String date) {

    }

    @Override
    public void openSpot() {

    }

    @Override
    public void openGroup() {

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trip id is taken from the tapped row's tv_tripid text, not from tripEntityList by
        // position.
        TextView tripIdView = (TextView) view.findViewById(R.id.tv_tripid);
        String tripId = tripIdView.getText().toString();
        // Tapping the trip already shown does nothing. A new id shows the progress dialog, then
        // type 1 requests destination data for that id and any other type requests line data
        // together with the whole trip list.
        if(showTripId == null || !showTripId.equals(tripId)) {
            ShowAlterProgressDialog(this);
            if(tripId != null) {
                if (mType != null && mType.equals("1")) {
                    proxy.showDestinationData(tripIdView.getText().toString(), mLid);
                } else {
                    proxy.showLineData(tripEntityList, tripIdView.getText().toString(), mLid);

                }
            }
            // The id, highlight and index are recorded after the request, so a later onResume
            // reloads this trip.
            showTripId = tripId;
            adapter.setSelected(position);
            mIndex = position;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Casts the selected row's tv_tripname to Button and gives it the pressed rounded
        // background.
        Button tripNameButton = (Button) view.findViewById(R.id.tv_tripname);
        tripNameButton.setBackgroundResource(R.drawable.rounded_rectangle_trip_down);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
