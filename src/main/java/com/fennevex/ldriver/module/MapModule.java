/*
 * Turns AMap SDK events for map, location, search and routing into Messages posted to the module's
 * mHandler, so UI code handles them through one process-wide singleton. initControls must run
 * first. It builds the database, the listener adapter and the map, navigation and search controls,
 * then registers the adapter on the map; the adapter was built with this module, whose callback
 * methods below receive the events. A drive route requested by initRoute comes back in
 * onDriveRouteSearched, is stored in mDriveRouteResult and drawn by drawRoute. clearRoute removes
 * the polylines and markers that drawing leaves behind. setActivity must be called before any info
 * window is built, and setType decides which entity type an info window reads from a marker.
 */
package com.fennevex.ldriver.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.fennevex.common.image.ImageLoader;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.db.MapDatabase;
import com.fennevex.ldriver.listener.IMapLCallback;
import com.fennevex.ldriver.listener.IMapSearchCallback;
import com.fennevex.ldriver.map.MapControl;
import com.fennevex.ldriver.map.MapListenersImpl;
import com.fennevex.ldriver.map.MapNaviControl;
import com.fennevex.ldriver.map.SearchControl;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.DestinationPointGsonEntity;
import com.fennevex.ldriver.model.gson.RealPictureEntity;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;
import com.fennevex.ldriver.model.params.PoiInfo;
import com.fennevex.ldriver.net.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapModule extends BaseModule implements IMapLCallback, IMapSearchCallback, RouteSearch.OnRouteSearchListener
{
	/**
	 * The single shared instance, created on first use by getInstance with the application
	 * context.
	 */
	private static MapModule mInstance;
	private MapControl mMapControl;
	private SearchControl mSearchControl;
	private MapDatabase mMapDatabase;
	private Activity mMapActivity;
	private MapNaviControl mNaviControl;
	/**
	 * Plain holders written by setLat/setLon and read by their getters; nothing else in this class
	 * reads them.
	 */
	private Double mLat, mLon;

	private MapListenersImpl mMapListeners;
	
	private DriveRouteResult mDriveRouteResult;
	private AMap mAMap;
	private AMapNavi mAmapNavi;
	/**
	 * Markers that drawRoute places at the two ends of the first drawn path; clearRoute destroys
	 * them.
	 */
	private Marker mRouteStartMarker, mRouteEndMarker;

	private RouteOverLay mRouteOverLay;
	/**
	 * Polylines currently on the map, one per drive path. drawRoute appends to it and clearRoute
	 * removes them from the map and empties it; the list is created in initControls.
	 */
	private List<Polyline> mPolylines;
	/**
	 * Stroke width given to every route polyline built in drawRoute.
	 */
	private float routeWidth = 10;
	static int[] route_color = {
			Color.argb(255, 205, 88, 9),
			Color.argb(255, 128, 128, 128),
	};

	/**
	 * Callback the map hands over in activate and deactivate clears; fixes are passed to it only
	 * under the rules in onLocationChanged.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Set by initControls. When true, the map gets no click or long-click listeners, and fixes
	 * reach mListener only while isFirstLoc is true.
	 */
	private boolean mShowWatch = false;
	/**
	 * While true, each fix is forwarded and the camera is moved to it; initControls resets it to
	 * false.
	 */
	private boolean isFirstLoc;
	
	/**
	 * Selects the entity class setData casts a marker's object to; any value other than the
	 * destination type, including null, means ViewSpotEntity.
	 */
	private String mType;
	private static final String TAG = MapModule.class.getSimpleName();

	private MapModule(Context _context)
	{
		super(_context);
	}

	/**
	 * Every call takes the class lock, so two threads racing on first use still end up with one
	 * instance.
	 */
	public final static MapModule getInstance()
	{
		synchronized (MapModule.class)
		{
			if (mInstance == null)
			{
				mInstance = new MapModule(LDApplication.appContext);
			}
		}

		return mInstance;
	}

	public MapDatabase getMapDatabase()
	{
		return mMapDatabase;
	}

	/**
	 * Calling this again replaces every control, the database and the polyline list with new
	 * objects, so route lines drawn before the call are no longer tracked by clearRoute.
	 */
	public void initControls(AMap _map, boolean _showWatch)
	{
		this.mShowWatch = _showWatch;
		mMapDatabase = new MapDatabase(mContext, Constant.MAPDATEBAE, 1);
		mMapListeners = new MapListenersImpl(this);
		mMapControl = new MapControl(_map, _showWatch);
		mNaviControl = new MapNaviControl();
		mSearchControl = new SearchControl(this, _map, mContext);

		mRouteOverLay = new RouteOverLay(_map, null);
		mPolylines = new ArrayList<Polyline>();
		// In watch mode taps and long presses are not listened for, so no reverse-geocode lookups
		// start from map clicks.
		if (!_showWatch)
		{
			_map.setOnMapLongClickListener(mMapListeners);
			_map.setOnMapClickListener(mMapListeners);
		}

		isFirstLoc = false;

		_map.setOnMapLoadedListener(mMapListeners);
		_map.setOnMarkerClickListener(mMapListeners);
		_map.setOnPOIClickListener(mMapListeners);
		_map.setInfoWindowAdapter(mMapListeners);
		_map.setOnInfoWindowClickListener(mMapListeners);
		// The adapter becomes the map's location source, and enabling my-location right after lets
		// the map start asking that source for fixes.
		_map.setLocationSource(mMapListeners);
		_map.getUiSettings().setMyLocationButtonEnabled(false);
		_map.setMyLocationEnabled(true);
		_map.setMyLocationType(1);
		_map.setOnCameraChangeListener(mMapListeners);
		_map.setOnMapTouchListener(mMapListeners);

		mAMap=_map;
		// Traffic-layer colours for smooth, slow, congested and seriously congested roads, taken
		// from app colour resources.
		MyTrafficStyle myTrafficStyle=new MyTrafficStyle();
		myTrafficStyle.setSmoothColor(mContext.getResources().getColor(R.color.navigation));
		myTrafficStyle.setSlowColor(mContext.getResources().getColor(R.color.orange));
		myTrafficStyle.setCongestedColor(mContext.getResources().getColor(R.color.red));
		myTrafficStyle.setSeriousCongestedColor(mContext.getResources().getColor(R.color.darkred));
		mAMap.setMyTrafficStyle(myTrafficStyle);
	}

	@Override
	public void getPoiInfoByLatlng(LatLng latLng)
	{
		// MAP_REF_SHOW_DIALOG is posted before the lookup starts, so the UI can show progress; the
		// result arrives later in onPoiSearchResult. Before initControls nothing happens.
		if (mSearchControl != null)
		{
			Message.obtain(mHandler, Constant.MAP_REF_SHOW_DIALOG).sendToTarget();
			mSearchControl.searchPoiByGeocode(latLng);
		}
	}

	@Override
	public void markerClick(Marker marker)
	{
		Message.obtain(mHandler, Constant.MAP_REF_MARKER_CLICKER, marker).sendToTarget();
	}

	@Override
	public void infoWindowClick(Marker marker)
	{
		Message.obtain(mHandler, Constant.MAP_REF_INFOWINDOW_CLICKER, marker).sendToTarget();
	}

	/**
	 * Inflates from mMapActivity, so setActivity must have been called first. This method and
	 * setInfoContentView both inflate a fresh view on each call and fill it through setData.
	 */
	@Override
	public View setInfoWindowView(Marker marker)
	{
		View infoWindowView=mMapActivity.getLayoutInflater().inflate(R.layout.view_infowindow, null);
		setData(marker, infoWindowView);
		Log.d(TAG, "setInfoWindowView() called with: infoWindowView = [" + infoWindowView + "]");
		return infoWindowView;
	}

	@Override
	public View setInfoContentView(Marker marker)
	{
		View infoWindowView=mMapActivity.getLayoutInflater().inflate(R.layout.view_infowindow, null);
		setData(marker, infoWindowView);
		return infoWindowView;
	}

	@Override
	public void routeSearch(DriveRouteResult driveRouteResult, int i)
	{

	}

	/**
	 * The client is created only once. A second activate while a client exists only swaps
	 * mListener. Fixes are requested continuously in high-accuracy mode at a 2000 ms interval, and
	 * mock locations are accepted.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener)
	{
		mListener = onLocationChangedListener;
		if (mlocationClient == null)
		{
			mlocationClient = new AMapLocationClient(mContext);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(mMapListeners);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			mLocationOption.setOnceLocation(false);
			mLocationOption.setMockEnable(true);
            mLocationOption.setInterval(2000);
			mlocationClient.startLocation();
		}
	}

	/**
	 * The client is stopped, destroyed and set to null, so the next activate builds a new one with
	 * the same options.
	 */
	@Override
	public void deactivate()
	{
		mListener = null;
		if (mlocationClient != null)
		{
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * Every fix with error code 0 is posted as MAP_REF_LOCATION_SUCCESS, whatever the listener
	 * state. Forwarding to the map then depends on flags: with mShowWatch true and isFirstLoc
	 * false, the fix is posted but mListener is not called. A null location, or a fix arriving
	 * after deactivate has cleared mListener, shows the long failure toast.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation)
	{
		if (amapLocation != null)
		{
			if (amapLocation.getErrorCode() == 0)
			{
				LatLng locLatLng=new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				Message.obtain(mHandler, Constant.MAP_REF_LOCATION_SUCCESS, locLatLng).sendToTarget();
			}
			else
			{
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
				// A failed fix is not forwarded to the map listener.
				return;
			}
		}

		if (mListener != null && amapLocation != null)
		{
			// Follow mode: the fix is forwarded and the camera pans to it without changing zoom.
			if (isFirstLoc)
			{
				mListener.onLocationChanged(amapLocation);
				CameraUpdate cameraUpdate=CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
				mAMap.animateCamera(cameraUpdate);
			}
			else
			{
				if (!mShowWatch)
				{
					mListener.onLocationChanged(amapLocation);
				}
			}
		}
		else
		{
			if (amapLocation != null)
			{
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
			Toast.makeText(mContext, "定位失败", Toast.LENGTH_LONG).show();
		}
	}

	public boolean isFirstLoc()
	{
		return isFirstLoc;
	}

	/**
	 * Turning this on makes each later fix recentre the camera, even in watch mode.
	 */
	public void setFirstLoc(boolean firstLoc)
	{
		isFirstLoc = firstLoc;
	}



	/**
	 * Reached after a navigation route started by initNavi has been calculated.
	 */
	@Override
	public void onCalculateRouteSuccess()
	{
		Message.obtain(mHandler, Constant.MAP_REF_ROUTE_NAVI_SUCCESS).sendToTarget();
	}

	/**
	 * The error code is not used; every failure shows the same toast.
	 */
	@Override
	public void onCalculateRouteFailure(int errorCode)
	{
		ToastFactory.getToast(mContext, "路径计算错误").show();
	}

	@Override
	public void mapLoaded()
	{
	}

	@Override
	public void onMapClick()
	{
		Message.obtain(mHandler, Constant.MAP_REF_MAP_CLICK).sendToTarget();
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition)
	{
		Message.obtain(mHandler, Constant.MAP_REF_MAP_CAMERA_CHANGE, cameraPosition).sendToTarget();
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition)
	{
		// Null camera positions are dropped rather than posted.
		if (cameraPosition != null)
		{
			Message.obtain(mHandler, Constant.MAP_REF_MAP_CAMERA_CHANGE_FINISH, cameraPosition).sendToTarget();
		}
	}

	@Override
	public void onMapTouch(MotionEvent motionEvent)
	{
		Message.obtain(mHandler, Constant.MAP_REF_MAP_TOUCH, motionEvent).sendToTarget();
	}

	/**
	 * The marker's object must match mType: a destination entity when the type is DESTINATION,
	 * otherwise a ViewSpotEntity, or the cast throws. The placeholder image is set first, so it
	 * stays when there is no image URL or while loading. Empty names and descriptions are written
	 * as blank text; a null entity leaves the layout's own text.
	 */
	private void setData(Marker marker, View infoWindowView)
	{
		if (mType!=null&& mType.equals(Constant.Type.DESTINATION))
		{
			DestinationPointGsonEntity destinationPointGsonEntity=(DestinationPointGsonEntity) marker.getObject();
			ImageView infoview_imgae=(ImageView)infoWindowView.findViewById(R.id.infoview_imgae);
			TextView infoview_tv_title=(TextView)infoWindowView.findViewById(R.id.infoview_tv_title);
			TextView infoview_tv_desc=(TextView)infoWindowView.findViewById(R.id.infoview_tv_desc);
			infoview_imgae.setImageResource(R.drawable.pictures_no);
			if (destinationPointGsonEntity!=null)
			{
				if (!TextUtils.isEmpty(destinationPointGsonEntity.getImage()))
				{
					ImageLoader.getInstance().loadImage(destinationPointGsonEntity.getImage(), infoview_imgae, true);
				}
				if (!TextUtils.isEmpty(destinationPointGsonEntity.getName()))
				{
					infoview_tv_title.setText(destinationPointGsonEntity.getName());
				}
				else
				{
					infoview_tv_title.setText("");
				}
				if (!TextUtils.isEmpty(destinationPointGsonEntity.getDesc()))
				{
					infoview_tv_desc.setText(destinationPointGsonEntity.getDesc());
				}
				else
				{
					infoview_tv_desc.setText("");
				}
			}
		}
		else
		{
			ViewSpotEntity viewSpotEntity=(ViewSpotEntity) marker.getObject();
			ImageView infoview_imgae=(ImageView)infoWindowView.findViewById(R.id.infoview_imgae);
			TextView infoview_tv_title=(TextView)infoWindowView.findViewById(R.id.infoview_tv_title);
			TextView infoview_tv_desc=(TextView)infoWindowView.findViewById(R.id.infoview_tv_desc);
			infoview_imgae.setImageResource(R.drawable.pictures_no);
			if (viewSpotEntity!=null)
			{
				if (!TextUtils.isEmpty(viewSpotEntity.getImage()))
				{
					ImageLoader.getInstance().loadImage(viewSpotEntity.getImage(), infoview_imgae, true);
				}
				if (!TextUtils.isEmpty(viewSpotEntity.getName()))
				{
					infoview_tv_title.setText(viewSpotEntity.getName());
				}
				else
				{
					infoview_tv_title.setText("");
				}
				if (!TextUtils.isEmpty(viewSpotEntity.getDesc()))
				{
					infoview_tv_desc.setText(viewSpotEntity.getDesc());
				}
				else
				{
					infoview_tv_desc.setText("");
				}
			}
		}
	}

	/**
	 * On success a PoiInfo with coordinates, address and name is posted, and an empty name is
	 * replaced by a fixed placeholder label. On failure the coordinates alone are posted when
	 * known, or a bare failure message otherwise.
	 */
	@Override
	public void onPoiSearchResult(LatLng latLng, String addr, String poiName, int what)
	{
		if (Constant.Flag.SUCCESS == what)
		{
			PoiInfo poiInfo=new PoiInfo();
			poiInfo.setLon(latLng.longitude);
			poiInfo.setLat(latLng.latitude);
			poiInfo.setAddress(addr);
			if (TextUtils.isEmpty(poiName))
			{
				poiInfo.setName("地图上的点");
			}
			else
			{
				poiInfo.setName(poiName);
			}
			Message msg = mHandler.obtainMessage(Constant.MAP_REF_POI_SEARCH_FINISH, poiInfo);
			mHandler.sendMessage(msg);
		}
		else
		{
			if (latLng != null)
			{
				PoiInfo poiInfo=new PoiInfo();
				poiInfo.setLon(latLng.longitude);
				poiInfo.setLat(latLng.latitude);
				Message.obtain(mHandler, Constant.MAP_REF_POI_SEARCH_FINISH_FAILD, poiInfo).sendToTarget();
			}
			else
			{
				Message.obtain(mHandler, Constant.MAP_REF_POI_SEARCH_FINISH_FAILD).sendToTarget();
			}
		}
	}


	@Override
	public void onPoisearched(int pageCount, int rCode, String keyword)
	{
		// The page count goes in arg1, the result code in arg2 and the keyword in obj.
		Message.obtain(mHandler, Constant.MAP_REF_SEARCH_RESULT, pageCount, rCode, keyword).sendToTarget();
	}

	@Override
	public void onGetInputtips(List<Tip> list)
	{
		Message.obtain(mHandler, Constant.MAP_REF_INPUTTIPS, list).sendToTarget();
	}

	@Override
	public void onPoiSearchResultErr(int rcode)
	{
		// Only this one error code produces a message; every other code is dropped without notice.
		if (rcode == 1804)
		{
			Message.obtain(mHandler, Constant.MAP_REF_SEARCH_FAIL).sendToTarget();
		}
	}

	public MapControl getmMapControl()
	{
		return mMapControl;
	}

	public SearchControl getmSearchControl()
	{
		return mSearchControl;
	}
	public void setActivity(Activity _activity){
		this.mMapActivity=_activity;
	}

	public void setType(String mType)
	{
		this.mType = mType;
	}

	/**
	 * Plans a drive from LocationModule's current point to the given coordinates with the default
	 * strategy. The answer arrives asynchronously in onDriveRouteSearched, which draws it or
	 * clears the map.
	 */
	public void initRoute(Double lat, Double lon)
	{
		RouteSearch routeSearch = new RouteSearch(mContext);
		routeSearch.setRouteSearchListener(this);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(LocationModule.getInstance().getLatLonPoint(),
				new LatLonPoint(lat, lon));
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, PathPlanningStrategy.DRIVING_DEFAULT, null,
				null, "");

		routeSearch.calculateDriveRouteAsyn(query);
	}



	/**
	 * Uses the navigation singleton through a local variable that shadows the field, so the field
	 * stays null. GPS is started if not ready, and one start and one end point are sent. Success
	 * and failure come back through onCalculateRouteSuccess and onCalculateRouteFailure.
	 */
	public void initNavi(Double lat, Double lon)
	{
		AMapNavi mAmapNavi=AMapNavi.getInstance(mContext.getApplicationContext());
		if (!mAmapNavi.isGpsReady())
		{
			mAmapNavi.startGPS();
		}
		mAmapNavi.addAMapNaviListener(mMapListeners);
		ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
		ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
		mStartPoints.add(LocationModule.getInstance().getNaviLatLng());
		mEndPoints.add(new NaviLatLng(lat, lon));
		mAmapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, PathPlanningStrategy.DRIVING_DEFAULT);
	}

	/**
	 * Posts the text so the handler side can match input tips against it again.
	 */
	public void notifyInputTip(String s)
	{
		Message.obtain(mHandler, Constant.MAP_REF_INPUTTIP_REMATCH, s).sendToTarget();
	}

	/**
	 * Returns without posting anything only when no route result is stored. When the result has no
	 * path list, nothing is drawn but MAP_REF_ROUTE_PLAN_SUCCESS is still posted.
	 */
	public void drawRoute()
	{
		if (mDriveRouteResult == null)
		{
			return;
		}
		// Clearing first keeps a redraw of the same result from stacking duplicate lines. It also
		// posts MAP_REF_CLEAR_ROUTE_SUCCESS before the plan-success message.
		clearRoute();
		final List<DrivePath> drivePaths = mDriveRouteResult.getPaths();

		if (drivePaths != null) {
				for (int i = 0; i < drivePaths.size(); i++)
				{

					DrivePath drivePath = drivePaths.get(i);
					if (drivePath == null) {
						continue;
					}

					PolylineOptions polylineOptions = new PolylineOptions();

					polylineOptions.width(routeWidth);

					polylineOptions.color(mContext.getResources().getColor(R.color.title));
					// Earlier paths are drawn on top. With three paths, i = 0, 1, 2 gives zIndex
					// 2, 1, 0.
					polylineOptions.zIndex(drivePaths.size() - 1 - i);
					List<DriveStep> driveSteps = drivePath.getSteps();
					// A path's line is the polylines of its steps joined in order into one
					// polyline.
					for (int j = 0; j < driveSteps.size(); j++) {
						List<LatLonPoint> points = driveSteps.get(j).getPolyline();
						List<LatLng> lst = new ArrayList<>();
						for (int k = 0; k < points.size(); k++) {
							lst.add(new LatLng(points.get(k).getLatitude(), points
									.get(k).getLongitude()));
						}
						polylineOptions.addAll(lst);
					}
					mPolylines.add(mAMap.addPolyline(polylineOptions));
				}
			// the first path sets the start/end markers and the camera bounds
			List<LatLng> points = mPolylines.isEmpty() ? null : mPolylines.get(0).getPoints();
			if (points != null && !points.isEmpty())
			{
				LatLng startPoint = points.get(0);
				LatLng endPoint = points.get(points.size() - 1);

				MarkerOptions startMarker = new MarkerOptions();
				startMarker.position(new LatLng(startPoint.latitude, startPoint.longitude));
				startMarker.perspective(true);
				startMarker.draggable(true);
				startMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start));

				this.mRouteStartMarker = mMapControl.addMarker(startMarker, 2);

				MarkerOptions endMarker = new MarkerOptions();
				endMarker.position(new LatLng(endPoint.latitude, endPoint.longitude));
				endMarker.perspective(true);
				endMarker.draggable(true);
				endMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_end));
				this.mRouteEndMarker = mMapControl.addMarker(endMarker, 1);

				// The bounds cover every point of the first path, so the camera shows the whole
				// route.
				LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
				for (int i = 0; i < points.size(); i++)
				{
					boundsBuilder.include(points.get(i));
				}
				mMapControl.animateCamera(boundsBuilder.build());
			}

		}

		Message.obtain(mHandler, Constant.MAP_REF_ROUTE_PLAN_SUCCESS).sendToTarget();
	}

	/**
	 * Posts MAP_REF_CLEAR_ROUTE_SUCCESS on every call, even when nothing was drawn. The marker
	 * fields keep their destroyed markers afterwards.
	 */
	public void clearRoute()
	{
		if (mPolylines != null && !mPolylines.isEmpty())
		{
			for (int i = 0; i < mPolylines.size(); i++)
			{
				mPolylines.get(i).remove();
			}
			mPolylines.clear();
		}
		if (mRouteStartMarker != null)
		{
			mRouteStartMarker.destroy();
		}
		if (mRouteEndMarker != null)
		{
			mRouteEndMarker.destroy();
		}
		Message.obtain(mHandler, Constant.MAP_REF_CLEAR_ROUTE_SUCCESS).sendToTarget();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i)
	{

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode)
	{
		// A failed search takes the last route off the map and posts 22009, as a failed POI
		// search does.
		this.mDriveRouteResult = driveRouteResult;
		// The result is stored before rCode is checked, so a later drawRoute call draws a failed
		// result if it carries paths.
		if (rCode != AMapException.CODE_AMAP_SUCCESS)
		{
			clearRoute();
			Message.obtain(mHandler, Constant.MAP_REF_SEARCH_FAIL).sendToTarget();
			return;
		}
		drawRoute();
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i)
	{

	}

	/**
	 * A missing "code" reads as 0 through optInt and counts as success. A success with a "datas"
	 * array posts the parsed list, and one without posts NO_DATA. A non-zero code posts FAILD.
	 * Null input or malformed JSON posts nothing. Fields missing from an element become empty
	 * strings through optString.
	 */
	private void onOperRealPicture(String datas)
	{
		try
		{
			if (datas != null)
			{
				JSONObject jsonObject = new JSONObject(datas);
				if (jsonObject.optInt("code") == 0)
				{
					JSONArray datasArray = jsonObject.optJSONArray("datas");
					if (datasArray != null)
					{
						List<RealPictureEntity> realPictureEntities = new ArrayList<RealPictureEntity>();
						for (int i = 0; i < datasArray.length(); i++)
						{
							RealPictureEntity realPictureEntity = new RealPictureEntity();
							realPictureEntity.setGeo(datasArray.optJSONObject(i).optString("geo"));
							realPictureEntity.setGroup_id(datasArray.optJSONObject(i).optString("group_id"));
							realPictureEntity.setId(datasArray.optJSONObject(i).optString("id"));
							realPictureEntity.setImage(datasArray.optJSONObject(i).optString("image"));
							realPictureEntity.setPic_desc(datasArray.optJSONObject(i).optString("pic_desc"));
							realPictureEntity.setPic_exif_address(datasArray.optJSONObject(i).optString("pic_exif_address"));
							realPictureEntity.setPic_exif_time(datasArray.optJSONObject(i).optString("pic_exif_time"));
							realPictureEntities.add(realPictureEntity);
						}
						Message.obtain(mHandler, Constant.MAP_REF_REAL_PICTURE_SUCCESS, realPictureEntities).sendToTarget();
					}
					else
					{
						Message.obtain(mHandler, Constant.MAP_REF_REAL_PICTURE_NO_DATA).sendToTarget();
					}
				}
				else
				{
					Message.obtain(mHandler, Constant.MAP_REF_REAL_PICTURE_FAILD).sendToTarget();
				}
			}
		}
		catch (JSONException e)
		{
		}
	}
	/**
	 * The result reaches the handler only through onOperRealPicture; a request failure posts no
	 * message, so the UI hears nothing.
	 */
	public void getRealPicture(String url)
	{
		VolleyRequest.getInstance().requestGetInfo(url, new VolleyRequest.VolleyRequestCallback()
		{
			@Override
			public void onSuccess(String dataContent)
			{
				Log.d(TAG, "onSuccess: dataContent = " + dataContent);
				onOperRealPicture(dataContent);
			}

			@Override
			public void onFailure(int errorCode, String errContent)
			{
			}
		});
	}


	public void setLat(Double lat)
	{
		this.mLat = lat;
	}

	public void setLon(Double lon)
	{
		this.mLon = lon;
	}

	public Double getmLat() {
		return mLat;
	}

	public Double getmLon() {
		return mLon;
	}
}
