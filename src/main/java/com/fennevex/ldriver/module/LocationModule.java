/*
 * Keeps a continuously updated device position for the app. A single shared module starts a
 * location client when it is built, stores city, city code and coordinates from each good fix, and
 * posts each fix to mHandler. The getters return those stored values, or fixed defaults from
 * Constant until the first fix arrives, so callers always get a usable position. stopLocation ends
 * updates and releases the client.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.config.Constant;

public class LocationModule extends BaseModule implements AMapLocationListener {
    private static final String TAG = LocationModule.class.getSimpleName();

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private static LocationModule instance;
    private String cityCode;
    private String city;
    /**
     * Boxed so that null means no fix yet; the getters test for null to choose the defaults.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Built once in initLocation from the default constants and returned by getLatLonPoint until
     * the first fix.
     */
    private LatLonPoint defLatLonPoint;


    public LocationModule(Context _context) {
        super(_context);
        initLocation();
    }

    /**
     * Sets up a repeating high-accuracy fix every 5000 ms, with address lookup, active wifi scans
     * and mock locations allowed, then starts it. Because the constructor calls this, creating the
     * module starts location requests at once.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        //设置默认的经纬度
        defLatLonPoint = new LatLonPoint(Constant.LAT, Constant.LON);
    }


    /**
     * Lazily builds the one shared module with the application context, under the class lock.
     */
    public static LocationModule getInstance() {
        synchronized (LocationModule.class) {
            if (instance == null) {
                instance = new LocationModule(LDApplication.appContext);
            }
            return instance;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix without an error code overwrites city, code and coordinates together, then
        // posts a new LatLng with 22004; a failed fix keeps the last good values.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            cityCode = aMapLocation.getCityCode();
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            city = aMapLocation.getCity();
            Log.d(TAG, "onLocationChanged() called with: aMapLocation = [" + aMapLocation.getCityCode() + "]");
            Log.d(TAG, "onLocationChanged() called with: latitude = [" + latitude + "]longitude = [" + longitude + "]");
            LatLng latLng = new LatLng(latitude, longitude);
            Message.obtain(mHandler, Constant.MAP_REF_LOCATION_SUCCESS, latLng).sendToTarget();
        }
    }

    public Double getLat() {
        return latitude != null ? latitude : Constant.LAT;
    }

    public Double getLon() {
        return longitude != null ? longitude : Constant.LON;
    }

    /**
     * A missing or empty city code falls back to the BEIJING constant; getCity likewise falls back
     * to BEIJINGSHI.
     */
    public String getCityCode() {
        return cityCode != null && !cityCode.isEmpty() ? cityCode : Constant.BEIJING;
    }

    public LatLonPoint getLatLonPoint() {
        // Once a fix exists each call returns a new point; before that, every call returns the
        // same shared default object.
        return longitude != null && latitude != null ? new LatLonPoint(latitude, longitude) : defLatLonPoint;
    }

    public NaviLatLng getNaviLatLng() {
        return longitude != null && latitude != null ? new NaviLatLng(latitude, longitude) : new NaviLatLng(Constant.LAT, Constant.LON);
    }

    public LatLng getLatLng() {
        return longitude != null && latitude != null ? new LatLng(latitude, longitude) : new LatLng(Constant.LAT, Constant.LON);
    }

    public String getCity() {
        return city != null && !TextUtils.isEmpty(city) ? city : Constant.BEIJINGSHI;
    }

    /**
     * Stops updates and destroys the client but keeps the singleton, so getInstance afterwards
     * returns this module without restarting location, and the last stored fix stays readable.
     */
    public void stopLocation()

    {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

    }
}
