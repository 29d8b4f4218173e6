/*
 * Starts AMap reverse-geocode, POI and input-tip searches asynchronously and passes their results
 * to the IMapSearchCallback given at construction. Each search method builds a query and starts
 * the SDK request with this object as the listener. Results therefore arrive later in
 * onRegeocodeSearched, onPoiSearched or onGetInputtips. POI results are turned into PoiInfo
 * objects carrying the distance from the LocationModule position and an ecode. These are cached in
 * mSearchResultMap under a one-based page key, which getSearchResult reads and clearSearchResult
 * empties.
 */
package com.fennevex.ldriver.map;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.common.utils.XxAssistTool;
import com.fennevex.common.utils.XxEcodeParser;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.listener.IMapSearchCallback;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.PoiInfo;
import com.fennevex.ldriver.module.LocationModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchControl implements
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
    // ----定义变量-----
    private static final String TAG = SearchControl.class.getSimpleName();
    private AMap mMap;
    private GeocodeSearch mSearchHandle;
    private PoiSearch poiSearch;
    /**
     * Replaced on each POI search, whether by keyword or around a point, and read back in
     * fillSearchResult through the result's own query.
     */
    private PoiSearch.Query query;
    private IMapSearchCallback mMapResultHandle;
    private Context mContext;
    /**
     * Page cache keyed from 1. clearSearchResult sets it to null and fillSearchResult recreates
     * it, so it can be null between those calls.
     */
    private Map<Integer, List<PoiInfo>> mSearchResultMap;
    private int currentPage = 0;
    private PoiResult poiResult;
    private PoiResult mPoiResult;
    /**
     * Created in the constructor. requestInputtips rebuilds it only if it is null.
     */
    private Inputtips mInputTips;

    /**
     * 构造方法初始化
     *
     * @param _mapResultHandle
     * @param _amap
     * @param _context
     */
    public SearchControl(IMapSearchCallback _mapResultHandle, AMap _amap, Context _context) {

        mMapResultHandle = _mapResultHandle;
        mMap = _amap;
        mContext = _context;
        mSearchResultMap = new HashMap<Integer, List<PoiInfo>>();
        mInputTips = new Inputtips(_context, this);
    }

    /**
     * 根据经纬度获该经纬度相关的POI信息
     *
     * @param latlng
     */
    public void searchPoiByGeocode(LatLng latlng) {
        // A new GeocodeSearch on the application context is made per call, each reporting to this
        // listener. The query asks for a 100-metre radius around the point in the AMAP coordinate
        // system.
        mSearchHandle = new GeocodeSearch(LDApplication.appContext);
        mSearchHandle.setOnGeocodeSearchListener(this);
        LatLonPoint poi = new LatLonPoint(latlng.latitude, latlng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(poi, 100, GeocodeSearch.AMAP);
        mSearchHandle.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // Nothing is reported when no callback is set. A null result reports FAILD with null
        // position, address and name.
        if (mMapResultHandle != null) {
            if (result == null) {
                mMapResultHandle.onPoiSearchResult(null, null, null,
                        Constant.Flag.FAILD);
            } else {
                LatLonPoint poi = result.getRegeocodeQuery().getPoint();
                String name = null;
                // The name prefers the building, then the first POI title, and otherwise stays
                // null.
                if (!TextUtils.isEmpty(result.getRegeocodeAddress()
                        .getBuilding())) {
                    name = result.getRegeocodeAddress().getBuilding();
                } else if (result.getRegeocodeAddress().getPois().size() != 0) {
                    name = result.getRegeocodeAddress().getPois().get(0)
                            .getTitle();
                }
                // The search fails only if both the name and the formatted address are empty. For
                // example, no building and no POIs but a formatted address still gives SUCCESS
                // with a null name.
                if (TextUtils.isEmpty(name)
                        && TextUtils.isEmpty(result.getRegeocodeAddress()
                        .getFormatAddress())) {
                    mMapResultHandle.onPoiSearchResult(new LatLng(
                                    poi.getLatitude(), poi.getLongitude()), null,
                            null, Constant.Flag.FAILD);
                } else {
                    mMapResultHandle.onPoiSearchResult(new LatLng(
                                    poi.getLatitude(), poi.getLongitude()),
                            result.getRegeocodeAddress().getFormatAddress(),
                            name, Constant.Flag.SUCCESS);
                }

            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    public void poiKeyWordSearch(String _keyWord, int currentPage, String _poiType,
                                 String _area) {
        // Results come in pages of 10, and currentPage goes straight to setPageNum.
        // fillSearchResult stores a page under getPageNum()+1, so a request for page 0 is cached
        // under key 1.
        query = new PoiSearch.Query(_keyWord, _poiType, _area);
        query.setPageSize(10);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    public void poiAroundSearch(int currentPage, LatLonPoint point, String deepType,
                                String _area) {
        // Uses an empty keyword with deepType as the POI type. If point is null, query is still
        // replaced but no search starts and no callback follows.
        query = new PoiSearch.Query("", deepType, _area);
        query.setPageSize(10);
        query.setPageNum(currentPage);
        if (point != null) {
            poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits the search to a circle of radius 50000 around point. The true flag is
            // SearchBound's sort-by-distance option.
            poiSearch.setBound(new PoiSearch.SearchBound(point, 50000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {

        // On success, the page is cached before the callback, so the callback can already read it
        // with getSearchResult. The callback also receives the total page count and the query's
        // keyword. Any other code goes to onPoiSearchResultErr.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {

            fillSearchResult(result);
            mMapResultHandle.onPoisearched(result.getPageCount(), rCode,
                    result.getQuery().getQueryString());
        } else {
            mMapResultHandle.onPoiSearchResultErr(rCode);
        }

    }

    /**
     * A null result is ignored. The map is recreated if clearSearchResult has set it to null.
     */
    private void fillSearchResult(PoiResult poiResult) {
        if (poiResult != null) {
            this.mPoiResult = poiResult;
            List<PoiInfo> listPois;

            if (this.mSearchResultMap == null) {
                this.mSearchResultMap = new HashMap<Integer, List<PoiInfo>>();
            }

            listPois = new ArrayList<PoiInfo>();

            List<PoiItem> list = poiResult.getPois();

            for (int i = 0; i < list.size(); i++) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName((list.get(i)).getTitle());
                poiInfo.setAddress((list.get(i)).getSnippet());
                poiInfo.setLat(list.get(i).getLatLonPoint().getLatitude());
                poiInfo.setLon(list.get(i).getLatLonPoint().getLongitude());
                // Straight-line distance from the current LocationModule position to the POI. The
                // arguments go latitude, latitude, longitude, longitude.
                double dist = XxAssistTool.getDistance(
                        LocationModule.getInstance().getLat(),
                        poiInfo.getLat(),
                        LocationModule.getInstance().getLon(),
                        poiInfo.getLon());
                poiInfo.setDistance(dist);
                // Coordinates are scaled by 100000 and truncated to int, longitude first. For
                // example, longitude 116.397128 becomes 11639712.
                String ecode = XxEcodeParser.encodeEnhance((int) (list.get(i).getLatLonPoint().getLongitude() * 100000), (int) (list.get(i).getLatLonPoint().getLatitude() * 100000));
                poiInfo.setEcode(ecode);
                listPois.add(poiInfo);
            }

            // 按页码（从1开始）缓存本页结果
            this.mSearchResultMap.put((this.mPoiResult.getQuery().getPageNum() + 1), listPois);
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Builds one line per suggested city with its name, city code and ad code, and shows them all
     * in a single toast.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String information = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            information += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        Toast toast = ToastFactory.getToast(mContext, information);
        toast.show();
    }

    // 输入提示
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Only successful responses reach the callback. Other codes are dropped with no
        // notification.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            mMapResultHandle.onGetInputtips(tipList);
        }
    }

    /**
     * 获取 searchResult 对象
     *
     * @param page 页码，从缓存中读取该页结果，无缓存时返回null
     * @return
     */
    public List<PoiInfo> getSearchResult(int page) {
        // Returns null both when the cache is null after clearSearchResult and when the page key
        // is absent. Keys start at 1.
        return (null != mSearchResultMap && mSearchResultMap
                .containsKey(page)) ? mSearchResultMap.get(page) : null;
    }

    public void clearSearchResult() {
        // Only a non-empty map is cleared and nulled, and an empty map is left in place. Either
        // way getSearchResult returns null until the next POI result refills the cache.
        if (null != mSearchResultMap && !mSearchResultMap.isEmpty()) {
            mSearchResultMap.clear();
            mSearchResultMap = null;
        }
    }

    /**
     * The existing Inputtips is reused and recreated only if null. Either way the new query
     * replaces the old one before the async request, whose result returns through onGetInputtips.
     */
    public void requestInputtips(String key, String city) {
        InputtipsQuery inputquery = new InputtipsQuery(key, city);
        if (mInputTips != null) {
            mInputTips.setQuery(inputquery);
            mInputTips.requestInputtipsAsyn();
        } else {
            mInputTips = new Inputtips(mContext, this);
            mInputTips.setQuery(inputquery);
            mInputTips.requestInputtipsAsyn();
        }
    }

}
