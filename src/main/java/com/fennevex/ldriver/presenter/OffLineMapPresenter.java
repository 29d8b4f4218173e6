/*
 * Builds and drives the offline map screens on top of AMap's OfflineMapManager. The constructor
 * first builds the all-cities expandable list, which creates the manager and groups the provinces.
 * It then builds the downloaded list, whose adapter is handed that same manager, so the order of
 * these two calls matters. Bulk actions stop, resume or remove paused downloads through the
 * manager. The manager's callbacks come back to this class: download progress is logged and pushed
 * to the view, while check-update and remove results go through a private Handler that refreshes
 * both lists or shows a toast.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.OfflineDownloadedAdapter;
import com.fennevex.ldriver.adapter.OfflineListAdapter;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.OffLineProxy;
import com.fennevex.ldriver.listener.view.IOffLineView;
import com.fennevex.ldriver.module.OffLineMapModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图Presenter
 */
public class OffLineMapPresenter extends BasePresenter implements OffLineProxy, OfflineMapManager.OfflineMapDownloadListener {

    /**
     * Message codes for the private handler field below, not for onUpdateUI: SHOW_MSG toasts the
     * String in msg.obj and UPDATE_LIST hands both adapters to the view.
     */
    private static final int SHOW_MSG = 1;
    private static final int UPDATE_LIST = 0;

    private IOffLineView offLineView;
    private Context mContext;

   private OfflineListAdapter adapter;
    private OfflineDownloadedAdapter mDownloadedAdapter;
    /**
     * Backing list of OfflineListAdapter: slots 0 to 2 hold the three synthetic groups built in
     * initProvinceListAndCityMap, and every later slot is a multi-city province in the manager's
     * order.
     */
    private List<OfflineMapProvince> provinceList = new ArrayList<>();
    /**
     * Stays null until initAllCityList runs, which is why the bulk actions check it before use.
     */
    private OfflineMapManager amapManager = null;

    private ListView mDownLoadedList;
    private ExpandableListView mAllOfflineMapList;

    public OffLineMapPresenter(Context _context, IOffLineView _iofflineview) {
        super(_context);
        this.offLineView = _iofflineview;
        this.mContext = _context;
        // initAllCityList must run before initDownloadedList, because the downloaded adapter is
        // given amapManager, which only the former assigns.
        initDialog();
        initAllCityList();
        initDownloadedList();
    }

    private void initDialog() {
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> list = new ArrayList<>();
        list.add(OffLineMapModule.getInstance());
        return list;
    }

    @Override
    public void onUpdateUI(Message msg) {
        // Messages are dropped while no view is attached.
        if (offLineView == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                break;
        }
    }

    /**
     * 初始化已下载地图列表
     */
    public void initDownloadedList() {
        // Inflated with no parent, so the root's XML layout params are dropped; the next statement
        // supplies match-parent width and wrap-content height instead.
        mDownLoadedList = (ListView) LayoutInflater.from(mContext).inflate(R.layout.offline_downloaded_list,
                null);
        mDownLoadedList
                .setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mDownloadedAdapter = new OfflineDownloadedAdapter(
                mContext, amapManager);
        mDownLoadedList.setAdapter(mDownloadedAdapter);
        offLineView.showDownloadList(mDownLoadedList);

    }

    /**
     * 初始化所有地图列表
     */
    public void initAllCityList() {
        // The expandable list is pulled out of its wrapper layout by id, and only that child is
        // handed to the view.
        mAllOfflineMapList = (ExpandableListView) LayoutInflater.from(mContext).inflate(R.layout.offline_province_listview, null).findViewById(R.id.province_download_list);
        // Passing this as the download listener routes onDownload, onCheckUpdate and onRemove back
        // to this presenter.
        amapManager = new OfflineMapManager(mContext, this);
        initProvinceListAndCityMap();
        adapter = new OfflineListAdapter(provinceList, amapManager, mContext);
        mAllOfflineMapList.setAdapter(adapter);
        // The adapter tracks group expand and collapse itself; the default group arrow is hidden
        // just below.
        mAllOfflineMapList.setOnGroupCollapseListener(adapter);
        mAllOfflineMapList.setOnGroupExpandListener(adapter);
        mAllOfflineMapList.setGroupIndicator(null);
        offLineView.showAllCityList(mAllOfflineMapList);
    }

    //初始化省地图列表
    public void initProvinceListAndCityMap() {
        // Three nulls reserve slots 0 to 2 so that provinces appended in the loop land after them;
        // the placeholders are replaced once the loop ends.
        List<OfflineMapProvince> lists = amapManager.getOfflineMapProvinceList();

        provinceList.add(null);
        provinceList.add(null);
        provinceList.add(null);

        ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
        ArrayList<OfflineMapCity> gangaoList = new ArrayList<OfflineMapCity>();
        ArrayList<OfflineMapCity> gaiyaotuList = new ArrayList<OfflineMapCity>();

        for (int index = 0; index < lists.size(); index++) {
            OfflineMapProvince province = lists.get(index);
            // A province whose city count is anything other than 1 stays its own group. A
            // single-city entry is merged by name instead: one containing "香港" or "澳门" goes to the
            // 港澳 group, one containing "全国概要图" to the 概要图 group, and any other to the 直辖市 group.
            if (province.getCityList().size() != 1) {
                provinceList.add(province);
                continue;
            }

            String name = province.getProvinceName();
            if (name.contains("香港")) {
                gangaoList.addAll(province.getCityList());
            } else if (name.contains("澳门")) {
                gangaoList.addAll(province.getCityList());
            } else if (name.contains("全国概要图")) {
                gaiyaotuList.addAll(province.getCityList());
            } else {
                cityList.addAll(province.getCityList());
            }
        }
        // The three groups are set even when their lists are empty, so slot order is always 概要图,
        // 直辖市, 港澳.
        OfflineMapProvince gaiyaotu = new OfflineMapProvince();
        gaiyaotu.setProvinceName("概要图");
        gaiyaotu.setCityList(gaiyaotuList);
        provinceList.set(0, gaiyaotu);

        OfflineMapProvince zhixiashi = new OfflineMapProvince();
        zhixiashi.setProvinceName("直辖市");
        zhixiashi.setCityList(cityList);
        provinceList.set(1, zhixiashi);

        OfflineMapProvince gangao = new OfflineMapProvince();
        gangao.setProvinceName("港澳");
        gangao.setCityList(gangaoList);
        provinceList.set(2, gangao);

    }

