/*
 * Pages the user's fans and follow lists for a view with pull-to-refresh and load-more. Requests
 * go through UserModule with the page number in mFansPage or mFollowPage. On a success message the
 * fetched list is cut into 18-item chunks stored in fansData or followData, and the view receives
 * the chunk for the current page or, on a first non-refresh load, the whole list. refresh clears
 * the counters, pages and stores before fetching page 1. loadMore either shows a chunk that is
 * already stored or fetches the next page.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.InteractionActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILineDestinationProxy;
import com.fennevex.ldriver.listener.view.line.ILineDestinationView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.FansEntity;
import com.fennevex.ldriver.model.gson.FollowEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.UserModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFansOrFollowPresenter extends BasePresenter implements ILineDestinationProxy {


    /**
     * One-based current page for each list; the chunk shown for page p sits under key p - 1.
     */
    private int mFansPage = 1;
    private int mFollowPage = 1;

    /**
     * Shared by both lists, so the last success of either one overwrites it.
     */
    private int totalCount;

    private Map<Integer, List<FansEntity>> fansData = new HashMap<>();
    private Map<Integer, List<FollowEntity>> followData = new HashMap<>();
    /**
     * The next page key for fansData, and followCount the one for followData. Only refresh
     * resets them.
     */
    private int fansCount = 0;
    private int followCount = 0;
    /**
     * The refresh method sets this to true and loadMore clears it, so a refresh's result takes the
     * pullRefresh path and a load-more's result is appended.
     */
    private boolean isRef = false;

    public boolean isRef(){
        return isRef;
    }
    /**
     * Zero until the first success arrives, so loadMore takes its beyond-total branch until then.
     */
    private int mFollowTotalPage;
    private int mFansTotalPage;
    private Context mContext;
    private ILineDestinationView iLineDestinationView;

    public IFansOrFollowPresenter(Context _context, ILineDestinationView _iLineDestinationView) {
        super(_context);
        mContext = _context;
        iLineDestinationView = _iLineDestinationView;

    }
    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> list = new ArrayList<>();
        list.add(ComprehensiveModule.getInstance());
        list.add(UserModule.getInstance());
        return list;
    }

    @Override
    public void onUpdateUI(Message msg) {
        switch (msg.what) {
            case Constant.USER_REF_GET_FANS_SUCCESS:
                // arg2 is kept as the item count that loadMore compares with 18. arg1 is passed on
                // and becomes the total page count.
                totalCount = msg.arg2;
                //返回粉丝列表数据
                showFansList(msg.arg1);
                break;
            case Constant.USER_REF_GET_FOLLOW_SUCCESS:
                totalCount = msg.arg2;
                //返回关注列表数据
                showFollowList(msg.arg1);
                break;
            case Constant.USER_REF_GET_FANS_FAILD://粉丝列表为空
            case Constant.USER_REF_GET_FANS_SUCCESS_NO_DATA:
                iLineDestinationView.pullRefreshMyFans(null);
                iLineDestinationView.noData();
                break;
            case Constant.USER_REF_GET_FOLLOW_FAILD://关注列表为空
            case Constant.USER_REF_GET_FOLLOW_SUCCESS_NO_DATA:
                iLineDestinationView.pullRefresh(null);
                iLineDestinationView.noData();
                break;
            default:
                break;
        }
    }

    /**
     * For a refresh the view gets the chunk under key mFollowPage - 1. Otherwise page 1 sends the
     * whole fetched list, not one chunk, and prohibitUp(false) is called when there is only one
     * page. Later pages send their single chunk.
     */
    private void showFollowList(int totalPage) {
        List<FollowEntity> followsEntityList = UserModule.getInstance().getFollowEntityList();
        if (followsEntityList != null) {
            saveFollowData(followsEntityList, totalPage);
            List<FollowEntity> showList = getFollowShowList(mFollowPage - 1);
            if (isRef) {
                iLineDestinationView.pullRefreshFollow(showList);

            } else {
                if (mFollowPage == 1){
                    iLineDestinationView.notifyDataSetChanged(followsEntityList, "follow");
                    if (mFollowTotalPage == 1){
                        iLineDestinationView.prohibitUp(false);
                    }
                } else {
                    iLineDestinationView.pullLoadingFollow(showList,mFollowPage);
                }
            }
        }
    }

    /**
     * A linear scan for the key; it returns null when that page was never stored.
     */
    private List<FollowEntity> getFollowShowList(int _page) {
        List<FollowEntity> datasList = null;
        for (Map.Entry<Integer, List<FollowEntity>> entry : followData.entrySet()) {
            if (entry.getKey() == _page) {
                datasList = entry.getValue();
            }
        }
        return datasList;
    }
    /**
     * Stores the list as pages of 18 under keys from followCount upward: 40 items give three
     * pages of 18, 18 and 4. An empty list stores nothing, but the total page count is still
     * updated.
     */
    private void saveFollowData(List<FollowEntity> _pagerList, int totalPage) {
        mFollowTotalPage = totalPage;
        List<FollowEntity> showList = new ArrayList<>();
        if (_pagerList.size() != 0) {
            // Example with 20 items: the remainder is 2. Items 0 to 17 fill key followCount when
            // the chunk size reaches 18. At i = 18 and 19, 20 - 18 equals 2, so the else-if holds,
            // and the second chunk is stored when its size reaches 2.
            int remainder = _pagerList.size() % 18;
            for (int i = 0; i < _pagerList.size(); i++) {
                // After each store showList is null, and a fresh list is started for the next
                // item.
                if (showList == null) {
                    showList = new ArrayList<>();
                }
                showList.add(_pagerList.get(i));
                if (showList.size() == 18) {
                    followData.put(followCount, showList);
                    showList = null;
                    followCount++;
                } else if (_pagerList.size() - (i / 18 * 18) == remainder) {
                    if (remainder == showList.size()) {
                        followData.put(followCount, showList);
                        showList = null;
                        followCount++;
                    }
                }
            }
        }
    }


    /**
     * Same branching as showFollowList, using fans pages and the fans view callbacks.
     */
    private void showFansList(int totalPage){
        List<FansEntity> fansEntityList = UserModule.getInstance().getFansEntityList();
        if (fansEntityList != null){
            saveFansData(fansEntityList,totalPage);
            List<FansEntity> showList = getFansShowList(mFansPage - 1);
            if (isRef){
                iLineDestinationView.pullRefreshMyFans(showList);
            } else {
                if (mFansPage == 1){
                    iLineDestinationView.notifyDataSetChanged(fansEntityList, "fans");
                    if (mFansTotalPage == 1){
                        iLineDestinationView.prohibitUp(false);
                    }
                } else {
                    iLineDestinationView.pullLoadingMyFans(showList, mFansPage);
                }
            }
        }
    }

    /**
     * Same paging as saveFollowData, under keys from fansCount upward.
     */
    private void saveFansData(List<FansEntity> _pagerList,int totalPage){
        mFansTotalPage = totalPage;
        List<FansEntity> showList = new ArrayList<>();
        if(_pagerList.size()!=0){
            int remainder = _pagerList.size()%18;
            for (int i = 0 ;i <  _pagerList.size();i++){
                if (showList == null){
                    showList = new ArrayList<>();
                }
                showList.add(_pagerList.get(i));
                if (showList.size() == 18){
                    fansData.put(fansCount,showList);
                    showList = null;
                    fansCount++;
                } else if (_pagerList.size() - (i / 18 * 18) == remainder){
                    if (remainder == showList.size()){
                        fansData.put(fansCount, showList);
                        showList = null;
                        fansCount++;
                    }
                }
            }
        }
    }

    private List<FansEntity> getFansShowList(int _page){
        List<FansEntity> datasList = null;
        for (Map.Entry<Integer,List<FansEntity>> entry: fansData.entrySet()){
            if (entry.getKey() == _page){
                datasList = entry.getValue();
            }
        }
        return datasList;
    }

    @Override
    public void getLineOrDestinationListData(String lid, String page, String type,String perPage) {

    }

    @Override
    public void getFansOrFollowListData(String type) {
        // Any type other than "fans" or "follow" does nothing.
        if (type.equals("fans")){
            getMyFansList();
        } else if (type.equals("follow")){
            getFollowList();
        }
    }

    @Override
    public void refresh(String type) {
        // Both lists are reset whatever the type, so refreshing one also discards the stored
        // chunks of the other.
        fansCount = 0;
        followCount = 0;
        mFansPage = 1;
        mFollowPage = 1;
        isRef = true;
        fansData.clear();
        followData.clear();
        // Set before the fetch; loadMore calls prohibitUp(false) once the last page is reached.
        iLineDestinationView.prohibitUp(true);
        if (type.equals("fans")){
            getMyFansList();
        } else if(type.equals("follow")){
            getFollowList();
        }
    }

    @Override
    public void getInteraction(String uid, String type) {
        goToInteraction(uid, type);
    }

    @Override
    public void loadMore(String type) {
        // With isRef false, the result of a fetch started here reaches the view through the
        // pullLoading callbacks instead of pullRefresh.
        isRef = false;
        if (type.equals("fans")){//我的粉丝下加载
            int page = mFansPage + 1;
            // Within the total, mFansPage is advanced and the page is shown from its stored key
            // (page - 1) when there is one, else fetched.
            if (page <= mFansTotalPage){//未超过总页数
                if (fansData.containsKey(page - 1)){
                    mFansPage = page;
                    List<FansEntity> showList = getFansShowList(page - 1);
                    iLineDestinationView.pullLoadingMyFans(showList,page);
                } else {
                    mFansPage = page;
                    if (type.equals("fans")){
                        getMyFansList();
                    } else if (type.equals("follow")){
                        getFollowList();
                    }
                }
                // Checked after both the stored and the fetched path. With a total of 3 and
                // mFansPage at 2, page 3 is shown or fetched, mFansPage becomes 3, and
                // prohibitUp(false) follows.
                if (mFansPage == mFansTotalPage){
                    iLineDestinationView.prohibitUp(false);
                }
            } else {//超过总页数
                // Past the total, a second request is made only when the page is still 1 and the
                // last result had exactly 18 items; mFansPage is not advanced, so it asks for page
                // 1 again. Otherwise a toast says there is no more data and the page is clamped to
                // the total.
                if (mFansPage == 1 && totalCount == 18){//数据有18条
                    if (type.equals("fans")){//继续获取数据
                        getMyFansList();
                    }else if (type.equals("follow")){
                        getFollowList();
                    }
                } else {//数据不足18条
                    iLineDestinationView.showToast(mContext.getString(R.string.no_more_data));
                    mFansPage = mFansTotalPage;
                }
            }

        } else {//我关注的下加载
            // Any type other than "fans" lands in this branch, which walks the follow pages the
            // same way.
            int page = mFollowPage + 1;
            if (page <= mFollowTotalPage){//未超过总页数
                if (followData.containsKey(page - 1)){
                    mFollowPage = page;
                    List<FollowEntity> showList = getFollowShowList(page - 1);
                    iLineDestinationView.pullLoadingFollow(showList, page);
                } else {
                    mFollowPage = page;
                    if (type.equals("fans")){
                        getMyFansList();
                    } else if (type.equals("follow")){
                        getFollowList();
                    }
                    // Here prohibitUp(false) runs only when the page had to be fetched, not when a
                    // stored chunk is shown.
                    if (mFollowPage == mFollowTotalPage){
                        iLineDestinationView.prohibitUp(false);
                    }
                }
            } else {//超过总页数
                // Same rule as the fans branch: only page 1 with exactly 18 items triggers another
                // request, for page 1 again.
                if (mFollowPage == 1 && totalCount == 18){
                    if (type.equals("fans")) {//继续获取数据
                        getMyFansList();
                    }else if (type.equals("follow")){
                        getFollowList();
                    }
                } else {//数据不足18条
                    iLineDestinationView.showToast(mContext.getString(R.string.no_more_data));
                    mFollowPage = mFollowTotalPage;
                }
            }
        }
    }

    @Override
    public void goToDestinationOrLine(String lid,String type, String date ) {
        
    }

    @Override
    public void initDatas(String lid, String type) {

    }

    /**
     * Opens InteractionActivity with the given type and uid as extras, using mContext to start it.
     */
    private void goToInteraction(String uid, String type){
        Intent intent=new Intent();
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.setClass(mContext, InteractionActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * uid and tuid both carry the current user's uid, and the page comes from mFollowPage; with
     * uid 7 on page 2 the query ends "&uid=7&tuid=7&page=2", appended to a resource that must
     * already hold a query.
     */
    private void getFollowList(){
        String url = mContext.getString(R.string.base_user_api)+ mContext.getString(R.string.get_user_follow);
        User user = UserModule.getInstance().getUser();
        String uid = "&uid=" + user.getUid();
        String tuid = "&tuid=" + user.getUid();
        String page = "&page=" + mFollowPage;
        String urlParams = url + uid + tuid + page;
        UserModule.getInstance().getUserFollow(urlParams);
    }

    /**
     * Same URL shape as getFollowList, using the fans resource and mFansPage.
     */
    private void getMyFansList(){
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_fans);
        User user = UserModule.getInstance().getUser();
        String uid = "&uid=" + user.getUid();
        String tuid = "&tuid=" + user.getUid();
        String page = "&page=" + mFansPage;
        String urlParams = url + uid + tuid + page;
        UserModule.getInstance().getUserFans(urlParams);
    }
}
