/*
 * Presents the map screen's search, markers and photo overlays, taking results from module
 * singletons and drawing them on an AMap map or on overlay views. Message codes arrive in
 * onUpdateUI, which routes each to a handler that reads data from MapModule, UserModule,
 * LineModule or DestinationModule and then adds markers, moves the camera or swaps overlay
 * screens. Three search overlays (entry, input tips and results) are inflated lazily and reused,
 * and each switch removes all three before adding one, with mCurrentPage and mbInMap tracking
 * which one is showing. Paged POI search state (queryString, poi_type, mSearchCurrentPage,
 * mSearchPageCount, isLoad) is shared by the click, pull-to-refresh and result handlers. setAmap
 * and setMapView must run before any method that touches the map or reads its projection.
 */
package com.fennevex.ldriver.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.help.Tip;
import com.fennevex.azjspeech.message.MapMessage;
import com.fennevex.common.utils.ConnectivityUtil;
import com.fennevex.common.utils.PullToRefreshLayout;
import com.fennevex.common.utils.PullableListView;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.activity.NaviActivity;
import com.fennevex.ldriver.activity.PhotosDetailsActivity;
import com.fennevex.ldriver.activity.line.WatchActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.adapter.InputTipsAdapter;
import com.fennevex.ldriver.adapter.SearchHistoryAdapter;
import com.fennevex.ldriver.adapter.SearchResultAdapter;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.IMapView;
import com.fennevex.ldriver.listener.proxy.IMapProxy;
import com.fennevex.ldriver.model.GroupMemberPositionEntity;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.DestinationPointGsonEntity;
import com.fennevex.ldriver.model.gson.Group;
import com.fennevex.ldriver.model.gson.RealPictureEntity;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;
import com.fennevex.ldriver.model.params.PoiInfo;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.DestinationModule;
import com.fennevex.ldriver.module.LineModule;
import com.fennevex.ldriver.module.LocationModule;
import com.fennevex.ldriver.module.MapModule;
import com.fennevex.ldriver.module.TTSStartActivityModule;
import com.fennevex.ldriver.module.UserModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter for MapActivity that also serves as the click listener for the nearby-category icons
 * and the pull listener for the search result list.
 */
