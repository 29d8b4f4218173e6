/*
 * Runs the offline map download screen: a two-page ViewPager, with page 0 listing all cities and
 * page 1 the downloaded maps, plus two text tabs styled to match the current page. init binds
 * OffLineMapProxy around an OffLineMapPresenter, which calls back through the IOffLineView
 * methods. showAllCityList stores the city list view that showDownloadList passes into the pager
 * adapter, so the city list has to arrive first. updateDownloadInfo and the click and scroll
 * handlers re-notify whichever adapters are known, so download progress on each page stays
 * current.
 */
package com.fennevex.ldriver.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.fennevex.common.utils.LogUtil;
import com.fennevex.common.utils.OffLineMapUtils;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.OfflineDownloadedAdapter;
import com.fennevex.ldriver.adapter.OfflinePagerAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.OffLineProxy;
import com.fennevex.ldriver.listener.view.IOffLineView;
import com.fennevex.ldriver.presenter.OffLineMapPresenter;
import com.fennevex.ldriver.proxy.OffLineMapProxy;

/**
 * @Description: 离线地图下载
 */
public class OflineMapActivity extends BaseActivity implements IOffLineView,
         View.OnClickListener, ViewPager.OnPageChangeListener {

    //离线地图中间底部左右按钮
    private TextView mDownloadText,mDownloadedText;
    //左上角返回键
    private ImageView mBackImage;
    //下载列表
    private ExpandableListView mAllOfflineMapList;
    //地图
    private MapView mapView;
    /**
     * Page index 0 is the all-city list and index 1 is the downloaded list; the tab handlers and
     * updateDownloadInfo depend on that order.
     */
    private ViewPager mContentViewPage;

    //View的适配器
    private PagerAdapter mPageAdapter;

    //下载列表适配器
    private BaseExpandableListAdapter offlineExpandAdapter;

    //已下载列表适配器
    private OfflineDownloadedAdapter offlineDownloadedAdapter;

    /**
     * Bound in init; each tab click asks it for the network status.
     */
    private OffLineProxy proxy;

    private OfflineMapManager amapManager = null;

    private static final int UPDATE_LIST = 0;
    private static final int SHOW_MSG = 1;
    private static final int DISMISS_INIT_DIALOG = 2;
    private static final int SHOW_INIT_DIALOG = 3;

    private ProgressDialog initDialog;

    @Override
    public void init() {
        /* 获取地图控件引用 */

        mapView = new MapView(this);
        mDownloadText = (TextView) findViewById(R.id.download_list_text);
        mDownloadedText = (TextView)  findViewById(R.id.downloaded_list_text);
        mDownloadText.setOnClickListener(this);
        mDownloadedText.setOnClickListener(this);
        this.mBackImage = (ImageView) findViewById(R.id.back_image_view);
        mBackImage.setOnClickListener(OflineMapActivity.this);
        mContentViewPage = (ViewPager) findViewById(R.id.content_viewpage);
        // The presenter gets this activity as its view, so its results come back through the
        // IOffLineView methods below.
        proxy = (OffLineProxy) new OffLineMapProxy().bind(new OffLineMapPresenter(this, this));
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
    }

    /**
     * No presenter goes to BaseActivity; this screen's presenter exists only inside the proxy
     * bound in init.
     */
    @Override
    protected BasePresenter initProxy() {
        return null;
    }

    @Override
    public int getLayout() {
        // Points the map SDK's storage at the app's cache directory each time the base class asks
        // for the layout.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        Log.d("sd",MapsInitializer.sdcardDir);
        return R.layout.activity_ofline_map;
    }

    @Override
    public void showDownloadList(Object object){
        // Uses mAllOfflineMapList as stored by showAllCityList; object must be the downloaded-list
        // ListView.
        this.mPageAdapter = new OfflinePagerAdapter(mContentViewPage,mAllOfflineMapList,(ListView)object);
        this.mContentViewPage.setAdapter(mPageAdapter);//给ViewPager设置适配器
        mContentViewPage.setCurrentItem(0);	//设置当前项为第一项
        //ViewPager的滑动监听
        mContentViewPage.setOnPageChangeListener(this);
    }

    @Override
    public void showAllCityList(Object object){
        mAllOfflineMapList = (ExpandableListView)object;
    }

    @Override
    public void updateDownloadInfo(Object object, Object dObject){
        // The page on screen decides which adapter is cached and refreshed: page 0 takes object
        // and any other page takes dObject, while the other adapter waits for a click or scroll.
        if(mContentViewPage.getCurrentItem() == 0){
            offlineExpandAdapter = (BaseExpandableListAdapter) object;
            offlineExpandAdapter.notifyDataSetChanged();
        }
        else{
            offlineDownloadedAdapter = (OfflineDownloadedAdapter) dObject;
            offlineDownloadedAdapter.notifyDataChange();
        }
    }

    @Override
    public void showToast(Object object){
        ToastFactory.getToast(getApplicationContext(), (String) object).show();
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){

            case R.id.back_image_view:
                finish();
                break;
            case R.id.download_list_text:	//点击下载列表Text
            {
                // Padding is saved first because setBackgroundResource can replace it with the new
                // drawable's padding; the saved values are written back to both tabs below.
                int padLeft = mDownloadText.getPaddingLeft();
                int padTop =  mDownloadText.getPaddingTop();
                this.mContentViewPage.setCurrentItem(0);
                /*利用有透明度的背景图片模拟实现 不同地图应用界面设置的动画效果*/
                mDownloadText.setTextColor(getResources().getColor(R.color.title));
                mDownloadText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_left_solid);
                mDownloadedText.setTextColor(getResources().getColor(R.color.white));
                mDownloadedText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_right_hollow);

                mDownloadedText.setPadding(padLeft, padTop, padLeft, padTop);
                mDownloadText.setPadding(padLeft, padTop, padLeft, padTop);

                proxy.getInternetStatus();
            }
            break;
            case R.id.downloaded_list_text:	//点击已下载Text
            {
                // Same padding save as the download tab, taken from this tab instead.
                int padLeft = mDownloadedText.getPaddingLeft();
                int padTop = mDownloadedText.getPaddingTop();
                mContentViewPage.setCurrentItem(1);
				/*利用有透明度的背景图片模拟实现 不同地图应用界面设置的动画效果*/
                mDownloadText.setTextColor(getResources().getColor(R.color.white));
                mDownloadText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_left_hollow);
                mDownloadedText.setTextColor(getResources().getColor(R.color.title));
                mDownloadedText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_right_solid);

                mDownloadedText.setPadding(padLeft, padTop, padLeft, padTop);
                mDownloadText.setPadding(padLeft, padTop, padLeft, padTop);

                proxy.getInternetStatus();
            }
            break;
        }

        // Runs after every click, the back button included, so after a tab switch both cached
        // adapters and the pager redraw.
        if (offlineExpandAdapter != null) {
            offlineExpandAdapter.notifyDataSetChanged();
        }
        if (offlineDownloadedAdapter != null) {
            offlineDownloadedAdapter.notifyDataChange();
        }
        if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
            LogUtil.d("onPageScrollStateChanged","刷新了");
        }
        LogUtil.d("onPageScrollStateChanged","监听到了");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    //按钮改变与View联系
    public void onPageSelected(int position) {
        // Padding is read once from the downloaded tab and applied to both tabs, since the
        // background changes below can reset it.
        int padLeft = mDownloadedText.getPaddingLeft();
        int padTop = mDownloadedText.getPaddingTop();
        switch (position) {
            case 0:
                mDownloadText.setTextColor(getResources().getColor(R.color.title));
                mDownloadText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_left_solid);
                mDownloadedText.setTextColor(getResources().getColor(R.color.white));
                mDownloadedText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_right_hollow);
                break;
            case 1:
                mDownloadText.setTextColor(getResources().getColor(R.color.white));
                mDownloadText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_left_hollow);
                mDownloadedText.setTextColor(getResources().getColor(R.color.title));
                mDownloadedText.setBackgroundResource(R.drawable.rounded_rectangle_offlinemap_right_solid);
                break;
        }

        mDownloadedText.setPadding(padLeft, padTop, padLeft, padTop);
        mDownloadText.setPadding(padLeft, padTop, padLeft, padTop);
    }

    /**
     * Fires on each drag, settle and idle change, re-notifying every known adapter so the page
     * coming into view shows current progress.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (offlineExpandAdapter != null) {
            offlineExpandAdapter.notifyDataSetChanged();
        }
        if (offlineDownloadedAdapter != null) {
            offlineDownloadedAdapter.notifyDataChange();
        }
        if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
            LogUtil.d("onPageScrollStateChanged","刷新了");
        }
        LogUtil.d("onPageScrollStateChanged","监听到了");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the MapView created in init.
        if (mapView !=null)
            mapView.onDestroy();
    }



}
