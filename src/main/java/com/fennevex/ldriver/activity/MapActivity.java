/*
 * Shows an AMap map screen whose mode is chosen from the launching intent's extras: with "geo" it
 * marks one point and offers route planning, with "type" it lists watch points or trips in a
 * horizontal list, and with neither it is a plain map with search. Map actions go straight to
 * MapPresenter, while data-loading calls go through the IMapProxy bound around that same
 * presenter; results come back through the IMapView callbacks here. The fields read in initProxy()
 * are assigned in init(), and initialize() uses the presenter built in initProxy(), so the base
 * class must call init(), then initProxy(), then initialize(). Back handling in onClick and
 * onKeyDown walks back through planned routes, restored lists and search pages before finishing.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.fennevex.common.utils.HorizontalListView;
import com.fennevex.common.utils.OffLineMapUtils;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyHorizontalAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.IMapView;
import com.fennevex.ldriver.listener.proxy.IMapProxy;
import com.fennevex.ldriver.model.gson.DestinationPointGsonEntity;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.MapModule;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.presenter.MapPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, IMapView, AdapterView.OnItemClickListener
        ,AdapterView.OnItemSelectedListener {

    private final static String TAG = MapActivity.class.getSimpleName();
    //MapView控件
    private MapView mMapView;
    //地图
    private AMap mAMap;

    //布局
    private RelativeLayout mMapLayout;      //地图外层布局
    private RelativeLayout mWatchList;      //看点和行程数据
    private HorizontalListView mHorizontal; //行程列表
    private RelativeLayout mRouteLayout;    //路线规划

    //导航
    private TextView mTitle;          //title
    private ImageView mBack;           //返回
    private ImageView mLocation;       //定位
    private RelativeLayout mSearchTitle;      //地图搜索
    private ImageView mGroup;          //组织状态
    private ImageView mSecenicSpot;    //看点列表
    /**
     * Bound in initProxy from a ModifyInternetProxy around mMapPresenter, so calls made through it
     * end up on the same presenter that the direct mMapPresenter calls use.
     */
    private IMapProxy proxy;
    private ImageView mSearchButton;   //搜索
    private EditText mSearch;          //搜索输入
    private ImageView mTraffic;        //实时路况
    private ImageView mZnz;            //指南针
    /**
     * Set when the compass is tapped and cleared again in showLocation.
     */
    private boolean isClickZnz;
    private MapPresenter mMapPresenter;
    //看点
    private TextView mWatchName;       //看点名称
    private TextView mWatchAddress;    //地址
    private Button mRoute;             //路线规划
    /**
     * Boxed target coordinates, set from the "geo" extra in initMapView or from showRoutePlan, and
     * passed to route planning and navigation.
     */
    private Double mLat, mLon;
    //获取的参数
    private String mType;
    private String mLid;
    /**
     * Holds "longitude,latitude"; it is set to null on back so that initMapView falls through to
     * the list mode.
     */
    private String mGeo;
    /**
     * Marks that the list view was already restored once after a navigation target, so the next
     * back finishes the activity.
     */
    private boolean showAgain = false;
    /**
     * Set once a destination comes back in onActivityResult; back then restores the list instead
     * of finishing.
     */
    private boolean isNavi = false;
    private boolean isClickLocation = true;
    private boolean isMemberShow = false;

    private MyHorizontalAdapter adapter;
    private List<TripEntity> tripEntityList;

    private RelativeLayout mRlDate;
    private ImageView mRight;
    private ImageView mLeft;
    private TextView mDate;
    /**
     * Id of the trip whose data is on the map; tapping the same item again sends no new request.
     */
    private String showTripId;

    /**
     * 初始化
     * @param savedInstanceState
     */
    @Override
    public void initialize(Bundle savedInstanceState) {
        // Set before mMapView.onCreate so the map is created with the offline map cache directory
        // for this device.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        mMapView = (MapView) findViewById(R.id.map);
        // AMap's MapView needs the activity lifecycle forwarded; onResume, onPause and onDestroy
        // below do the rest.
        mMapView.onCreate(savedInstanceState);
        initMap();
        mMapPresenter.setMapView(mMapView);
    }

    /**
     * Runs at start and again on back or a search result; it keeps the existing AMap object, so
     * these calls do not make a new map.
     */
    private void initMap() {
        if(mAMap == null){
            mAMap = mMapView.getMap();
        }
        if(mType !=null) {
            mMapPresenter.setAmap(mAMap,true);
        }else{
            mMapPresenter.setAmap(mAMap,false);
        }
        // Relies on initMapView having already parsed mLat and mLon from the same mGeo, which
        // every caller does first.
        if(mGeo !=null) {

            proxy.showGeoMarker(mGeo);
            mMapPresenter.location(new LatLng(mLat,mLon));
        }


    }

    @Override
    protected BasePresenter initProxy() {
        LayoutInflater inflater = getLayoutInflater();
        // mMapView is still null here when initialize() has not yet run, which is why initialize()
        // passes the created view in afterwards with setMapView.
        mMapPresenter = new MapPresenter(this,this,mTraffic,inflater,mMapLayout,mMapView);
        proxy = (IMapProxy) new ModifyInternetProxy(mMapPresenter).bind();
        mType = getIntent().getStringExtra("type");
        mLid = getIntent().getStringExtra("lid");
        mGeo = getIntent().getStringExtra("geo");
        initMapView(getIntent());
        return mMapPresenter;
    }


    /**
     * Picks one of three layouts with geo taking precedence over type, and sets the YzsControl map
     * flag false for both special modes and true only for the plain map, matching onResume.
     */
    private void initMapView(Intent data) {

        if(mGeo!=null){
            String name = data.getStringExtra("name");
            String addr = data.getStringExtra("addr");
            // The extra is split as longitude first: "116.39,39.90" gives mLon 116.39 and mLat
            // 39.90.
            mLat = Double.parseDouble(mGeo.split(",")[1]);
            mLon = Double.parseDouble(mGeo.split(",")[0]);
            mWatchList.setVisibility(View.GONE);
            mRouteLayout.setVisibility(View.VISIBLE);
            mWatchName.setText(name);
            mWatchAddress.setText(addr);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(name);
            mGroup.setVisibility(View.INVISIBLE);
            mSecenicSpot.setVisibility(View.INVISIBLE);
            mSearchTitle.setVisibility(View.INVISIBLE);
            mLocation.setVisibility(View.INVISIBLE);
            LDApplication.getYzsControl().setMap(false);
        }else if(mType!=null){
            mRouteLayout.setVisibility(View.INVISIBLE);
            mSecenicSpot.setVisibility(View.INVISIBLE);
            mTraffic.setVisibility(View.INVISIBLE);
            mGroup.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            // Any type other than "1" or "2" leaves the title text as it was.
            if(mType.equals("1")){
                mTitle.setText("看点");
            }else if(mType.equals("2")){
                mTitle.setText("行程");
            }
            mSearchTitle.setVisibility(View.INVISIBLE);
            mLocation.setVisibility(View.INVISIBLE);
            mWatchList.setVisibility(View.VISIBLE);
            MapModule.getInstance().setType(mType);
            // Opens the progress dialog and requests the list; the dialog is closed when the
            // presenter calls dismissDialog.
            initData(mType, mLid);
            LDApplication.getYzsControl().setMap(false);
        }else{
            LDApplication.getYzsControl().setMap(true);
        }
    }

    private void initNavigationData(Double lat, Double lon) {
        ShowAlterProgressDialog(MapActivity.this);
        proxy.initRoutePlanning(lat, lon);
    }

    private void initData(String type, String lid) {
        ShowAlterProgressDialog(MapActivity.this);
        proxy.initWatchData(type, lid, 0);
    }

    @Override
    public void init() {
        // Registers this activity with the MapModule singleton before any view lookups.
        MapModule.getInstance().setActivity(this);
        mMapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        mWatchList = (RelativeLayout) findViewById(R.id.watch_list);
        mRouteLayout = (RelativeLayout) findViewById(R.id.rl_route);
        mHorizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        mWatchName = (TextView) findViewById(R.id.watch_name);
        mWatchAddress = (TextView) findViewById(R.id.watch_address);
        mRoute = (Button) findViewById(R.id.route_plan);
        mTraffic = (ImageView) findViewById(R.id.traffic);
        mLocation = (ImageView) findViewById(R.id.location);
        mSearchButton = (ImageView) findViewById(R.id.btn_location);
        mSearchTitle = (RelativeLayout)findViewById(R.id.rl_serch);
        mGroup = (ImageView) findViewById(R.id.group);
        mSecenicSpot = (ImageView) findViewById(R.id.scenic_spot);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mSearch = (EditText) findViewById(R.id.ed_search);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mZnz = (ImageView) findViewById(R.id.img_znz);
        mRlDate = (RelativeLayout) findViewById(R.id.rl_date);
        mRight = (ImageView) findViewById(R.id.iv_right);
        mLeft = (ImageView) findViewById(R.id.iv_left);
        mDate = (TextView) findViewById(R.id.tv_date);
        // The search icon is hidden, yet it keeps its listener.
        mSearchButton.setVisibility(View.INVISIBLE);
        mTraffic.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mRouteLayout.setOnClickListener(this);
        mRoute.setOnClickListener(this);
        mHorizontal.setOnItemClickListener(this);
        mSearchButton.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSearch.clearFocus();
        // Non-focusable so a tap fires onClick and opens search rather than raising the keyboard;
        // closeSpot runs first there so the date bar is not left open.
        mSearch.setFocusable(false);
        mSearch.setOnClickListener(this);
        mGroup.setOnClickListener(this);
        mSecenicSpot.setOnClickListener(this);
        mZnz.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mLeft.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traffic:
                mMapPresenter.traffic();
                break;
            case R.id.group:
                openGroup();
                break;
            case R.id.scenic_spot:
                openSpot();
                break;
            case R.id.route_plan:
                // The button reads "导航" only after updateRouteText switched it to the navigation
                // state, so the first tap plans a route and a later tap starts navigation.
                if (mRoute.getText().toString() != null && mRoute.getText().toString().equals("导航")) {
                    ShowAlterProgressDialog(MapActivity.this);
                    proxy.initNavigation(mLat, mLon);
                } else {
                    initNavigationData(mLat, mLon);
                }
                break;
            case R.id.location:
                mMapPresenter.location(null);
                isClickLocation = true;
                break;
            case R.id.btn_back:
                // Order matters: an open route plan is left first; then a visible route panel is
                // cleared and the screen closed; then list mode may be restored once.
                if(mMapPresenter.isShowPlan()){
                    mMapPresenter.gotoResultAgain();
                }else {
                    if(mRouteLayout.getVisibility()==View.VISIBLE){
                        mMapPresenter.clearPoint();
                        mMapPresenter.clearRoute();
                        mRouteLayout.setVisibility(View.GONE);
                        finish();
                        break;
                    }
                    MapModule.getInstance().clearRoute();
                    if (mLid != null && mType != null) {
                        if (!isNavi) {
                            finish();
                            break;
                        }
                        if (showAgain) {
                            finish();
                            break;
                        }
                        // With mGeo cleared, initMapView takes the type branch and shows the list
                        // again; showAgain makes the following back finish.
                        mGeo = null;
                        initMapView(getIntent());
                        initMap();
                        showAgain = true;
                    } else {
                        finish();
                        break;
                    }
                }

                break;
            case R.id.img_znz:
                isClickZnz = true;
                // Keeps the current target and zoom but resets tilt and bearing to 0, turning the
                // map north-up and flat; setImg hides the compass when both are 0.
                CameraPosition mapStatus = mAMap.getCameraPosition();
                LatLng latLng = mapStatus.target;
                float zoom = mapStatus.zoom;
                CameraPosition newCameraPosition = new CameraPosition(latLng,zoom,0,0);
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(newCameraPosition);
                mAMap.animateCamera(update);
                break;
            case R.id.iv_right:
                mMapPresenter.right();
                break;
            case R.id.iv_left:
                mMapPresenter.left();
                break;
            case R.id.btn_location:
                proxy.gotoSearch();
                break;
            case R.id.ed_search:
                closeSpot();
                proxy.gotoSearch();

                break;
            default:
                break;
        }
    }

    @Override
    public void openSpot() {
        // Reads visibility before flipping it: an open date bar clears its points, a closed one
        // asks for the real pictures; icon and presenter flag then follow the new state.
        if(mRlDate.getVisibility()==View.VISIBLE){
            mMapPresenter.clearPoint();
        }else
        {
            proxy.getRealPicture();
        }

        mRlDate.setVisibility(mRlDate.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        mSecenicSpot.setImageResource(mRlDate.getVisibility() == View.VISIBLE ? R.drawable.img_scenic_spot_select : R.drawable.img_scenic_spot);
        mMapPresenter.setDateShow(mRlDate.getVisibility()==View.VISIBLE?true:false);
    }

    /**
     * Only acts when the date bar is open, so each ternary resolves to the closed branch: GONE,
     * the plain icon and false.
     */
    public void closeSpot(){
        if(mRlDate.getVisibility()==View.VISIBLE) {

            mMapPresenter.clearPoint();
            mRlDate.setVisibility(mRlDate.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
            mSecenicSpot.setImageResource(mRlDate.getVisibility() == View.VISIBLE ? R.drawable.img_scenic_spot_select : R.drawable.img_scenic_spot);
            mMapPresenter.setDateShow(mRlDate.getVisibility() == View.VISIBLE ? true : false);
        }

    }

    @Override
    public void openGroup() {
        // A logged-in user whose group is open toggles the member markers; isMemberShow is set
        // true only through setMemberShow, after getGroupMember asks for the members.
        if (UserModule.getInstance().isLogin()) {
            if(UserModule.getInstance().isGroupOpen()){
                if(isMemberShow){
                    mMapPresenter.clearMember();
                    isMemberShow = false;
                    mGroup.setImageResource(R.drawable.img_group);
                }else {
                    proxy.getGroupMember();
                    mGroup.setImageResource(R.drawable.img_group_select);
                }
            }else {
                mMapPresenter.gotoTeam();
            }
        } else {
            ToastFactory.getToast(getApplicationContext(), "请先登录").show();
        }
    }

    /**
     * The first call creates the adapter and selects item 0; later calls only swap the data,
     * keeping the current selection. The list is also kept for showLineData.
     */
    @Override
    public void update(Object o) {
        tripEntityList = (List<TripEntity>)o;
        if(adapter!=null) {
            adapter.setData((List<TripEntity>) o);
            adapter.notifyDataSetChanged();
        }else{
            adapter = new MyHorizontalAdapter(this);
            adapter.setData((List<TripEntity>)o);
            adapter.setSelected(0);
            mHorizontal.setAdapter(adapter);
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
        ShowAlterProgressDialog(MapActivity.this);
    }

    @Override
    public void showRoutePlan(double lat, double lon, String address, String name, int visible) {
        mRouteLayout.setVisibility(visible);
        mLat = lat;
        mLon = lon;
        mWatchName.setText(name);
        mWatchAddress.setText(address);
        mTraffic.setVisibility(View.INVISIBLE);
        mGroup.setVisibility(View.INVISIBLE);
        mSecenicSpot.setVisibility(View.INVISIBLE);
        mLocation.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setShowAgain() {
        showAgain = false;
    }

    @Override
    public void showToast(String string) {
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    @Override
    public void updateRouteText(String text, String type) {
        mRoute.setText(text);
        // Only the exact type "navi" gets the navigation background; any other value gets the
        // planning one.
        if(type.equals("navi"))
            mRoute.setBackgroundResource(R.drawable.rounded_rectangle_navi_navigation);
        else
            mRoute.setBackgroundResource(R.drawable.rounded_rectangle_navi_plan);
    }

    @Override
    public void setImg(float bearing, float tilt) {
        // A flat, north-up camera hides the compass; otherwise the icon is rotated by -bearing, so
        // at bearing 90 it turns 90 degrees the other way to keep pointing north.
        if(bearing == 0 &&tilt == 0){
            mZnz.setVisibility(View.GONE);
        }else {
            mZnz.setVisibility(View.VISIBLE);
            Matrix matrix = new Matrix();
            matrix.setRotate(-bearing);
            Bitmap compass = BitmapFactory.decodeResource(this.getResources(), R.drawable.compass);
            // Takes a 76 by 76 pixel area from the decoded drawable, so the decoded bitmap must be
            // at least that large; it is decoded again on every call.
            Bitmap rotatedBitmap = Bitmap.createBitmap(compass, 0, 0, 76, 76, matrix, true);
            mZnz.setImageBitmap(rotatedBitmap);
        }
    }



    @Override
    public void showLocation(LatLng latLng) {
        if(isClickZnz)
            isClickZnz = false;
    }

    @Override
    public void hidePoiInfoLayout() {
        if(mRouteLayout.getVisibility() == View.VISIBLE)
            mRouteLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMemberShow(boolean b) {
        this.isMemberShow = b;
    }

    @Override
    public void updateDate(String s) {
        mDate.setText(s);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trip id comes from the tapped row's hidden text view, not from the adapter.
        TextView tripIdView = (TextView)view.findViewById(R.id.tv_tripid);
        String tripId = tripIdView.getText().toString();
        if(showTripId==null||!showTripId.equals(tripId)){
            ShowAlterProgressDialog(MapActivity.this);
            if(tripId!=null){
                // Watch mode loads destination points for the trip; any other mode loads the line
                // using the whole trip list kept by update.
                if(mType!=null&&mType.equals("1")) {
                    proxy.showDestinationData(tripIdView.getText().toString(), mLid);
                }
                else {
                    proxy.showLineData(tripEntityList, tripIdView.getText().toString(), mLid);
                }
            }
            showTripId = tripId;
            adapter.setSelected(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Switches the selected row's name button to the pressed background.
        Button tripNameButton = (Button)view.findViewById(R.id.tv_tripname);
        tripNameButton.setBackgroundResource(R.drawable.rounded_rectangle_trip_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Applies the stored traffic setting to the presenter and calls traffic() so the map's
        // traffic layer follows it on every return to the screen.
        boolean hasTraffic = ConfigModule.getInstance().hasTraffic();
        mMapPresenter.setTraffic(hasTraffic);
        mMapPresenter.traffic();
        // Same mode choice as initMapView, since onPause always clears the flag.
        if(mGeo!=null) {
            LDApplication.getYzsControl().setMap(false);
        }else if(mType!=null){
            LDApplication.getYzsControl().setMap(false);
        }else {
            LDApplication.getYzsControl().setMap(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        LDApplication.getYzsControl().setMap(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Unlike the back button, an open route plan here also clears a visible route panel
            // without finishing.
            if(mMapPresenter.isShowPlan()){
                mMapPresenter.gotoResultAgain();
                if(mRouteLayout.getVisibility()==View.VISIBLE){
                    mMapPresenter.clearPoint();
                    mMapPresenter.clearRoute();
                    mRouteLayout.setVisibility(View.GONE);
                }
            }else {
                if(mRouteLayout.getVisibility()==View.VISIBLE){
                    mMapPresenter.clearPoint();
                    mMapPresenter.clearRoute();
                    mRouteLayout.setVisibility(View.GONE);
                    finish();
                }else {
                    MapModule.getInstance().clearRoute();
                    if (mLid != null && mType != null) {
                        if (!isNavi) {
                            finish();
                        } else {
                            if (showAgain) {
                                finish();
                            } else {
                                mGeo = null;
                                initMapView(getIntent());
                                initMap();
                                showAgain = true;
                            }
                        }
                    } else if(mMapPresenter.IsShowMap()){
                        finish();
                    }else if(mMapPresenter.getCurrentPage() == 2){
                        mMapPresenter.setCurrentPage(1);
                        mMapPresenter.gotoSearchMatch();
                    }else if(mMapPresenter.getCurrentPage() == 1){
                        mMapPresenter.setCurrentPage(0);
                        mMapPresenter.gotoSearchByPage();
                    }
                    else if(mMapPresenter.getCurrentPage() == 0){
                        mMapPresenter.goToMap();
                    }else {
                        finish();
                    }
                }


            }
        }
        // Back is consumed, so the activity closes only through the finish() calls above. Other
        // keys (volume and the like) go on to the superclass handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 carries a chosen point; initMapView reads its name and address
        // from the result intent rather than the launching one.
        if (1 == requestCode && 2 == resultCode) {
            mGeo = data.getStringExtra("geo");
            initMapView(data);
            initMap();
            // Marks that back should restore the list, and calls setAmap with false again after
            // initMap may have passed true for a typed screen.
            isNavi = true;
            mMapPresenter.setAmap(mAMap,false);
            if(mRoute!=null){
                // Resets the button to the route-planning state so the next tap plans before
                // navigating.
                mRoute.setText(R.string.route_plan);
                mRoute.setBackgroundResource(R.drawable.rounded_rectangle_navi_plan);
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