public class MapPresenter extends BasePresenter implements IMapProxy, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = MapPresenter.class.getSimpleName();
    /**
     * Holds every marker this presenter has placed, whether points, members, photos or line spots,
     * so one clearMarker call can remove them; several paths clear the map without emptying this
     * list.
     */
    private List<Marker> mMarkerList = new ArrayList<Marker>();
    private Context mContext;
    private IMapView iMapView;

    private ImageView mTraffic;//路况的开启
    private LayoutInflater mInflater;
    private RelativeLayout mMapLayout;//地图的整个布局
    private EditText mInputEditText;//点击搜索之后进入的搜索界面
    private ListView mInputTipsListView;//输入搜索框监听列表
    private List<Tip> mInputTipsList;
    private AMap mMap;//高德地图

    /**
     * A Boxed Boolean meaning the next traffic() call turns traffic on when true; it is null until
     * setTraffic runs.
     */
    private Boolean isTraffic;//判断路况是否打开

    /**
     * 搜索结果的布局对象,参数等
     */
    private View mSearchResultView;//搜索结果布局
    private ImageView mSearchResultBackButton;
    private PullableListView mSearchResultListView;
    private EditText mSearchResultEditText;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Page of POI results last read from the search control in gotoSearchResult.
     */
    private List<PoiInfo> poiResult;
    /**
     * Set false by each search overlay and true when leaving search or choosing a result;
     * onSearchResult and onInputTips do nothing while it is true.
     */
    private boolean mbInMap = true;//then it's mean currently  in map
    /**
     * Current search key, either typed text, a tip or history name, or a nearby category;
     * onRefresh, onLoadMore and the result back button reuse it.
     */
    private String queryString;//关键字
    /**
     * Total pages reported by the last search result (msg.arg1); load-more stops once
     * mSearchCurrentPage reaches it.
     */
    private int mSearchPageCount = 0;//结果总页数
    /**
     * Count of result pages already shown; gotoSearchResult raises it by one each time it is shown
     * and the search resets it to 0 when the key or category changes.
     */
    private int mSearchCurrentPage = 0;//当前页
    /**
     * Category of the current nearby search, or null for a keyword search; paging uses it to
     * choose between poiAroundSearch and poiKeyWordSearch.
     */
    private String poi_type;//周边搜索的条件类型

    /**
     * 搜索的布局参数,列表,监听以及提醒框等
     */
    private EditText mSearchMatchInputEditText;//关键字编辑框
    private ImageView mSearchMatchBackButton;//返回键
    private View mSearchMatchView;//提醒框布局
    private InputTipsAdapter mInputTipsAdapter;//提醒框适配器
    private SearchResultAdapter mSearchResultAdapter;//搜索结果的适配器

    /**
     * 搜索界面的布局参数
     */
    private View mSearchView;
    private ImageView mBackButton;

    private DisplayImageOptions options;
    /**
     * 定义缓存的搜索记录和点击记录Adapter
     */
    private ListView mHistoryListView;
    private SearchHistoryAdapter mHistoryAdapter;
    private List<String> mHistoryList;
    /**
     * Debounces the tip input: each edit cancels the pending runnable and reposts it, so only text
     * left unchanged for 300 ms triggers a request.
     */
    private final Handler mDelayHandler;
    private Runnable mDelayRunnable;
    /**
     * Trimmed text of the tip input at its last edit, read by mDelayRunnable when it fires.
     */
    private String keyString;

    /**
     * 地图上标点
     */
    private Marker mMarker;

    /*其他参数*/
    private int mCurrentPage;//页码
    /**
     * True when the current nearby search is a page load, so searchPoiAround keeps earlier
     * results; onClick sets it false to force a fresh search.
     */
    private boolean isLoad = false;
    /**
     * Flag passed to MapModule.initControls in setAmap.
     */
    private boolean mHlistShow = false;
    /**
     * When true, each camera move that finishes reloads the real photos for the visible area.
     */
    private boolean isShowDate = false;
    /**
     * Watch type from initWatchData, "1" for destination points and "2" for line spots;
     * infoWindowClick uses it to cast the marker object.
     */
    private String mType;
    /**
     * Key of the previous result delivery, compared with queryString to detect a new search.
     */
    private String lastKey;
    /**
     * Month being viewed in the pattern yyyy年MM月, so substring(0,4) is the year and substring(5,7)
     * the two-digit month.
     */
    private String time;
    /**
     * Month at the time initDate ran; right() refuses to move past it.
     */
    private String currentTime;
    /**
     * True between a camera change and its finish; a touch during that window turns off
     * first-location following.
     */
    private boolean isChange;
    private String[] split;
    private String path = "";

    private List<DestinationPointGsonEntity> pointList;
    private List<ViewSpotEntity> viewSpotEntityList;
    private MapView mMapView;

    /**
     * All views and the IMapView callback are stored before initDate runs, because initDate calls
     * iMapView.updateDate; the MapView parameter is not stored here, so setMapView must be called
     * before getSpan or getGeo.
     */
    public MapPresenter(Context _context, IMapView _imapview, ImageView _traffic, LayoutInflater _inflater, RelativeLayout _mapLayout, MapView _mapView) {
        super(_context);
        mContext = _context;
        iMapView = _imapview;
        mTraffic = _traffic;
        mInflater = _inflater;
        mMapLayout = _mapLayout;
        this.mDelayHandler = new Handler();
        // Runs 300 ms after the last edit of the tip input: an empty key returns to the search
        // entry screen with a cleared box, otherwise input tips are requested for the key in the
        // city from getCity.
        this.mDelayRunnable = new Runnable() {
            public void run() {
                if (MapPresenter.this.keyString.equals("")) {
                    MapPresenter.this.mInputEditText.setText("");
                    MapPresenter.this.gotoSearch();
                } else {
                    String key = MapPresenter.this.keyString;
                    MapModule.getInstance().getmSearchControl().requestInputtips(key, getCity());
                }
            }
        };

        // Image options for the photo markers, showing the same placeholder while loading and on
        // failure and caching in neither memory nor disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no)
                .showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .build();

        initDate();
    }

    /**
     * Returns the seven module singletons handed to BasePresenter; ConfigModule is used directly
     * below but is not among them.
     */
    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> handles = new ArrayList<BaseModule>();
        handles.add(UserModule.getInstance());
        handles.add(ComprehensiveModule.getInstance());
        handles.add(MapModule.getInstance());
        handles.add(DestinationModule.getInstance());
        handles.add(LineModule.getInstance());
        handles.add(LocationModule.getInstance());
        handles.add(TTSStartActivityModule.getInstance());
        return handles;
    }

    /**
     * MapModule builds its controls from the map before the presenter keeps its own reference, so
     * later calls through getmMapControl and direct mMap calls act on the same map.
     */
    public void setAmap(AMap _map, boolean show) {
        this.mHlistShow = show;
        MapModule.getInstance().initControls(_map, show);
        setUpMap(_map);
    }

    private void setUpMap(AMap map) {
        this.mMap = map;
    }

    /**
     * Dispatches each message code from the modules or speech layer; msg.obj holds a String,
     * PoiInfo, Marker, CameraPosition or list depending on the code, and arg1/arg2 carry page
     * count and result code for search results.
     */
    @Override
    public void onUpdateUI(Message msg) {
        switch (msg.what) {
            // location(null) recenters on the current position and turns first-location following
            // back on.
            case MapMessage.GO_MY_CAR:
                location(null);
                break;
            // Spoken place and navigation requests both open the input-tips screen filled with the
            // spoken text.
            case MapMessage.FIND_POI:
            case MapMessage.NAVIGATION: {
                String result = (String) msg.obj;
                gotoSearchMatch(result);
                break;
            }
            // The search entry screen is opened first so mInputEditText exists when
            // searchPoiAround hides the keyboard through it.
            case MapMessage.FIND_NEARBY: {
                String result = (String) msg.obj;
                gotoSearch();
                // The category is the text after the last 附近的; lastIndexOf finds its start and +3
                // skips its three characters, so 附近的加油站 yields 加油站; with no marker, -1+3 = 2 cuts
                // the first two characters.
                int sub = result.lastIndexOf("附近的");
                String substring = result.substring(sub + 3, result.length());
                searchPoiAround(substring);
                Log.d(TAG, "onUpdateUI() called with: msg = [" + msg.obj + "]");
                break;
            }
            case MapMessage.INCREASE_MAP:
                MapModule.getInstance().getmMapControl().zoomIn();
                break;
            case MapMessage.DEFLATION_MAP:
                MapModule.getInstance().getmMapControl().zoomOut();
                break;
            // Open and close both call openGroup, so the view decides the direction.
            case MapMessage.OPEN_MOTORCADE:
            case MapMessage.CLOSE_MOTORCADE:
                iMapView.openGroup();
                break;
            case MapMessage.OPEN_SCENE_PHOTO:
            case MapMessage.CLOSE_SCENE_PHOTO://打开景点浏览时换资源
                iMapView.openSpot();
                break;
            // isTraffic is set to false here and true on close, in line with traffic(), so the
            // next manual toggle flips the state just set by voice.
            case MapMessage.OPEN_PAVEMENT://打开路况
                mTraffic.setImageResource(R.drawable.img_traffic_open);
                MapModule.getInstance().getmMapControl().setTrafficEnabled(true);
                ConfigModule.getInstance().setTraffic(true);
                isTraffic = false;
                break;
            case MapMessage.CLOSE_PAVEMENT:
                mTraffic.setImageResource(R.drawable.img_traffic_close);
                ConfigModule.getInstance().setTraffic(false);
                isTraffic = true;
                MapModule.getInstance().getmMapControl().setTrafficEnabled(false);
                break;
            // Failure cases end the pull layout with 1 and successful results with 0, so the list
            // stops its loading state either way.
            case Constant.NET_NO_INTERNET:
                iMapView.dismissDialog();
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.loadmoreFinish(1);
                }
                ToastFactory.getToast(mContext, mContext.getString(R.string.net_not_connected)).show();
                break;
            case Constant.BASE_GETDATA_TIME_OUT:
                iMapView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.LINE_REF_GET_WATCH_LIST_DATA_SUCCESS:
                showMap("2");
                break;
            // An old route is cleared before the found point is marked and the route-plan panel
            // opened at that point.
            case Constant.MAP_REF_POI_SEARCH_FINISH: {
                MapModule.getInstance().clearRoute();
                PoiInfo poiInfo = (PoiInfo) msg.obj;
                this.showPoint(new LatLng(poiInfo.getLat(), poiInfo.getLon()), poiInfo);
                iMapView.showRoutePlan(poiInfo.getLat(), poiInfo.getLon(), poiInfo.getAddress(), poiInfo.getName(), 0);
                iMapView.dismissDialog();
                break;
            }
            case Constant.MAP_REF_MARKER_CLICKER:
                markerClick((Marker) msg.obj);
                break;
            case Constant.MAP_REF_INFOWINDOW_CLICKER:
                infoWindowClick((Marker) msg.obj);
                break;
            case Constant.MAP_REF_LOCATION_SUCCESS:
                if (!mHlistShow) {

                }
                break;
            // Point markers are removed once a route is drawn and the button text switches to
            // navigation.
            case Constant.MAP_REF_ROUTE_PLAN_SUCCESS:
                iMapView.dismissDialog();
                if (mMarkerList != null) {
                    MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
                }
                iMapView.updateRouteText(mContext.getString(R.string.navi), "navi");
                break;
            // The pull layout is closed before the results are handled, since onSearchResult may
            // rebuild the list.
            case Constant.MAP_REF_SEARCH_RESULT:
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
                onSearchResult((String) msg.obj, msg.arg1, msg.arg2);
                break;
            case Constant.MAP_REF_INPUTTIPS: {
                List<Tip> data = (List<Tip>) msg.obj;
                onInputTips(data);
                break;
            }
            case Constant.MAP_REF_INPUTTIP_REMATCH: {
                String keyWord = (String) msg.obj;
                onInputTipRematch(keyWord);
                break;
            }
            case Constant.MAP_REF_SEARCH_FAIL:
                iMapView.dismissDialog();
                if (mPullToRefreshLayout != null) {
                    mPullToRefreshLayout.loadmoreFinish(1);
                }
                ToastFactory.getToast(mContext, mContext.getString(R.string.net_not_connected)).show();
                break;
            // Coordinates stored by initNavigation are read back; a zero latitude or longitude is
            // treated as absent and shows a retry toast.
            case Constant.MAP_REF_ROUTE_NAVI_SUCCESS:
                iMapView.dismissDialog();
                if (MapModule.getInstance().getmLat() != 0 && MapModule.getInstance().getmLon() != 0) {
                    goToNavigation(MapModule.getInstance().getmLat(), MapModule.getInstance().getmLon());
                    mCurrentPage = 0;
                    mbInMap = false;
                } else {
                    iMapView.showToast("路径计算失败请重试");
                }
                break;
            case Constant.MAP_REF_CLEAR_ROUTE_SUCCESS:
                iMapView.updateRouteText(mContext.getString(R.string.route_plan), "route_plan");
                break;
            case Constant.MAP_REF_SHOW_DIALOG:
                iMapView.showProgressDialog();
                break;
            case Constant.MAP_REF_MAP_CLICK:
                iMapView.showRoutePlan(0.0, 0.0, "", "", 4);
                break;
            // Camera rotation and tilt update the compass image while the move is under way.
            case Constant.MAP_REF_MAP_CAMERA_CHANGE: {
                CameraPosition cp = (CameraPosition) msg.obj;
                float bearing = cp.bearing;
                float tilt = cp.tilt;
                iMapView.setImg(bearing, tilt);
                isChange = true;
                break;
            }
            // When the camera settles, the centre marker is shown at the target and, if photos are
            // on, photos for the new area are fetched.
            case Constant.MAP_REF_MAP_CAMERA_CHANGE_FINISH: {
                CameraPosition cp = (CameraPosition) msg.obj;
                LatLng latLng = cp.target;
                showLocationImg(latLng);//center img is showed
                isChange = false;
                break;
            }
            // When a POI search fails but a tapped point came back, that point is still marked and
            // the info panel is hidden.
            case Constant.MAP_REF_POI_SEARCH_FINISH_FAILD:
                if (mMarkerList != null) {
                    MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
                }
                if (msg.obj != null) {
                    PoiInfo poiInfo = (PoiInfo) msg.obj;
                    this.showPoint(new LatLng(poiInfo.getLat(), poiInfo.getLon()), poiInfo);
                    iMapView.hidePoiInfoLayout();
                }
                iMapView.dismissDialog();
                ToastFactory.getToast(mContext, "地图上的点").show();
                break;
            case Constant.MAP_REF_REAL_PICTURE_SUCCESS:
                showPictureToMap((List<RealPictureEntity>) msg.obj);
                break;
            case Constant.MAP_REF_REAL_PICTURE_NO_DATA:
                iMapView.showToast(mContext.getString(R.string.string_no_picture));
                break;
            case Constant.MAP_REF_GET_MEMBER_POSITION_SUCCESS:
                showMemberPositionToMap();
                break;
            // A touch during a camera move stops the camera from following the user's location.
            case Constant.MAP_REF_MAP_TOUCH:
                if (isChange) {
                    MapModule.getInstance().setFirstLoc(false);
                }
                break;
            case Constant.DESTINATION_REF_GET_POINT_SUCCESS:
                showMap("1");
                break;
            case Constant.USER_REF_GET_PHOTOS_DETAIL_SUCCESS:
                goToPhotosDetails();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the photo detail screen once UserModule reports the details fetched by markerClick.
     */
    private void goToPhotosDetails() {
        Intent intent = new Intent(mContext,PhotosDetailsActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Each member geo is "lon,lat", so index 1 is latitude and index 0 longitude; every point goes
     * into one bounds box and the camera fits it with 100 px padding. setMemberShow(true) runs
     * even when the list is empty.
     */
    private void showMemberPositionToMap() {
        List<GroupMemberPositionEntity> list = UserModule.getInstance().getMemberPositionList();
        if (list != null && list.size() > 0) {
            double lat = 0;
            double lon = 0;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (GroupMemberPositionEntity entity : list) {
                String geo = entity.getGeo();
                String[] split = geo.split(",");
                lat = Double.parseDouble(split[1]);
                lon = Double.parseDouble(split[0]);
                LatLng latlng = new LatLng(lat, lon);
                builder.include(latlng);
                MarkerOptions option = new MarkerOptions();
                option.position(latlng);
                Bitmap bitmap = BitmapFactory
                        .decodeResource(mContext.getResources(), R.drawable.chedui);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                option.icon(bitmapDescriptor);
                Marker marker = MapModule.getInstance().getmMapControl().addMarker(option, entity);
                mMarkerList.add(marker);
            }

            LatLngBounds build = builder.build();
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 100));
        }
        iMapView.setMemberShow(true);
    }

    /**
     * Photo markers are added asynchronously: each image is loaded at 54x72 through a NonViewAware
     * target and a marker appears only in onLoadingComplete, so failed or cancelled loads add
     * nothing and markers may arrive after this method returns.
     */
    private void showPictureToMap(List<RealPictureEntity> entityList) {
        // Earlier markers are removed first so photos from a previous month or area do not remain.
        clearPoint();
        if (entityList != null && entityList.size() > 0) {
            Iterator<RealPictureEntity> iterator = entityList.iterator();
            while (iterator.hasNext()) {
                final RealPictureEntity entity =  iterator.next();
                if (entity!=null){
                    // Geo strings are "lon,lat", so split[1] is latitude.
                    String[] split = entity.getGeo().split(",");
                    double lat = Double.parseDouble(split[1]);
                    double lon = Double.parseDouble(split[0]);
                    final LatLng latlng = new LatLng(lat,lon);
                    String imagePath = entity.getImage();
                    entity.getPic_exif_address();
                    ImageSize imageSize = new ImageSize(54,72);
                    NonViewAware imageViewAware = new NonViewAware(imageSize, ViewScaleType.CROP);
                    ImageLoader.getInstance().displayImage(imagePath, imageViewAware, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Marker marker = MapModule.getInstance().getmMapControl().addPicture(latlng,entity,loadedImage);
                            mMarkerList.add(marker);
                            Log.d(TAG, "onLoadingComplete: imageUri = " + imageUri);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Called on each finished camera move; with the date bar showing, photos are refetched for the
     * new visible area.
     */
    private void showLocationImg(LatLng latLng) {
        iMapView.showLocation(latLng);
        if (isShowDate) {
            getRealPicture();
        }
    }

    /**
     * Moves the existing location marker, or creates it once only when no other marker is listed
     * and zooms to level 14 on it; the marker's object is the string "location".
     */
    private void showLocationMarker() {
        LatLng latLng = LocationModule.getInstance().getLatLng();
        if (mMarker != null) {
            mMarker.setPosition(latLng);
        } else {
            if (mMarkerList.size() == 0) {
                MarkerOptions option = new MarkerOptions();
                option.position(latLng);
                option.visible(true);
                Bitmap bitmap = BitmapFactory
                        .decodeResource(mContext.getResources(), R.drawable.location_marker);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                option.icon(bitmapDescriptor);
                option.visible(true);
                mMarker = mMap.addMarker(option);
                mMarker.setObject("location");
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 14.0f);
                mMap.animateCamera(update);
            }
        }
    }

    /**
     * Replaces the tip input text and puts the cursor at its end.
     */
    private void onInputTipRematch(String obj) {
        mSearchMatchInputEditText.setText(obj);
        mSearchMatchInputEditText.setSelection(obj.length());
    }

    /**
     * Results for a different key than last time reset the page count and drop the adapter so
     * fillSearchResult builds a fresh one; e.g. lastKey "a" and queryString "b" clears, and
     * lastKey becomes "b" before the check for the next delivery.
     */
    private void onSearchResult(String query, int pageCount, int rcode) {
        if (lastKey != null) {
            if (!lastKey.equals(queryString)) {
                if (mSearchResultAdapter != null) {
                    mSearchCurrentPage = 0;
                    mSearchResultAdapter.clear();
                    mSearchResultAdapter = null;
                }
            }
        }
        lastKey = queryString;
        // Results are ignored once the user has gone back to the map.
        if (!mbInMap) {
            iMapView.dismissDialog();
            queryString = query;
            mSearchPageCount = pageCount;
            gotoSearchResult(queryString, rcode);
            // With a single page, the list's pull-up is switched off at once, since there is
            // nothing more to load.
            if (mSearchPageCount == 1) {
                mSearchResultListView.prohibitUp(false);
            }
        }
    }

    /**
     * Shows the result overlay and reads the next page: mSearchCurrentPage rises before the read,
     * so the first call after a reset reads page 1. Only code 1000 reads results; offline callers
     * pass -2, which shows the overlay with the key and no new rows.
     */
    private void gotoSearchResult(String key, int code) {
        mCurrentPage = 2;
        mbInMap = false;
        // All three overlays are removed before the result view is added, so only one is attached
        // at a time.
        mMapLayout.removeView(mSearchResultView);
        mMapLayout.removeView(mSearchMatchView);
        mMapLayout.removeView(mSearchView);
        iMapView.dismissDialog();
        // The result view and its listeners are built only once and reused afterwards.
        if (mSearchResultView == null) {
            mSearchResultView = mInflater.inflate(R.layout.activity_search_result, null);
            mSearchResultBackButton = (ImageView) mSearchResultView
                    .findViewById(R.id.btn_back);
            mSearchResultEditText = (EditText) mSearchResultView
                    .findViewById(R.id.ed_search);
            mSearchResultListView = (PullableListView) mSearchResultView
                    .findViewById(R.id.list_dest);
            mPullToRefreshLayout = (PullToRefreshLayout) mSearchResultView.findViewById(R.id.refresh_view);
            mPullToRefreshLayout.setOnRefreshListener(this);
            initSearchResultListener();
        }
        // The result box is not focusable, so a tap goes to its click listener, which reopens the
        // tip screen.
        mSearchResultEditText.setFocusable(false);
        mSearchResultEditText.setText(key);
        mSearchCurrentPage++;
        if (code == 1000) {
            if (poiResult != null) {
                poiResult.clear();
            }
            poiResult = MapModule.getInstance().getmSearchControl()
                    .getSearchResult(mSearchCurrentPage);
            if (poiResult != null) {
                fillSearchResult(poiResult);
            }
        }

        mMapLayout.addView(mSearchResultView);
    }

    /**
     * An existing adapter gets the new page and the list jumps to row (page-2)*10+3, e.g. page 3
     * scrolls to row 13; without one, a new adapter is made and the list starts at the top.
     */
    private void fillSearchResult(List<PoiInfo> poiResult) {
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.setData(poiResult, poi_type);
            mSearchResultAdapter.notifyDataSetChanged();
            mSearchResultListView.setSelection((mSearchCurrentPage - 2) * 10 + 3);
        } else {
            mSearchResultAdapter = new SearchResultAdapter(mContext);
            mSearchResultAdapter.setData(poiResult, poi_type);
            mSearchResultListView.setAdapter(mSearchResultAdapter);
        }
    }

    private void initSearchResultListener() {
        mSearchResultBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from results returns to the tip screen with the same key and clears the
                // paging counters.
                if (mCurrentPage == 2) {
                    mCurrentPage--;
                    mSearchPageCount = 0;
                    mSearchCurrentPage = 0;
                    gotoSearchMatch(queryString);
                }
            }
        });
        mSearchResultEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSearchMatch(mSearchResultEditText.getText().toString());
                restoreInputTips();
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchMatchInputEditText, 0);

            }
        });
        // The chosen row's coordinates, name and address are read from its TextViews, and nothing
        // happens if latitude, longitude or name is empty.
        mSearchResultListView
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        TextView tv_lat = (TextView) view.findViewById(R.id.lat);
                        TextView tv_lon = (TextView) view.findViewById(R.id.lon);
                        TextView tv_address = (TextView) view.findViewById(R.id.text_address);
                        TextView tv_name = (TextView) view.findViewById(R.id.text_name);
                        String lat = tv_lat.getText().toString();
                        String lon = tv_lon.getText().toString();
                        String address = tv_address.getText().toString();
                        String name = tv_name.getText().toString();
                        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(name)) {
                            // Any old route is cleared, then the chosen point is marked and the
                            // route panel opened; page 4 makes isShowPlan return true.
                            MapModule.getInstance().clearRoute();
                            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            PoiInfo poiInfo = new PoiInfo();
                            poiInfo.setAddress(address);
                            poiInfo.setName(name);
                            poiInfo.setLat(Double.parseDouble(lat));
                            poiInfo.setLon(Double.parseDouble(lon));
                            mMapLayout.removeView(mSearchResultView);
                            showPoint(latLng, poiInfo);
                            iMapView.showRoutePlan(Double.parseDouble(lat), Double.parseDouble(lon), address, name, 0);
                            mbInMap = true;
                            mCurrentPage = 4;
                        }

                    }
                });
    }

    /**
     * Removes all listed markers, adds one destination icon whose object is the PoiInfo, and moves
     * the camera there.
     */
    private void showPoint(LatLng latLng, PoiInfo poiInfo) {
        MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
        MarkerOptions option = new MarkerOptions();
        option.position(latLng);
        Bitmap bitmap = BitmapFactory
                .decodeResource(mContext.getResources(), R.drawable.map_destination_point_icon);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        option.icon(descriptor);
        Marker marker = MapModule.getInstance().getmMapControl().addMarker(option, poiInfo);
        mMarkerList.add(marker);
        MapModule.getInstance().getmMapControl().moveCamera(latLng);

    }

    public void clearPoint() {
        if (mMarkerList != null) {
            MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
        }
    }

    /**
     * Rebinds the current tips to the adapter, used when returning to the tip screen from results.
     */
    private void restoreInputTips() {
        showInputTipsAdapter();
    }

    /**
     * The adapter is created once with the text in the tip box at that moment; later calls only
     * swap its data.
     */
    private void showInputTipsAdapter() {
        if (mInputTipsAdapter != null) {
            mInputTipsAdapter.setData(mInputTipsList);
        } else {
            mInputTipsAdapter = new InputTipsAdapter(mContext, mSearchMatchInputEditText.getText().toString());
            mInputTipsAdapter.setData(mInputTipsList);
            mInputTipsListView.setAdapter(mInputTipsAdapter);
        }
    }

    /**
     * Shows the input-tips overlay with key in the box; the view and its listeners are built on
     * first use only. Setting the text fires the text watcher, which schedules a tip request
     * through mDelayRunnable.
     */
    private void gotoSearchMatch(String key) {
        // Pull-up on the result list is disabled while leaving it.
        if (mSearchResultListView != null) {
            mSearchResultListView.prohibitUp(true);
        }
        mCurrentPage = 1;
        mbInMap = false;
        mMapLayout.removeView(mSearchResultView);
        mMapLayout.removeView(mSearchMatchView);
        mMapLayout.removeView(mSearchView);
        iMapView.dismissDialog();
        if (mSearchMatchView == null) {
            mSearchMatchView = mInflater.inflate(R.layout.activity_search_match,
                    null);
            mInputTipsListView = (ListView) mSearchMatchView
                    .findViewById(R.id.list_dest);
            mSearchMatchBackButton = (ImageView) mSearchMatchView.findViewById(R.id.btn_back);
            mSearchMatchInputEditText = (EditText) mSearchMatchView
                    .findViewById(R.id.ed_search);
            mSearchMatchInputEditText.setFocusable(true);
            mSearchMatchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On the keyboard's search action, the key is saved to history and a keyword
                    // search starts from page 0; offline, the result screen opens with code -2 and
                    // shows no new results.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 隐藏虚拟键盘
                        InputMethodManager imm = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchMatchInputEditText.getWindowToken(), 0);
                        MapModule.getInstance().getMapDatabase().insertKey(mSearchMatchInputEditText.getText().toString());
                        queryString = mSearchMatchInputEditText.getText().toString();
                        // A keyword search clears poi_type so paging uses keyword search.
                        poi_type = null;
                        if (ConnectivityUtil.isInternetAvailable(mContext)) {
                            iMapView.showProgressDialog();
                            mSearchPageCount = 0;
                            mSearchCurrentPage = 0;
                            MapModule.getInstance().getmSearchControl().clearSearchResult();
                            MapModule.getInstance().getmSearchControl().poiKeyWordSearch(mSearchMatchInputEditText.getText().toString(), mSearchCurrentPage, "", LocationModule.getInstance().getCity());

                        } else {
                            gotoSearchResult(mSearchMatchInputEditText.getText().toString(), -2);
                        }
                        return true;
                    }
                    return false;
                }
            });
            mSearchMatchInputEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                // Each edit restarts the 300 ms delay instead of asking for tips at once.
                @Override
                public void afterTextChanged(Editable s) {
                    keyString = s.toString().trim();
                    mDelayHandler.removeCallbacks(mDelayRunnable);
                    mDelayHandler.postDelayed(mDelayRunnable, 300);

                }
            });
            initSearchMatchListener();
        }
        mSearchMatchInputEditText.setText(key);
        mSearchMatchInputEditText.setSelection(key.length());
        mSearchMatchInputEditText.requestFocus();

        mMapLayout.addView(mSearchMatchView);
    }

    /**
     * Listeners for the tip screen: back returns to search entry only from page 1, picking a tip
     * runs a keyword search on its name, and touching the list hides the keyboard.
     */
    private void initSearchMatchListener() {
        mSearchMatchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchMatchInputEditText.getWindowToken(), 0);
                if (mCurrentPage == 1) {
                    mCurrentPage--;
                    gotoSearch();
                }
            }
        });
        mInputTipsListView
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Connectivity is checked on tap; offline, only a toast is shown and no
                        // search starts.
                        if (!ConnectivityUtil.isInternetAvailable(mContext)) {
                            ToastFactory
                                    .getToast(mContext, mContext.getString(R.string.net_not_connected)).show();
                        } else {
                            if (mSearchResultListView != null) {
                                mSearchResultListView.prohibitUp(true);
                            }
                            queryString = mInputTipsList.get(position).getName();
                            poi_type = null;
                            InputMethodManager imm = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mSearchMatchInputEditText.getWindowToken(), 0);
                            Log.e(TAG, "arg2 = " + position);
                            MapModule.getInstance().getMapDatabase().insertKey(mInputTipsList.get(position).getName());
                            if (ConnectivityUtil.isInternetAvailable(mContext)) {
                                iMapView.showProgressDialog();
                                mSearchPageCount = 0;
                                mSearchCurrentPage = 0;
                                if (mSearchResultAdapter != null) {
                                    mSearchResultAdapter.clear();
                                }
                                MapModule.getInstance().getmSearchControl().clearSearchResult();
                                MapModule.getInstance().getmSearchControl().poiKeyWordSearch(mInputTipsList.get(position).getName(), mSearchCurrentPage, "", LocationModule.getInstance().getCity());
                            } else {
                                gotoSearchResult(mInputTipsList.get(position).getName(), -2);
                            }
                        }
                    }
                });
        mInputTipsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchMatchInputEditText.getWindowToken(), 0);
                // Returns false so the list still handles the touch as a scroll or tap.
                return false;
            }
        });
    }

    /**
     * Opens the spot screen for the tapped info window: for type 1 the marker object is cast to a
     * destination point and for type 2 to a view spot, and only a non-empty spotid launches
     * WatchActivity with request code 1. mContext must be an Activity here.
     */
    private void infoWindowClick(Marker marker) {
        iMapView.setShowAgain();
        if (mType != null && mType.equals("1")) {
            DestinationPointGsonEntity entity = (DestinationPointGsonEntity) marker.getObject();
            if (entity != null) {
                String spotid = entity.getSpotid();
                if (!TextUtils.isEmpty(spotid)) {
                    Intent intent = new Intent();
                    intent.putExtra("spotid", spotid);
                    intent.putExtra("lat", LocationModule.getInstance().getLat());
                    intent.putExtra("lon", LocationModule.getInstance().getLon());
                    intent.setClass(mContext, WatchActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 1);
                }
            }
        } else if (mType != null && mType.equals("2")) {
            ViewSpotEntity entity = (ViewSpotEntity) marker.getObject();
            if (entity != null) {
                String spotid = entity.getSpotid();
                if (!TextUtils.isEmpty(spotid)) {
                    Intent intent = new Intent();
                    intent.putExtra("spotid", spotid);
                    intent.putExtra("lat", LocationModule.getInstance().getLat());
                    intent.putExtra("lon", LocationModule.getInstance().getLon());
                    intent.setClass(mContext, WatchActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 1);
                }
            }
        }
        // 是否显示信息窗口
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

    /**
     * A member marker shows its name; a photo marker shows its address and requests the photo
     * details by group id, whose success message opens PhotosDetailsActivity.
     */
    private void markerClick(Marker marker) {
        if (marker.getObject() instanceof GroupMemberPositionEntity) {
            ToastFactory.getToast(mContext, ((GroupMemberPositionEntity) marker.getObject()).getName()).show();
        } else if (marker.getObject() instanceof RealPictureEntity){
            ToastFactory.getToast(mContext,((RealPictureEntity) marker.getObject()).getPic_exif_address()).show();
            String url = mContext.getString(R.string.base_user_api)
                    + mContext.getString(R.string.get_user_collection_photo_detail);
            String urlParams = url + "&docid=" + ((RealPictureEntity) marker.getObject()).getGroup_id();
            UserModule.getInstance().getPhotoListDetails(urlParams);
        }
    }

    /**
     * Clears and empties the marker list, then draws destination points for "1" or line spots for
     * "2"; any other type leaves the map empty.
     */
    private void showMap(String type) {
        if (mMarkerList != null && mMarkerList.size() > 0) {
            MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
            mMarkerList.clear();
        }
        switch (type) {
            case "1":
                showDestinationPoint();
                break;
            case "2":
                showLineTrip();
                break;
        }
    }

    /**
     * Each spot with a non-empty "lon,lat" geo gets a marker titled with its name; the camera fits
     * the spots only when at least one had a geo, and a polyline joins them in list order.
     */
    private void showLineTrip() {
        viewSpotEntityList = LineModule.getInstance().getViewSpotEntityList();
        if (viewSpotEntityList != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (int i = 0; i < viewSpotEntityList.size(); i++) {
                MarkerOptions option = new MarkerOptions();
                String geo = viewSpotEntityList.get(i).getGeo();
                if (!TextUtils.isEmpty(geo)) {
                    String[] split = geo.split(",");
                    option.position(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                    builder.include(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                    latLngs.add(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                    Bitmap bitmap = BitmapFactory
                            .decodeResource(mContext.getResources(), R.drawable.map_destination_point_icon);
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    option.icon(descriptor);
                    option.title(viewSpotEntityList.get(i).getName());
                    Marker addMarker = MapModule.getInstance().getmMapControl().addMarker(option, viewSpotEntityList.get(i));
                    mMarkerList.add(addMarker);
                }
            }
            if (!latLngs.isEmpty()) {
                LatLngBounds build = builder.build();
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 100));
                iMapView.dismissDialog();
            }
            MapModule.getInstance().getmMapControl().addPath(new ArrayList<Polyline>(), latLngs, mContext.getResources().getColor(R.color.title), false);
        }
        // The dialog is dismissed even when the spot list is null.
        iMapView.dismissDialog();
    }

    /**
     * With points present, the map and listed markers are cleared, each point with a geo gets a
     * titled marker, and the camera fits them with 100 px padding; an empty or null list shows a
     * no-data toast instead.
     */
    private void showDestinationPoint() {
        pointList = DestinationModule.getInstance().getPointGsonEntityList();
        if (pointList != null && pointList.size() != 0) {
            MapModule.getInstance().getmMapControl().clearMap();
            MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < pointList.size(); i++) {
                String geo = pointList.get(i).getGeo();
                MarkerOptions option = new MarkerOptions();
                if (!TextUtils.isEmpty(geo)) {
                    split = geo.split(",");
                    option.position(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                    builder.include(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                    Bitmap bitmap = BitmapFactory
                            .decodeResource(mContext.getResources(), R.drawable.map_destination_point_icon);
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    option.icon(descriptor);
                    option.visible(true);
                    option.title(pointList.get(i).getName());
                    Marker addMarker = MapModule.getInstance().getmMapControl().addMarker(option, pointList.get(i));
                    mMarkerList.add(addMarker);
                }
            }

            LatLngBounds build = builder.build();
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 100));
            iMapView.dismissDialog();
        } else {
            ToastFactory.getToast(mContext, "无数据").show();
        }
    }

    /**
     * Loads points for the trip at index page in the list for type "1" or "2", then records the
     * type for infoWindowClick; any other type loads nothing but is still stored.
     */
    public void initWatchData(final String type, String lid, int page) {
        if (type.equals("1")) {
            initDestinationWatch(lid, page);
        } else if (type.equals("2")) {
            initLineTrip(lid, page);
        }
        mType = type;
    }

    /**
     * Starts a nearby search for a category around the current position. A fresh search (isLoad
     * false) or a change of category clears results and restarts at page 0, while a page load
     * keeps them and asks for mSearchCurrentPage. The category is then stored as poi_type and
     * queryString and recorded in history.
     */
    public void searchPoiAround(String poiType) {
        if (!isLoad) {
            if (mSearchResultAdapter != null) {
                mSearchResultAdapter.clear();
                MapModule.getInstance().getmSearchControl().clearSearchResult();
                mSearchCurrentPage = 0;
            }
        }
        iMapView.showProgressDialog();
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // mInputEditText comes from the search entry view, so gotoSearch must have run first.
        imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
        if (poi_type != null) {
            if (!poiType.equals(poi_type)) {
                if (mSearchResultAdapter != null) {
                    mSearchResultAdapter.clear();
                }
                MapModule.getInstance().getmSearchControl().clearSearchResult();
                mSearchCurrentPage = 0;
            }
        }

        MapModule.getInstance()
                .getmSearchControl()
                .poiAroundSearch(
                        mSearchCurrentPage,
                        LocationModule.getInstance().getLatLonPoint(),
                        poiType, LocationModule.getInstance().getCity());
        poi_type = poiType;
        queryString = poiType;
        // An existing history key is updated rather than inserted again, so a repeated category
        // does not appear twice.
        if (MapModule.getInstance().getMapDatabase().isExistKey(poiType)) {
            MapModule.getInstance().getMapDatabase().updateKey(poiType);
        } else {
            MapModule.getInstance().getMapDatabase().insertKey(poiType);
        }
    }

    /**
     * Puts a synthetic all entry at index 0 unless one is there already, so index 0 means all
     * trips and index i in the view matches this list.
     */
    private void initLineTrip(String lid, int i) {
        List<TripEntity> tripList = LineModule.getInstance().getTripList();
        if (tripList != null) {
            if (tripList.size() != 0) {
                TripEntity tripEntity = new TripEntity();
                tripEntity.setTpipid("all");
                tripEntity.setTpipname("全部");
                if (!tripList.get(0).getTpipid().equals("all")) {
                    tripList.add(0, tripEntity);
                }
                iMapView.update(tripList);
                // Index i is read after the insert, so 0 now selects the all entry.
                showLineData(tripList, "" + tripList.get(i).getTpipid(), lid);
            }
        }
    }

    /**
     * Destination trips are used as given, without an all entry.
     */
    private void initDestinationWatch(String lid, int i) {
        List<TripEntity> dTrip = DestinationModule.getInstance().getDTrip();
        if (dTrip != null) {
            if (dTrip.size() != 0) {
                iMapView.update(dTrip);
                showDestinationData("" + dTrip.get(i).getTpipid(), lid);
            }
        }
    }

    /**
     * Clears the old point list and asks for points of one trip; the result arrives as
     * DESTINATION_REF_GET_POINT_SUCCESS.
     */
    public void showDestinationData(String tripId, String lid) {
        String url = mContext.getString(R.string.base_api)
                + mContext.getString(R.string.destination_point_url);
        Map<String, String> params = new HashMap<>();

        params.put("lid", lid);
        params.put("tripid", tripId);
        DestinationModule.getInstance().clearPointList();
        DestinationModule.getInstance().getDestinationPoint(url, params);
    }

    public void showLineData(List<TripEntity> tripList, String tripId, String lid) {
        String url = mContext.getString(R.string.base_api) + mContext
                .getString(R.string.trip_url);
        // For all, one request goes out per entry in the list, which by now holds the inserted all
        // entry too; each request clears the spot list first.
        if (tripId.equals("all")) {
            for (TripEntity tripEntity : tripList) {
                Map<String, String> params = new HashMap<>();

                params.put("lid", lid);
                params.put("tripid", tripEntity.getTpipid());
                LineModule.getInstance().clearViewSpotEntityList();
                LineModule.getInstance().getTripForServer(true, url, params,Constant.Type.KANDIAN,"");
            }
        } else {
            Map<String, String> params = new HashMap<>();

            params.put("lid", lid);
            params.put("tripid", tripId);
            LineModule.getInstance().clearViewSpotEntityList();
            LineModule.getInstance().getTripForServer(false, url, params,Constant.Type.KANDIAN,"");
        }
    }

    /**
     * A zero latitude or longitude is treated as no target and skipped.
     */
    public void initRoutePlanning(Double lat, Double lon) {
        if (!(lat == 0) && !(lon == 0)) {
            MapModule.getInstance().initRoute(lat, lon);
        }
    }

    /**
     * Opens navigation only for non-zero coordinates, passing them as the lat and lon extras.
     */
    public void goToNavigation(Double lat, Double lon) {
        if (!(lat == 0) && !(lon == 0)) {
            Intent intent = new Intent();
            intent.putExtra("lat", lat);
            intent.putExtra("lon", lon);
            intent.setClass(mContext, NaviActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * The geo string is "lon,lat"; the marker is added with no object, so markerClick and
     * infoWindowClick find nothing to act on.
     */
    public void showGeoMarker(String geo) {
        MarkerOptions options = new MarkerOptions();
        String[] split = geo.split(",");
        options.position(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.map_destination_point_icon);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        options.icon(descriptor);
        Marker addMarker = MapModule.getInstance().getmMapControl().addMarker(options, null);
        mMarkerList.add(addMarker);
    }

    /**
     * A given point zooms to level 12 and stops following; null recenters on the current location
     * at the current zoom and resumes following.
     */
    public void location(LatLng latLng) {
        CameraUpdate update;
        if (latLng != null) {
            MapModule.getInstance().setFirstLoc(false);
            update = CameraUpdateFactory.newLatLngZoom(latLng, 12.0f);
        } else {
            MapModule.getInstance().setFirstLoc(true);
            update = CameraUpdateFactory.changeLatLng(LocationModule.getInstance().getLatLng());
        }
        mMap.animateCamera(update);
    }

    /**
     * Must be called before traffic(), which unboxes this Boolean.
     */
    public void setTraffic(Boolean traffic) {
        this.isTraffic = traffic;
    }

    /**
     * Flips the traffic layer: true turns it on and saves true, false turns it off and saves
     * false, and the field is then inverted for the next call.
     */
    public void traffic() {
        if (isTraffic) {
            mTraffic.setImageResource(R.drawable.img_traffic_open);
            MapModule.getInstance().getmMapControl().setTrafficEnabled(true);
            ConfigModule.getInstance().setTraffic(isTraffic);
            isTraffic = false;
        } else {
            mTraffic.setImageResource(R.drawable.img_traffic_close);
            MapModule.getInstance().getmMapControl().setTrafficEnabled(false);
            ConfigModule.getInstance().setTraffic(isTraffic);
            isTraffic = true;
        }
    }

    public void gotoTeam() {
        Intent intent = new Intent();
        intent.setClass(mContext, GroupActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Shows the search entry overlay with an empty box, the history list and the keyboard,
     * resetting any nearby-category state so the next search starts clean.
     */
    public void gotoSearch() {//搜索按钮
        if (mSearchResultListView != null) {
            mSearchResultListView.prohibitUp(true);
        }
        // The tips adapter always exists here, because onInputTips creates the list and calls
        // showInputTipsAdapter together.
        if (mInputTipsList != null) {
            mInputTipsList.clear();
            mInputTipsAdapter.setData(mInputTipsList);
        }
        mCurrentPage = 0;
        mbInMap = false;
        // Leaving a nearby search drops its category and results.
        if (poi_type != null) {
            poi_type = null;
            mSearchCurrentPage = 0;
            MapModule.getInstance().getmSearchControl().clearSearchResult();
        }
        mMapLayout.removeView(mSearchResultView);
        mMapLayout.removeView(mSearchMatchView);
        mMapLayout.removeView(mSearchView);
        iMapView.dismissDialog();
        // The entry view, its listeners and the category icons are set up only once.
        if (mSearchView == null) {
            mSearchView = mInflater.inflate(R.layout.activity_search, null);
            mBackButton = (ImageView) mSearchView.findViewById(R.id.btn_back);
            mInputEditText = (EditText) mSearchView.findViewById(R.id.ed_search);
            mHistoryListView = (ListView) mSearchView.findViewById(R.id.list_dest);
            mInputEditText.setFocusable(true);
            initSearchListener();
            initAroundView();
        }
        mInputEditText.setText("");
        mInputEditText.requestFocus();
        loadHistoryKey();
        mMapLayout.addView(mSearchView);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEditText, 0);
    }

    /**
     * All eight category icons share this presenter's onClick.
     */
    private void initAroundView() {
        ImageView mJYZ = (ImageView) mSearchView.findViewById(R.id.iv_jyz);
        ImageView mTCC = (ImageView) mSearchView.findViewById(R.id.iv_tcc);
        ImageView mXLC = (ImageView) mSearchView.findViewById(R.id.iv_xlc);
        ImageView mFWQ = (ImageView) mSearchView.findViewById(R.id.iv_fwq);
        ImageView mCT = (ImageView) mSearchView.findViewById(R.id.iv_ct);
        ImageView mATM = (ImageView) mSearchView.findViewById(R.id.iv_atm);
        ImageView mJD = (ImageView) mSearchView.findViewById(R.id.iv_jd);
        ImageView mCS = (ImageView) mSearchView.findViewById(R.id.iv_cs);
        mJYZ.setOnClickListener(this);
        mTCC.setOnClickListener(this);
        mXLC.setOnClickListener(this);
        mFWQ.setOnClickListener(this);
        mCT.setOnClickListener(this);
        mATM.setOnClickListener(this);
        mJD.setOnClickListener(this);
        mCS.setOnClickListener(this);
    }

    /**
     * Listeners for the search entry screen: back returns to the map, typing asks for tips, and a
     * history tap reruns that key.
     */
    private void initSearchListener() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Going back hides the keyboard, removes the overlay and clears point markers and
                // the info panel.
                imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
                mMapLayout.removeView(mSearchView);
                mbInMap = true;
                if (mSearchResultListView != null) {
                    mSearchResultListView.prohibitUp(true);
                }
                if (mMarkerList != null) {
                    MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
                    iMapView.hidePoiInfoLayout();
                }
            }
        });
        mInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Non-empty text asks for tips at once, without the delay of the tip screen;
                // clearing the box brings back the history list.
                if (!s.toString().equals("")) {
                    String key = s.toString().trim();
                    MapModule
                            .getInstance()
                            .getmSearchControl()
                            .requestInputtips(key, LocationModule.getInstance().getCity());
                } else {
                    loadHistoryKey();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mHistoryListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (mSearchResultListView != null) {
                    mSearchResultListView.prohibitUp(true);
                }
                if (!ConnectivityUtil.isInternetAvailable(mContext)) {
                    ToastFactory
                            .getToast(mContext, mContext.getString(R.string.net_not_connected)).show();
                } else {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
                    // A position equal to the list size, one past the last key, is the clear row:
                    // every stored key except the 清除历史纪录 label is deleted and the list reloaded.
                    if (position == mHistoryList.size()) {
                        ToastFactory.getToast(mContext, "清空历史记录").show();
                        for (String s : mHistoryList) {
                            if(!s.equals("清除历史纪录")){
                                MapModule.getInstance().getMapDatabase().delKey(s);
                            }
                        }
                        mHistoryList.clear();
                        loadHistoryKey();
                    } else {
                        // The tapped key moves up in history and becomes the current query.
                        MapModule.getInstance().getMapDatabase()
                                .updateKey(mHistoryList.get(position));
                        queryString = mHistoryList.get(position);
                        poi_type = null;
                        if (ConnectivityUtil.isInternetAvailable(mContext)) {
                            iMapView.showProgressDialog();
                            mSearchPageCount = 0;
                            mSearchCurrentPage = 0;
                            if (mSearchResultAdapter != null) {
                                mSearchResultAdapter.clear();
                            }
                            MapModule.getInstance().getmSearchControl()
                                    .clearSearchResult();
                            // A key equal to one of the eight category names reruns as a nearby
                            // search and sets poi_type, so paging continues by category; any other
                            // key is a keyword search.
                            if(mHistoryList.get(position).equals(mContext.getString(R.string.jyz))||
                                    mHistoryList.get(position).equals(mContext.getString(R.string.tcc)) ||
                                    mHistoryList.get(position).equals(mContext.getString(R.string.xlc)) ||
                                    mHistoryList.get(position).equals(mContext.getString(R.string.fwq)) ||
                                    mHistoryList.get(position).equals(mContext.getString(R.string.ct)) ||
                                    mHistoryList.get(position).equals(mContext.getString(R.string.cs)) ||
                                    mHistoryList.get(position).equals(mContext.getString(R.string.atm)) ||
                                    mHistoryList.get(position).equals(mContext.getString(R.string.jd))){
                                MapModule
                                        .getInstance()
                                        .getmSearchControl()
                                        .poiAroundSearch(
                                                mSearchCurrentPage,
                                                LocationModule.getInstance().getLatLonPoint(),
                                                queryString,LocationModule.getInstance().getCity());
                                poi_type = queryString;
                            }else {
                                MapModule
                                        .getInstance()
                                        .getmSearchControl()
                                        .poiKeyWordSearch(mHistoryList.get(position),
                                                mSearchCurrentPage, "", LocationModule.getInstance().getCity());
                            }
                        } else {
                            gotoSearchResult(mHistoryList.get(position), -2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads history keys from the map database and binds a new adapter each time; a null result
     * leaves the old list in place.
     */
    private void loadHistoryKey() {
        mHistoryList = MapModule.getInstance().getMapDatabase().queryHistoryKey();
        if (mHistoryList != null) {
            mHistoryAdapter = new SearchHistoryAdapter(mContext);
            mHistoryAdapter.setData(mHistoryList);
            mHistoryListView.setAdapter(mHistoryAdapter);
        }
    }

    private void showHistoryAdapter() {
        if (mHistoryList != null) {
            if (mHistoryAdapter != null) {
                mHistoryAdapter.setData(mHistoryList);
                mHistoryAdapter.notifyDataSetChanged();
            } else {
                mHistoryAdapter = new SearchHistoryAdapter(mContext);
                mHistoryAdapter.setData(mHistoryList);
                mHistoryListView.setAdapter(mHistoryAdapter);
            }
        }
    }

    private void addFootView(List<String> mHistoryList) {
        if (mHistoryList.size() > 0) {
            final View view = View.inflate(mContext, R.layout.headerview, null);
            mHistoryListView.addFooterView(view);
        }
    }

    /**
     * New tips switch to the tip screen if it is not showing, using the entry box text, then
     * replace the tip list with a copy of the delivered tips; null tips change nothing, and
     * nothing happens while on the map.
     */
    private void onInputTips(List<Tip> tips) {
        if (!mbInMap) {
            if (mCurrentPage != 1) {
                gotoSearchMatch(mInputEditText.getText().toString().trim());
            }
            if (tips != null) {
                mInputTipsList = new ArrayList<Tip>();
                for (int i = 0; i < tips.size(); i++) {
                    mInputTipsList.add(tips.get(i));
                }
                showInputTipsAdapter();
            }
        }
    }

    /**
     * Category icon taps count as fresh searches, so isLoad is cleared before searchPoiAround
     * resets the results.
     */
    @Override
    public void onClick(View v) {
        isLoad = false;
        switch (v.getId()) {
            case R.id.iv_jyz:
                searchPoiAround(mContext.getString(R.string.jyz));
                break;
            case R.id.iv_tcc:
                searchPoiAround(mContext.getString(R.string.tcc));
                break;
            case R.id.iv_xlc:
                searchPoiAround(mContext.getString(R.string.xlc));
                break;
            case R.id.iv_fwq:
                searchPoiAround(mContext.getString(R.string.fwq));
                break;
            case R.id.iv_ct:
                searchPoiAround(mContext.getString(R.string.ct));
                break;
            case R.id.iv_atm:
                searchPoiAround(mContext.getString(R.string.atm));
                break;
            case R.id.iv_jd:
                searchPoiAround(mContext.getString(R.string.jd));
                break;
            case R.id.iv_cs:
                searchPoiAround(mContext.getString(R.string.cs));
                break;
        }
    }

    /**
     * Pull-down: a nearby search reloads only while pages remain, while a keyword search asks
     * again for page 0.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        iMapView.showProgressDialog();
        mSearchResultListView.prohibitUp(true);
        if (poi_type != null) {
            if (mSearchCurrentPage < mSearchPageCount) {
                searchPoiAround(poi_type);
                isLoad = true;
            } else {
                iMapView.dismissDialog();
                mPullToRefreshLayout.loadmoreFinish(0);
                ToastFactory.getToast(mContext, "没有更多").show();
            }
        } else {
            MapModule
                    .getInstance()
                    .getmSearchControl()
                    .poiKeyWordSearch(queryString, 0, "", LocationModule.getInstance().getCity());
            isLoad = true;
        }
    }

    /**
     * Pull-up loads the next page while mSearchCurrentPage is below mSearchPageCount; when the
     * requested page is the last, pull-up is switched off. E.g. 3 pages with 2 shown requests page
     * 2, and 3 == 2+1 turns pull-up off.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        iMapView.showProgressDialog();
        if (poi_type != null) {
            if (mSearchCurrentPage < mSearchPageCount) {
                isLoad = true;
                searchPoiAround(poi_type);
                if (mSearchPageCount == mSearchCurrentPage + 1) {
                    mSearchResultListView.prohibitUp(false);
                }
            } else {
                iMapView.dismissDialog();
                mPullToRefreshLayout.loadmoreFinish(0);
                ToastFactory.getToast(mContext, "没有更多").show();
            }
        } else {
            if (mSearchCurrentPage < mSearchPageCount) {
                MapModule
                        .getInstance()
                        .getmSearchControl()
                        .poiKeyWordSearch(queryString, mSearchCurrentPage, "", LocationModule.getInstance().getCity());
                isLoad = true;
                if (mSearchPageCount == mSearchCurrentPage + 1) {
                    mSearchResultListView.prohibitUp(false);
                }
            } else {
                iMapView.dismissDialog();
                mPullToRefreshLayout.loadmoreFinish(0);
                ToastFactory.getToast(mContext, "没有更多").show();
            }
        }
    }

    /**
     * Removes markers, clears the whole map and the line spot list, then empties the marker list.
     */
    public void clearAllMarker() {
        if (mMarkerList != null) {
            MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
            MapModule.getInstance().getmMapControl().clearMap();
            LineModule.getInstance().clearViewSpotEntityList();
            mMarkerList.clear();
        }
    }

    /**
     * Removes and forgets listed markers without clearing other map content.
     */
    public void clearMember() {
        if (mMarkerList != null) {
            MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
            mMarkerList.clear();
        }
    }

    /**
     * Uses the located city, or the fixed string 010 when it is empty or null.
     */
    private String getCity() {
        String locationCity = LocationModule.getInstance().getCity();
        String city;
        if (!TextUtils.isEmpty(locationCity)) {
            city = locationCity;
        } else {
            city = "010";
        }
        return city;
    }

    /**
     * The coordinates are also stored in MapModule so the navigation success case can read them
     * back.
     */
    public void initNavigation(Double lat, Double lon) {
        MapModule.getInstance().initNavi(lat, lon);
        MapModule.getInstance().setLat(lat);
        MapModule.getInstance().setLon(lon);
    }

    /**
     * Builds the photo query from the viewed month as yyyy-MM, the visible span from getSpan and a
     * point from getGeo; setMapView and setAmap must have run first.
     */
    public void getRealPicture() {
        String m = time.substring(5, 7);
        String y = time.substring(0, 4);
        String searchTime = y + "-" + m;
        String geo = getGeo();
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_real_picture);
        String urlParams = url + "&span=" + getSpan() + "&geo=" + geo + "&picTime=" + searchTime;
        MapModule.getInstance().getRealPicture(urlParams);
    }

    /**
     * The cart id comes from the last group whose switch_on is "1"; if none matches it stays null
     * and string concatenation writes null into the URL.
     */
    public void getGroupMember() {
        UserModule.getInstance().clearMemberPosition();
        LatLng latLng = LocationModule.getInstance().getLatLng();
        String geo = null;
        String cartid = null;
        if (latLng != null) {
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            geo = longitude + "," + latitude;
        }
        List<Group> groupList = UserModule.getInstance().getGroupList();
        for (Group group : groupList) {
            if (group.getSwitch_on().equals("1")) {
                cartid = group.getId();
            }
        }
        String url = mContext.getResources().getString(R.string.base_user_api) + mContext.getResources().getString(R.string.get_group_member);
        String urlParams = url + "&token=" + UserModule.getInstance().getmAuth() + "&cartid=" + cartid;
        UserModule.getInstance().getGroupMemberPosition(urlParams);
    }

    /**
     * Projects the four corners of the map view to coordinates, takes the distances from the
     * top-left corner to the other three in latitude and in longitude, sorts each and returns the
     * middle values. E.g. lat diffs 0, 0.1, 0.1 and lon diffs 0.2, 0.2, 0 sort to medians 0.1 and
     * 0.2, giving "0.1,0.2".
     */
    private String getSpan() {
        double latSpan[] = {0, 0, 0};
        double longSpan[] = {0, 0, 0};
        mMapView.getLeft();
        int right = mMapView.getRight();
        mMapView.getTop();
        int bottom = mMapView.getBottom();
        LatLng leftTopLatLg = mMap.getProjection().fromScreenLocation(new Point(0, 0));
        double leftTopLat = leftTopLatLg.latitude;
        double leftTopLong = leftTopLatLg.longitude;
        LatLng leftBottomLatLng = mMap.getProjection().fromScreenLocation(new Point(0, bottom));
        double leftBottomLat = leftBottomLatLng.latitude;
        double leftBottomLong = leftBottomLatLng.longitude;
        LatLng rightTopLatLg = mMap.getProjection().fromScreenLocation(new Point(right, 0));
        double rightTopLat = rightTopLatLg.latitude;
        double rightTopLong = rightTopLatLg.longitude;
        LatLng rightBottomLatLng = mMap.getProjection().fromScreenLocation(new Point(right, bottom));
        double rightBottomLat = rightBottomLatLng.latitude;
        double rightBottomLong = rightBottomLatLng.longitude;
        latSpan[0] = Math.abs(leftTopLat - rightTopLat);
        latSpan[1] = Math.abs(leftTopLat - rightBottomLat);
        latSpan[2] = Math.abs(leftTopLat - leftBottomLat);

        longSpan[0] = Math.abs(leftTopLong - rightTopLong);
        longSpan[1] = Math.abs(leftTopLong - rightBottomLong);
        longSpan[2] = Math.abs(leftTopLong - leftBottomLong);
        Arrays.sort(latSpan);
        Arrays.sort(longSpan);
        Log.d(TAG, "getSpan() called span = " + latSpan[1] + "," + longSpan[1]);
        return latSpan[1] + "," + longSpan[1];
    }

    /**
     * Projects the screen point at the view's measured width and height, its bottom-right corner,
     * and returns it as "lat,lon", the reverse of the "lon,lat" order parsed elsewhere.
     */
    private String getGeo() {
        int x = mMapView.getMeasuredWidth();
        int y = mMapView.getMeasuredHeight();
        Point point = new Point(x, y);
        LatLng latLng = mMap.getProjection().fromScreenLocation(point);
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        Log.d(TAG, "showLocationImg: latitude = " + latitude + " longitude = " + longitude);
        String geo = latitude + "," + longitude;
        return geo;
    }

    /**
     * True only on page 4, after a search result was chosen on the map.
     */
    public boolean isShowPlan() {
        boolean isShow = false;
        if (mCurrentPage == 4) {
            isShow = true;
        } else if (mCurrentPage == 0) {
        }
        return isShow;
    }

    /**
     * Lowers the page count first because gotoSearchResult raises it again, so the same result
     * page is read once more with code 1000.
     */
    public void gotoResultAgain() {
        if (queryString != null) {
            mSearchCurrentPage--;
            gotoSearchResult(queryString, 1000);
        }
    }

    public void setMapView(MapView mapView) {
        this.mMapView = mapView;
    }

    public void clearRoute() {
        MapModule.getInstance().clearRoute();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        this.mCurrentPage = page;
    }

    public void gotoSearchMatch() {
        gotoSearchMatch(queryString);
    }

    /**
     * Uses the tip input, so the tip screen must have been built before this is called.
     */
    public void gotoSearchByPage() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchMatchInputEditText.getWindowToken(), 0);
        gotoSearch();
    }

    /**
     * If the search entry screen was never built, the activity finishes; otherwise the search
     * overlay is closed as the back button does. mContext must be a MapActivity.
     */
    public void goToMap() {
        if (mInputEditText == null) {
            ((MapActivity)mContext).finish();
        } else {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
            mMapLayout.removeView(mSearchView);
            mbInMap = true;
            if (mSearchResultListView != null) {
                mSearchResultListView.prohibitUp(true);
            }
            if (mMarkerList != null) {
                MapModule.getInstance().getmMapControl().clearMarker(mMarkerList);
                iMapView.hidePoiInfoLayout();
            }
        }
    }

    public boolean IsShowMap() {
        return mbInMap;
    }

    /**
     * Moves to the next month unless the current month is already shown. Month 12 becomes 01 of
     * the next year, and other months add one with a leading zero below 10. A null time
     * reinitialises to the current month instead; either way photos are reloaded.
     */
    public void right() {
        if (time != null) {
            if (currentTime.equals(time)) {
                ToastFactory.getToast(mContext, "已经是当前月份").show();
                return;
            }
            String m = time.substring(5, 7);
            String y = time.substring(0, 4);
            int month = Integer.parseInt(m);
            if (month == 12) {
                int year = Integer.parseInt(y);
                month = 1;
                year = year + 1;
                time = year + "年" + "0" + month + "月";
            } else {
                if (++month < 10) {
                    time = y + "年" + "0" + month + "月";
                } else {
                    time = y + "年" + month + "月";
                }
            }
            iMapView.updateDate(time);
        } else {
            initDate();
        }
        getRealPicture();
    }


    /**
     * Moves to the previous month, stopping at a fixed earliest month. Month 01 becomes 12 of the
     * previous year, and other months subtract one with zero padding below 10. A null time
     * reinitialises instead, and photos are reloaded afterwards.
     */
    public void left() {
        if (time != null) {
            String m = time.substring(5, 7);
            String y = time.substring(0, 4);
            if (y.equals("2015") && m.equals("10")) {
                ToastFactory.getToast(mContext, "已经是最早月份").show();
                return;
            }
            int month = Integer.parseInt(m);
            if (month == 1) {
                int year = Integer.parseInt(y);
                month = 12;
                year = year - 1;
                time = year + "年" + month + "月";
            } else {
                month--;
                if (month < 10) {
                    time = y + "年" + "0" + month + "月";
                } else {
                    time = y + "年" + month + "月";
                }
            }
            iMapView.updateDate(time);
        } else {
            initDate();
        }
        getRealPicture();
    }

    /**
     * Sets both the current and viewed month to now in the yyyy年MM月 pattern, which the substring
     * offsets in left, right and getRealPicture rely on.
     */
    public void initDate() {
        SimpleDateFormat time_format = new SimpleDateFormat("yyyy年MM月");
        currentTime = time_format.format(new Date());
        iMapView.updateDate(currentTime);
        time = currentTime;
    }

    public void setDateShow(boolean b) {
        this.isShowDate = b;
    }

}
