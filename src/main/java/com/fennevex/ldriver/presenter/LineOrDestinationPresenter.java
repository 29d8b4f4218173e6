/*
 * Fills a list screen of lines or destinations in pages of 18. Data comes from one of three
 * sources: DestinationModule's stored list, a list GetDisplayDataModule has cached for the type
 * and city, or a server request whose result onUpdateUI reads back on LINE_REF_LOAD_DATA_SUCCESS.
 * onOperLineData splits each received list into 18-item pages kept in pageData under the key
 * count, then shows page PAGE. refresh and setCityCode clear that store and restart at page 0,
 * while loadMore moves PAGE forward, serving a stored page or fetching the next. isRef and PAGE
 * decide which view call shows the page.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fennevex.common.utils.ConnectivityUtil;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.CityActivity;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.activity.LineActivity;
import com.fennevex.ldriver.activity.LineOrDestinationActivity;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILineDestinationProxy;
import com.fennevex.ldriver.listener.view.line.ILineDestinationView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.DestinationModule;
import com.fennevex.ldriver.module.GetDisplayDataModule;
import com.fennevex.ldriver.module.LocationModule;
import com.fennevex.ldriver.module.TTSStartActivityModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LineOrDestinationPresenter extends BasePresenter implements ILineDestinationProxy {

    private static final String TAG = LineOrDestinationPresenter.class.getSimpleName();

    private ILineDestinationView iLineDestinationView;
    /**
     * True after refresh or setCityCode, so the next shown page goes to pullRefresh; loadMore sets
     * it back to false.
     */
    private boolean isRef = false;
    private String mCityCode;
    private String mType;
    private String mLine;
    /**
     * Index of the page being shown. loadMore sets it before a fetch's reply arrives, so
     * onOperLineData shows the new page.
     */
    private int PAGE = 0;
    /**
     * Pages of up to 18 items, keyed by the value of count at the time each was stored.
     */
    private Map<Integer, List<LineAndDestinationDatas>> pageData = new HashMap<>();
    /**
     * Key the next stored page gets; it is reset to 0 together with pageData.
     */
    private int count = 0;
    private Context mContext;
    public LineOrDestinationPresenter(Context _context,ILineDestinationView _ilinedestinationview,String type,String line) {
        super(_context);
        mContext = _context;
        iLineDestinationView =_ilinedestinationview;
        this.mType = type;
        this.mLine =line;

    }

    @Override
    public void initDatas(String type, String line) {

        // The string "line" selects DestinationModule's list, and a null list there shows nothing
        // and requests nothing. Any other value reads GetDisplayDataModule's cache for the type
        // and city, and fetches page PAGE only on a cache miss.
        if (line != null && line.equals("line")) {
            List<LineAndDestinationDatas> dLine = DestinationModule.getInstance().getDLine();
            if (dLine != null) {
                onOperLineData(0,type, dLine);
            }
            TTSStartActivityModule.getInstance().setType("2");
        } else {
            List<LineAndDestinationDatas> lineDataLists = GetDisplayDataModule.getInstance().getLineAndDestinationDatas(type, getCityCode());

            if (lineDataLists != null) {
                onOperLineData(0,type, lineDataLists);
            } else {
                getLineOrDestinationListForServer(type, getCityCode(), "" + PAGE, "18");
            }
            TTSStartActivityModule.getInstance().setType("1");
        }

    }

    @Override
    public void getInteraction(String uid, String type) {

    }

    /**
     * Stores the list's pages once, on the first call, then advances to the first entry that has
     * both a line and an image. An empty list, or one where no entry qualifies, shows page PAGE
     * as it is (null when nothing was stored).
     */
    private void onOperLineData(Integer index,String type, List<LineAndDestinationDatas> datasList) {
        if (datasList == null) {
            datasList = GetDisplayDataModule.getInstance().getDatasLists();
        }
        if (index == 0) {
            saveShowList(datasList);
        }
        LineAndDestinationDatas lineAndDestinationDatas = index < datasList.size() ? datasList.get(index) : null;
        if (lineAndDestinationDatas != null && (lineAndDestinationDatas.getLine() == null || lineAndDestinationDatas.getImage() == null)) {
            onOperLineData(index + 1, type, datasList);
            return;
        }
        // The page shown is PAGE, whichever index the search stopped at.
        List<LineAndDestinationDatas> showList = getShowList(PAGE);
        addCityList(showList);

        if (isRef) {    //下拉刷新
            // A refreshed list starts from the first page, and count is set to 1 so the next
            // stored page goes under key 1, the page loadMore asks for next.
            PAGE = 0;
            iLineDestinationView.pullRefresh(showList);
            count = 1;
        } else if(PAGE == 0){
            iLineDestinationView.notifyDataSetChanged(showList, "");
        }else {
            iLineDestinationView.pullLoading(showList, PAGE);    //上拉加载
            Log.d(TAG, "loadMoreMyLine() called with: PAGE" + PAGE);
        }


    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<BaseModule>();
        modules.add(ComprehensiveModule.getInstance());
        modules.add(GetDisplayDataModule.getInstance());
        modules.add(DestinationModule.getInstance());
        return modules;
    }
    /**
     * Clears GetDisplayDataModule's city list and opens CityActivity for a result with request
     * code 0, passing the screen's type. mContext must be a LineOrDestinationActivity or the cast
     * throws.
     */
    public void goToLocation() {

        GetDisplayDataModule.getInstance().clearCityList();

        Intent intent = new Intent();
        intent.setClass(mContext, CityActivity.class);
        intent.putExtra("type", mType);

        ((LineOrDestinationActivity) mContext).startActivityForResult(intent, 0);

    }
    public boolean isRef() {
        return isRef;
    }

    /**
     * Scans pageData for the key equal to page and returns its list, or null when that page was
     * never stored.
     */
    private List<LineAndDestinationDatas> getShowList(int page) {

        List<LineAndDestinationDatas> datasList = null;
        Iterator<Map.Entry<Integer, List<LineAndDestinationDatas>>> it = pageData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<LineAndDestinationDatas>> entry = it.next();
            if (entry.getKey() == page) {
                datasList = entry.getValue();
            }
        }
        return datasList;
    }

    /**
     * Appends to pageData without clearing it, so a second list's pages follow on from the first
     * list's keys. With 40 items (remainder 4) and an empty store, items 0 to 17 go under key 0
     * and items 18 to 35 under key 1. Item 39 completes a 4-item list, and since 40 - 2*18 = 4,
     * that list is stored under key 2. When pageData already holds pages, that check fails, and
     * the third test stores the short tail at the last item instead. A multiple of 18 has
     * remainder 0 and ends on a full page.
     */
    private void saveShowList(List<LineAndDestinationDatas> datasList) {
        List<LineAndDestinationDatas> showList = new ArrayList<>();
        if (datasList.size() != 0) {
            int remainder = datasList.size() % 18;
            for (int i = 0; i < datasList.size(); i++) {
                if (showList == null) {
                    showList = new ArrayList<>();
                }
                showList.add(datasList.get(i));

                //不是最后一页
                if (showList.size() == 18) {
                    pageData.put(count, showList);
                    showList = null;
                    count++;
                }
                //最后一页 余数部位0
                else if (datasList.size() - pageData.size() * 18 == remainder && remainder == showList.size()) {
                    pageData.put(count, showList);
                    Log.e(TAG, "count:  = " + count);
                    showList = null;
                    count++;
                }
                else if (remainder<18 && showList.size() == remainder && i == datasList.size() - 1) {
                    pageData.put(count,showList);
                    Log.e(TAG, "count:  = " + count);
                    showList = null;
                    count++;
                }
            }
        }
    }

    @Override
    public void onUpdateUI(Message Msg) {
        switch (Msg.what) {
            case Constant.NET_NO_INTERNET://网络未连接
                iLineDestinationView.dismissDialog();
                iLineDestinationView.showToast(mContext.getString(R.string.net_not_connected));
                break;
            case Constant.NET_CONN_INTERNET:
                initDatas(mType,mLine);
                break;
            case Constant.BASE_GETDATA_TIME_OUT:
                iLineDestinationView.dismissDialog();
                iLineDestinationView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.REF_OPEN_CITY:
                getCity((String) Msg.obj);
                break;
            case Constant.LINE_REF_LOAD_DATA_SUCCESS:
                iLineDestinationView.dismissDialog();
                onOperLineData(0,mType,GetDisplayDataModule.getInstance().getDatasLists());
                break;
        }
    }

    private void getCity(String cityCode){
        iLineDestinationView.startActivity(cityCode);
    }

    @Override
    public void getLineOrDestinationListData(String type, String city, String page, String pageSize) {
        getLineOrDestinationListForServer(type,city,page,pageSize);
    }

    @Override
    public void getFansOrFollowListData(String type) {

    }

    @Override
    public void goToDestinationOrLine(String lid, String type, String title) {
        Intent intent = new Intent();
        intent.putExtra("lid", lid);
        intent.putExtra("title", title);
        if (type.equals("2")) {
            intent.setClass(mContext, LineActivity.class);

        } else {
            intent.setClass(mContext, DestinationActivity.class);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void refresh(String type) {
        pageData.clear();
        isRef = true;
        count = 0;
        PAGE =0;
        iLineDestinationView.prohibitUp(true);
        LDApplication.getYzsControl().clearCityList();
        getLineOrDestinationListForServer(mType, getCityCode(), "0", "18");
    }

    @Override
    public void loadMore(String type) {
        isRef = false;
        int allpage = 0;    //总页数
        int page = PAGE + 1;    //当前加载的页数

        Map<String, Integer> pageInfoList = GetDisplayDataModule.getInstance().getPageInfoList();
        Iterator<Map.Entry<String, Integer>> it = pageInfoList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            if (entry.getKey().equals(mType)) {
                allpage = entry.getValue();
            }
        }
        if (page < allpage) {    //当前没有所有页数
            if (pageData.containsKey(page)) {
                List<LineAndDestinationDatas> showList = getShowList(page);
                addCityList(showList);
                iLineDestinationView.pullLoading(showList, page);
            } else {
                getLineOrDestinationListForServer(mType, getCityCode(), "" + page, "18");
            }
            // Set after the fetch is sent but before its reply is handled, so the reply shows this
            // page.
            PAGE = page;

            //当前为总页数-1  要禁用上拉加载
            if (page+1 == allpage) {
                iLineDestinationView.prohibitUp(false);
            }
        } else if (!ConnectivityUtil.isInternetAvailable(LDApplication.appContext)){  //网络未连接
            if (pageData != null) {

                if (pageData.containsKey(page)){
                    List<LineAndDestinationDatas> showList = getShowList(page);
                    addCityList(showList);
                    iLineDestinationView.pullLoading(showList, page);
                    PAGE = page;
                }else  {
                    iLineDestinationView.showToast("网络未连接");
                }
            }
        } else {                                                       //页数都加载完了
            iLineDestinationView.showToast("没有更多数据");
            PAGE = allpage - 1;
        }
    }

    private void getLineOrDestinationListForServer(String type, String city, String page, String pageSize) {

        Map<String, String> params = new HashMap<>();

        String baseUrl = mContext.getString(R.string.base_api);
        String channelUrl = mContext.getString(R.string.channel_url);
        String url = baseUrl + channelUrl;
        params.put("channelType", type);
        params.put("tag", "");
        params.put("city", city);
        params.put("pageIndex", page);
        params.put("pageSize", pageSize);

        //发送网络请求
        GetDisplayDataModule.getInstance().getChannelContentForServer(url, params, type, city, true);

    }

    private String getCityCode() {
        // Prefers a code set through setCityCode, then the located city code, then a fixed default
        // code when location gives null or empty.
        String _city = null;
        if (mCityCode != null) {
            _city = mCityCode;

        } else {
            String city =LocationModule.getInstance().getCityCode();
            _city = (!TextUtils.isEmpty(city)) ? city : "010";
        }

        return _city;

    }
    /**
     * Works like refresh, but stores the chosen code for later requests and does not clear the
     * getYzsControl() city list.
     */
    public void setCityCode(String code){
        this.mCityCode = code;
        PAGE = 0;
        pageData.clear();
        isRef = true;
        count = 0;
        iLineDestinationView.prohibitUp(true);
        getLineOrDestinationListForServer(mType, code, "" + PAGE, "18");
    }

    /**
     * Only type "1" feeds titles to the voice-control city list. A null showList (no page stored)
     * adds nothing.
     */
    private void addCityList(List<LineAndDestinationDatas> showList) {
        //精彩线路页面  加绑定城市列表
        if (mType.equals("1") && showList != null)  {
            List<String> cityList = new ArrayList<>();
            for (LineAndDestinationDatas lineAndDestinationDatas : showList) {
                cityList.add(lineAndDestinationDatas.getTitle());
            }
            LDApplication.getYzsControl().addCityList(cityList);
        }
    }
}