    public void stopAll() {
        if (amapManager != null) {
            amapManager.stop();
        }
    }

    /**
     * 开始下载暂停列表中的任务
     */
    public void startAllInPause() {
        if (amapManager == null) {
            return;
        }
        // Only entries in PAUSE state are re-requested by city name. A failure on one city is
        // printed and the loop moves on to the next.
        ArrayList<OfflineMapCity> cityList = amapManager.getDownloadingCityList();
        for (OfflineMapCity mapCity : cityList) {
            // 3: 暂停状态
            if (mapCity.getState() == OfflineMapStatus.PAUSE) {
                try {
                    amapManager.downloadByCityName(mapCity.getCity());
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除下载列表中暂停的任务
     */
    public void cancelAll() {
        if (amapManager == null) {
            return;
        }
        // Removes paused entries by city name; each result comes back through onRemove.
        ArrayList<OfflineMapCity> cityList = amapManager.getDownloadingCityList();
        for (OfflineMapCity mapCity : cityList) {
            if (mapCity.getState() == OfflineMapStatus.PAUSE) {
                amapManager.remove(mapCity.getCity());
            }
        }
    }

    /**
     * 当网络发生变化时通知下载管理页
     */
    @Override
    public void getInternetStatus() {
        // Refreshes the downloaded adapter if it exists; otherwise the downloaded list is built
        // and handed to the view again.
        if (mDownloadedAdapter != null) {
            mDownloadedAdapter.notifyDataChange();
        } else {
            initDownloadedList();
        }
    }

    /**
     * 地图下载后回调方法
     */
    @Override
    public void onDownload(int state, int completeCode, String name) {

        // Each state is only logged, except EXCEPTION_NETWORK_LOADING, which also shows a toast
        // and pauses the whole manager.
        switch (state) {
            case OfflineMapStatus.LOADING:
                Log.d("amap-download", "download: " + completeCode + "%," + name);
                break;
            case OfflineMapStatus.UNZIP:
                Log.d("amap-unzip", "unzip: " + completeCode + "%," + name);
                break;

            case OfflineMapStatus.WAITING:
                Log.d("amap-waiting", "WAITING: " + completeCode + "%," + name);
                break;
            case OfflineMapStatus.PAUSE:
                Log.d("amap-pause", "pause: " + completeCode + "%," + name);
                break;
            case OfflineMapStatus.ERROR:
                Log.e("amap-download", "download:  ERROR " + name);
                break;
            case OfflineMapStatus.EXCEPTION_AMAP:
                Log.e("amap-download", "download:  EXCEPTION_AMAP " + name);
                break;
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                Log.e("amap-download", "download:  EXCEPTION_NETWORK_LOADING " + name);
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                amapManager.pause();
                break;
            case OfflineMapStatus.EXCEPTION_SDCARD:
                Log.e("amap-download", "download:  EXCEPTION_SDCARD " + name);
                break;
            default:
                break;

        }

        // Whatever the state, both adapters are handed to the view after each callback so it can
        // redraw progress.
        offLineView.updateDownloadInfo(adapter, mDownloadedAdapter);
    }

    /**
     * 检查更新回调接口
     */
    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        Log.i("amap-demo", "onCheckUpdate " + name + " : " + hasNew);
        // The toast is posted through handler rather than shown here, so it runs on the thread
        // whose Looper the handler was bound to.
        Message message = new Message();
        message.what = SHOW_MSG;
        message.obj = "CheckUpdate " + name + " : " + hasNew;
        handler.sendMessage(message);
    }

    /**
     * 删除后回调接口
     */
    @Override
    public void onRemove(boolean success, String name, String describe) {
        Log.i("amap-demo", "onRemove " + name + " : " + success + " , " + describe);
        // UPDATE_LIST is queued before SHOW_MSG on the same handler, so the lists are refreshed
        // before the toast appears.
        handler.sendEmptyMessage(UPDATE_LIST);
        Message message = new Message();
        message.what = SHOW_MSG;
        message.obj = "onRemove " + name + " : " + success + " , " + describe;
        handler.sendMessage(message);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the presenter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LIST:
                        offLineView.updateDownloadInfo(adapter, mDownloadedAdapter);
                    break;
                case SHOW_MSG:
                        ToastFactory.getToast(mContext,(String) msg.obj).show();
                    break;
                default:
                    break;
            }
        }
    };


}
