/*
 * Drives the "my routes" and "collections" screens. It builds request URLs from string resources
 * plus the current user's uid and a page index, and hands them to UserModule. Results come back as
 * Message codes in onUpdateUI, which reads the lists from UserModule and pushes them to
 * IMyLineView as first-page, load-more or pull-refresh updates. Paging state lives in counters and
 * in page-indexed maps shared by the refresh, load-more and display methods. The go* methods only
 * start activities with intent extras.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.ExtraActivity;
import com.fennevex.ldriver.activity.LineActivity;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.activity.PhotosDetailsActivity;
import com.fennevex.ldriver.activity.WebActivity;
import com.fennevex.ldriver.activity.line.WatchActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMyLineProxy;
import com.fennevex.ldriver.listener.view.IMyLineView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.RouteListEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.UserModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMyLinePresenter extends BasePresenter implements IMyLineProxy {

    private Context mContext;
    private IMyLineView mIMyLineView;
    /**
     * 1-based page index sent as pageIndex for the route list. refreshMyLine resets it to 1, and
     * loadMoreMyLine advances it only when the next page is not already cached.
     */
    private int mPage = 1;
    /**
     * Total route pages. It is written by showRouteList from the success message, and
     * loadMoreMyLine uses it as the upper bound.
     */
    private int mLineTotalPage;
    private int linePage = 0;
    /**
     * 0-based index of the collection page on screen. At 0 the display methods treat a result as
     * the first page; otherwise they treat it as load-more. refreshCollection resets it to 0.
     */
    private int collectionPage = 0;
    private int collectionLinePage = 0;
    /**
     * Caches keyed by 0-based page index, each value being that page's items. They are filled by
     * the save* methods and read back by the matching get*Data lookups.
     */
    private Map<Integer,List<RouteListEntity>> mLinePageData = new HashMap<>();
    private Map<Integer,List<ViewSpotEntity>> mCollectionPageData = new HashMap<>();
    private Map<Integer,List<LineAndDestinationDatas>> mCollectionLinePageData = new HashMap<>();
    /**
     * 1-based page index sent as pageIndex for collection requests. loadMoreCollection sets it to
     * collectionPage + 1, so the two stay one apart.
     */
    private int mCollectionPage = 1;
    private int mCollectionPageLine = 1;
    private int mCollectionLineTotalPage;
    private int mCollectionTotalPage;
    //页码索引
    private int pageMyLineIndex;
    private int pageCollectionIndex;
    private int pageCollectionLineIndex;


    //标记是不是刷新
    private boolean isRef = false;

    /**
     * _type and _typeName are not stored; initDatas receives them again when loading starts.
     */
    public IMyLinePresenter(Context _context, IMyLineView _iMyLineView,int _type,
                            int _typeName) {
        super(_context);
        mContext = _context;
        mIMyLineView = _iMyLineView;
    }


    /**
     * True after refreshMyLine or refreshCollection, until initDatas(COLLECTION), loadMoreMyLine
     * or loadMoreCollection sets it back to false. The display and save methods use it to choose
     * the pull-refresh path.
     */
    public boolean isRef() {
        return isRef;
    }



    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<>();
        modules.add(UserModule.getInstance());
        modules.add(ComprehensiveModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        // On the success codes, Msg.obj must be a boxed Integer holding the total page count. The
        // (int) cast unboxes it, so a null obj would throw.
        switch (Msg.what) {
            case Constant.USER_REF_GET_USER_ROUTELIST_FAILD: //获取路线列表错误
                mIMyLineView.showToast(mContext.getString(R.string.get_user_line_faild));
                break;
            case Constant.USER_REF_GET_USER_COLLECTION_DESTINATION_FAILD: //获取数据错误
                mIMyLineView.showToast(mContext.getString(R.string.get_data_faild));
                break;
            case Constant.USER_REF_GET_USER_COLLECTION_DESTINATION_SUCCESS: //获取收藏目的地列表成功
                showCollectionDestinationList((int)Msg.obj);
                break;
            case Constant.USER_REF_GET_USER_ROUTELIST_SUCCESS: //获取路线列表成功
                showRouteList((int)Msg.obj);
                break;
            case Constant.USER_REF_GET_DATA_NULL: //返回为空
                backDataNull();
                mIMyLineView.nodata();
                break;
            case Constant.BASE_GETDATA_TIME_OUT: //访问超时
                mIMyLineView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.USER_REF_GET_USER_COLLECTION_LINE_SUCCESS: //获取收藏行程路线成功
                showCollectionLine((int)Msg.obj);
                break;
            case Constant.USER_REF_GET_PHOTOS_DETAIL_SUCCESS://获取收藏的详情图册
                // Starts the photo detail screen with no extras once the detail request from
                // getPhotoListDetails succeeds.
                Intent intent=new Intent(mContext, PhotosDetailsActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void backDataNull() {
    }

    /**
     * A null or empty list reports no data. Otherwise the list is cached by page first. Refresh
     * then shows page collectionLinePage from the cache, and the first page shows the full list.
     * When totalPage is 1, it also hides the footer. Any other page goes to load-more with
     * collectionPage as the index, a counter shared with the destination lists.
     */
    private void showCollectionLine(int totalPage) {
        List<LineAndDestinationDatas> collectionLineList=UserModule.getInstance().getCollectionLineList();
        if(collectionLineList != null && collectionLineList.size()>0){
            saveCollectionLineData(collectionLineList,totalPage);
            List<LineAndDestinationDatas> showList = getCollectionLineData(collectionLinePage);
            if (isRef) {  //刷新
                mIMyLineView.pullRefCollectionLine(showList);
            }else {
                //首页
                if (collectionPage == 0){
                    mIMyLineView.notifyCollectionLine(collectionLineList);
                    //判断是不是只有一页
                    if (totalPage == 1){
                        //隐藏底部
                        mIMyLineView.prohibitUp(false);
                    }
                }else {  //加载更多
                    mIMyLineView.pullLoadingCollectionLine(showList,collectionPage);
                }
            }

        }else{
            backDataNull();
            mIMyLineView.nodata();
        }
    }

    /**
     * Splits a result into 16-item pages in mCollectionLinePageData. On refresh, the whole list
     * goes to key 0. Example: 10 items with totalPage 1 puts the whole 10-item list at key 0; 16
     * items with totalPage 2 puts those 16 at key 0 and leaves the index at 1.
     */
    private void saveCollectionLineData(List<LineAndDestinationDatas> collectionLineList, int totalPage) {
        mCollectionLineTotalPage = totalPage;
        pageCollectionLineIndex = 0;
        // An empty list stores nothing, but the total page count and the index have already been
        // reset.
        if(collectionLineList.size() == 0){
        }else {
            if (isRef) {  //刷新
                mCollectionLinePageData.put(0,collectionLineList);
                pageCollectionLineIndex = 1;
            }else {
                List<LineAndDestinationDatas> showList = new ArrayList<>();
                for (int i = 0; i < collectionLineList.size(); i++) {
                    if(showList == null){
                        showList = new ArrayList<>();
                    }
                    showList.add(collectionLineList.get(i));
                    // Once a chunk reaches 16 items, it is stored under the current index and a
                    // fresh list starts with the next item.
                    if(showList.size() == 16){
                        mCollectionLinePageData.put(pageCollectionLineIndex,showList);
                        showList = null;
                        pageCollectionLineIndex++;
                    }else if(pageCollectionLineIndex == totalPage-1){
                        if(pageCollectionLineIndex == 0){
                            mCollectionLinePageData.put(pageCollectionLineIndex,collectionLineList);
                        }else{
                            mCollectionLinePageData.put(pageCollectionLineIndex,showList);
                        }
                        showList = null;
                        pageCollectionLineIndex++;
                    }
                }
            }
        }
    }

    /**
     * Only a null list is skipped, and then without calling nodata. An empty list still runs
     * through caching and display. The load-more branch passes the full fetched list, not the
     * cached page.
     */
    private void showCollectionDestinationList(int totalPage) {
        List<ViewSpotEntity> viewSpotEntityList=UserModule.getInstance().getViewSpotEntityList();
        if(viewSpotEntityList != null){
            saveCollectionData(viewSpotEntityList,totalPage);
            List<ViewSpotEntity> showList = getCollectionData(collectionPage);
            if (isRef) {  //刷新
                mIMyLineView.pullRefCollection(showList);
            }else {
                //首页
                if (collectionPage == 0){
                    mIMyLineView.notifyCollectionDestination(viewSpotEntityList);
                    //判断是不是只有一页
                    if (totalPage == 1){
                        //隐藏底部
                        mIMyLineView.prohibitUp(false);
                    }
                }else {  //加载更多
                    mIMyLineView.pullLoadingCollection(viewSpotEntityList,collectionPage);
                }
            }

        }
    }


    /**
     * Does not touch mLinePageData. mPage 1 replaces the list; otherwise the view gets the list
     * with mPage - 1 as a 0-based index, so mPage 3 is shown as index 2.
     */
    private void showRouteList(int totalPage) {
        mLineTotalPage = totalPage;

        List<RouteListEntity> routeListEntities=UserModule.getInstance().getRouteListEntities();
        if(routeListEntities != null){
            if(mPage == 1){
                mIMyLineView.notify(routeListEntities);
            }else{
                mIMyLineView.pullLoadingMyLine(routeListEntities, mPage -1);
            }
        }
    }

    @Override
    public void getMyLineData() {
        UserModule.getInstance().clearMyRouteList();
        // Each parameter is appended with a leading "&" straight after the two resource strings,
        // and the page size is fixed at 12. For example, mPage 2 adds
        // "&uid=<uid>&pageIndex=2&myPagesize=12".
        String url=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_line);
        // Needs a logged-in user; a null User would throw on getUid().
        User user=UserModule.getInstance().getUser();
        String uid="&uid="+user.getUid();
        String pageIndex="&pageIndex="+mPage;
        String pageSize="&myPagesize=12";
        url=url+uid+pageIndex+pageSize;
        UserModule.getInstance().getMyRouteList(url);
    }

    //获取收藏的目的地
    @Override
    public void getCollectionDestinationData(int typeName) {
        // Stays null for a typeName outside 11 to 17.
        String url = null;
        switch (typeName) {
            case Constant.Type.COLLECTION_LINE://获取行程
                url=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_line);
                break;
            case Constant.Type.COLLECTION_DESTINATION://获取目的地
                url=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_destinational);
                break;
            case Constant.Type.COLLECTION_OWN_POINT://获取自有坐标点
                url=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_own_point);
                break;
            case Constant.Type.COLLECTION_PHOTOS: //获取图册
                url=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_picture);
                // For photo albums, the page index is lowered before it is sent. Right after
                // initDatas sets it to 1, the photo request therefore carries pageIndex=0, and
                // every further call lowers it again.
                mCollectionPage--;
                break;
            case Constant.Type.COLLECTION_CAMP://获取露营地
                url=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_camp);
                break;
            case Constant.Type.COLLECTION_PARKING://获取停车区
                url=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_parking);
                break;
            case Constant.Type.COLLECTION_GD://获取加油站
                url=mContext.getResources().getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_gd);
                break;
        }

        User user=UserModule.getInstance().getUser();
        String uid="&uid="+user.getUid();
        String pageIndex="&pageIndex="+mCollectionPage;
        url=url+uid+pageIndex;
        UserModule.getInstance().getCollectionDestinationList(url,typeName);
    }

    @Override
    public void initDatas(int type, int typeName) {
        // MY_LINE requests with the current mPage and no reset. COLLECTION starts over at page 1,
        // clears the destination cache and leaves refresh mode. Any other type does nothing.
        switch(type){
            case Constant.Type.MY_LINE:
                getMyLineData();
                break;
            case Constant.Type.COLLECTION:
                mCollectionPage=1;
                isRef = false;
                mCollectionPageData.clear();
                getCollectionDestinationData(typeName);
                break;
            default:
                break;
        }
    }


    //获取详情图册
    @Override
    public void getPhotoListDetails(String id) {
        String urlBase=mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_collection_photo_detail);
        // The document id is appended as "&docid=". The result arrives as
        // USER_REF_GET_PHOTOS_DETAIL_SUCCESS.
        urlBase +="&docid="+id;
        UserModule.getInstance().getPhotoListDetails(urlBase);

    }


    //获取收藏的行程
    public List<LineAndDestinationDatas> getCollectionLineData(int collectionLinePage) {
        // Linear scan that returns the list for the matching page key, or null when that page is
        // not cached. The Integer key is unboxed for the == against the int argument, so values
        // compare numerically.
        List<LineAndDestinationDatas> datasList=null;
        for (Map.Entry<Integer,List<LineAndDestinationDatas>> entry: mCollectionLinePageData.entrySet()) {
            if(entry.getKey() == collectionLinePage){
                datasList = entry.getValue();
            }
        }
        return datasList;

    }

    public void goToLineDetail(String lid){
        Intent intent=new Intent();
        intent.setClass(mContext, ExtraActivity.class);
        // "type" travels as the String "9", not an int, so the receiver must read it as a string
        // extra.
        intent.putExtra("type",9+"");
        intent.putExtra("lid",lid);
        mContext.startActivity(intent);
    }

    public void goToDestination(String spotid) {
        Intent watchIntent = new Intent();
        watchIntent.putExtra("spotid",spotid);
        // The literal "spotid" marks a destination; goToStopPlace sends "point" for parking
        // areas.
        watchIntent.putExtra("type","spotid");
        watchIntent.setClass(mContext, WatchActivity.class);
        mContext.startActivity(watchIntent);
    }

    /**
     * 跳转停车区
     *
     */
    public void goToStopPlace(String spotid, String title){

        Intent watchIntent = new Intent();
        watchIntent.putExtra("spotid",spotid);
        watchIntent.putExtra("type","point");
        // The title goes along as "name", which goToDestination does not send.
        watchIntent.putExtra("name",title);
        watchIntent.setClass(mContext, WatchActivity.class);
        mContext.startActivity(watchIntent);
    }

    /**
     * 跳转到行程详情
     */
    public void goToLine(String spotid, String title ){

        Intent intent = new Intent();
        // The id is passed under "lid" even though the parameter is named spotid.
        intent.putExtra("lid",spotid);
        intent.putExtra("title", title);
        intent.setClass(mContext, LineActivity.class);
        mContext.startActivity(intent);

    }


    /**
     * Starts over at page 1 in refresh mode with an empty cache. prohibitUp(true) is the opposite
     * of the call made when only one page exists.
     */
    public void refreshMyLine(){
        mPage = 1;
        isRef = true;
        mLinePageData.clear();
        mIMyLineView.prohibitUp(true);
        getMyLineData();
   }

    /**
     * Example with mPage 1 and 3 total pages: page 2 is not cached, so mPage becomes 2 and a
     * request goes out with pageIndex=2. Its result is shown by showRouteList at index 1. Past the
     * total, only a "no more data" toast is shown.
     */
    public void loadMoreMyLine(){

        isRef = false;
        int page = mPage + 1;
        //判断返回的数据的页码没问题
        if (page <= mLineTotalPage){
            // A cached page is shown directly under its own number, with no request and no change
            // to mPage.
            if (mLinePageData.containsKey(page)){
                List<RouteListEntity> showList = getMyLineData(page);
                mIMyLineView.pullLoadingMyLine(showList, page);
            }else {
                mPage = page;
                getMyLineData();
            }
            if (mPage > mLineTotalPage){
                mIMyLineView.prohibitUp(false);
            }
        }else {
            mIMyLineView.showToast(mContext.getString(R.string.no_more_data));
            linePage = mLineTotalPage;
            return;
        }

    }
    //保存我的到行程
    private void saveMyLineData(List<RouteListEntity> routeListEntities, int totalPage) {
        // Same 16-item paging scheme as saveCollectionLineData, writing to mLinePageData and
        // pageMyLineIndex.
        mLineTotalPage = totalPage;
        pageMyLineIndex = 0;
        if(routeListEntities.size() == 0){
        }else {
            if (isRef) {  //刷新
                mLinePageData.put(0,routeListEntities);
                pageMyLineIndex = 1;
            }else {
                List<RouteListEntity> showList = new ArrayList<>();
                for (int i = 0; i < routeListEntities.size(); i++) {
                    if(showList == null){
                        showList = new ArrayList<>();
                    }
                    showList.add(routeListEntities.get(i));
                    if(showList.size() == 16){
                        mLinePageData.put(pageMyLineIndex,showList);
                        showList = null;
                        pageMyLineIndex++;
                    }else if(pageMyLineIndex == totalPage-1){
                        if(pageMyLineIndex == 0){
                            mLinePageData.put(pageMyLineIndex,routeListEntities);
                        }else{
                            mLinePageData.put(pageMyLineIndex,showList);
                        }
                        showList = null;
                        pageMyLineIndex++;
                    }
                }

            }
        }
    }

    //把数据做成一页一页显示
    private List<RouteListEntity> getMyLineData(int pageIndex) {
        // Same keyed lookup as getCollectionLineData, returning null for an uncached page.
        List<RouteListEntity> datasList=null;
        for (Map.Entry<Integer,List<RouteListEntity>> entry: mLinePageData.entrySet()) {
            if(entry.getKey() == pageIndex){
                datasList = entry.getValue();
            }
        }
        return datasList;
    }

    /**
     * Resets both collection counters, the 1-based request page and the 0-based shown page, before
     * fetching again in refresh mode.
     */
    public void refreshCollection(int typeName){
        mCollectionPage = 1;
        collectionPage = 0;
        isRef = true;
        mCollectionPageData.clear();
        mIMyLineView.prohibitUp(true);
        getCollectionDestinationData(typeName);
    }

    public void loadMoreCollection(int typeName){

        isRef = false;
        // The bound is a strict < because page is 0-based while mCollectionTotalPage counts pages.
        // Example with 3 total pages: from collectionPage 1, page 2 passes, a request goes out
        // with mCollectionPage 3, and since that equals the total the footer is hidden. From
        // collectionPage 2, page 3 fails and the toast is shown.
        int page = collectionPage + 1;
        //判断返回的数据的页码没问题
        if (page < mCollectionTotalPage){
            if (mCollectionPageData.containsKey(page)){
                collectionPage = page;
                List<ViewSpotEntity> showList = getCollectionData(page);
                mIMyLineView.pullLoadingCollection(showList, page);
            }else {
                collectionPage = page;
                // Converts the 0-based shown page into the 1-based pageIndex the request sends.
                mCollectionPage = page + 1;
                getCollectionDestinationData(typeName);
            }
            if (mCollectionPage == mCollectionTotalPage){
                mIMyLineView.prohibitUp(false);
            }
        }else {
            mIMyLineView.showToast(mContext.getString(R.string.no_more_data));
            collectionPage = mCollectionTotalPage;
            return;
        }

    }

    //保存收藏的目的地
    private void saveCollectionData(List<ViewSpotEntity> routeListEntities, int totalPage) {
        // Same 16-item paging scheme as saveCollectionLineData, writing to mCollectionPageData. It
        // also updates mCollectionTotalPage, the bound for loadMoreCollection.
        mCollectionTotalPage = totalPage;
        pageCollectionIndex = 0;
        if(routeListEntities.size() == 0){
        }else {
            if (isRef) {  //刷新
                mCollectionPageData.put(0,routeListEntities);
                pageCollectionIndex = 1;
            }else {
                List<ViewSpotEntity> showList = new ArrayList<>();
                for (int i = 0; i < routeListEntities.size(); i++) {
                    if(showList == null){
                        showList = new ArrayList<>();
                    }
                    showList.add(routeListEntities.get(i));
                    if(showList.size() == 16){
                        mCollectionPageData.put(pageCollectionIndex,showList);
                        showList = null;
                        pageCollectionIndex++;
                    }else if(pageCollectionIndex == totalPage-1){
                        if(pageCollectionIndex == 0){
                            mCollectionPageData.put(pageCollectionIndex,routeListEntities);
                        }else{
                            mCollectionPageData.put(pageCollectionIndex,showList);
                        }
                        showList = null;
                        pageCollectionIndex++;
                    }
                }

            }
        }
    }

    //把数据做成一页一页显示
    private List<ViewSpotEntity> getCollectionData(int pageIndex) {
        // Lookup into mCollectionPageData; showCollectionDestinationList and loadMoreCollection
        // get null when the page was never stored.
        List<ViewSpotEntity> datasList=null;
        for (Map.Entry<Integer,List<ViewSpotEntity>> entry: mCollectionPageData.entrySet()) {
            if(entry.getKey() == pageIndex){
                datasList = entry.getValue();
            }
        }
        return datasList;
    }

    /**
     * 自有坐标点
     */
    public void goToOwnPoint(String geo, String name){
        Intent intent = new Intent();
        intent.putExtra("geo",geo);
        intent.putExtra("name",name);
        intent.putExtra("addr","");
        intent.setClass(mContext, MapActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 露营地
     */
    public void goToWeb(String title,String suppid){
        // The supplier id is appended as "&suppId=" to the camp detail resource, and WebActivity
        // opens that URL with the given title.
        String url=mContext.getString(R.string.get_camp_detail)+"&suppId="+suppid;

        Intent intent=new Intent();
        intent.putExtra("title",title);
        intent.putExtra("url", url);
        intent.setClass(mContext, WebActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 加油站停车区相应的点击事件
     */
    public void gotoMap(String addr, String geo){
        // A null or empty geo does nothing at all, with no message to the user. addr is sent as
        // the "name" extra.
        if(!TextUtils.isEmpty(geo)){
            Intent intent_map=new Intent();
            intent_map.setClass(mContext, MapActivity.class);
            intent_map.putExtra("geo",geo);
            intent_map.putExtra("name",addr);
            mContext.startActivity(intent_map);
        }
    }

}
