/*
 * Loads and shows one place detail screen through one of two entry points. getWatchData(spotid)
 * requests spot data, and getFDD(pid, name) requests stop-place data; each also requests comments
 * for the same id. Replies come back through onUpdateUI, where the show* methods copy name, addr
 * and geo into fields and push text and an image into the view. gotoNavigation later reads those
 * fields to open MapActivity, so it does nothing until a reply has set geo. The image uses shared
 * display options plus a listener that fades an image in only the first time its URI is shown.
 */
package com.fennevex.ldriver.presenter.line;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IWatchProxy;
import com.fennevex.ldriver.listener.view.line.IWatchView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.DataListEntity;
import com.fennevex.ldriver.model.params.LineTrip.WatchEntity;
import com.fennevex.ldriver.model.params.StopPlaceEntity;
import com.fennevex.ldriver.module.CommentInfoModule;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.LineModule;
import com.fennevex.ldriver.module.MapModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WatchPresenter extends BasePresenter implements IWatchProxy {

	private IWatchView iWatchView;
	private Context mContext;
	private ImageView mImg;
	private String name;
	private String addr;
	private String geo;
	/**
	 * Holds the title for the stop-place flow: getFDD sets it from its argument, and showWatchData
	 * overwrites it with the spot name. showStopPlaceData uses it as the title, and gotoNavigation
	 * sends it when its type argument is not null.
	 */
	private String mFDDname;
	// 图片加载第一次显示监听器
	private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
	/**
	 * Uses the same drawable while loading and on failure, caches both in memory and on disk, and
	 * ignores EXIF orientation.
	 */
	private final DisplayImageOptions options;
	public WatchPresenter(Context _context, IWatchView _iWatchView, ImageView _img) {
		super(_context);
		mContext = _context;
		iWatchView = _iWatchView;
		mImg = _img;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.picture_no_big) // resource or drawable
		.showImageOnFail(R.drawable.picture_no_big) // resource or drawable
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
	}

	@Override
	protected List<BaseModule> getRefHandles() {
		List<BaseModule> modules = new ArrayList<BaseModule>();
		modules.add(ComprehensiveModule.getInstance());
		modules.add(LineModule.getInstance());
		modules.add(CommentInfoModule.getInstance());
		return modules;
	}

	@Override
	public void onUpdateUI(Message Msg) {
		switch (Msg.what) {
			case Constant.LINE_REF_GET_WATCH_DATA_SUCCESS:
				showWatchData((WatchEntity) Msg.obj);
				break;
			case Constant.USER_REF_GET_STOP_PLACE_SUCCESS:
				showStopPlaceData((StopPlaceEntity)Msg.obj);
				break;
			// Both the data and the no-data outcomes refresh the comment list from the module, so
			// an empty result still updates the view.
			case Constant.COMMENTINFO_REF_GET_INFO_SUCCESS:
			case Constant.COMMENTINFO_REF_GET_INFO_SUCCESS_NO_DATA:
				showData();
				break;
			case Constant.BASE_GETDATA_TIME_OUT:
				iWatchView.showToast(mContext.getString(R.string.net_timeout));
				break;
		}
	}
	
	private void showStopPlaceData(StopPlaceEntity entity) {
		// A null entity leaves the screen and the fields as they were; name is not changed on this
		// path.
		if(entity!=null){
			ImageLoader.getInstance().displayImage(entity.getImage(), mImg, options, animateFirstDisplayListener);
			String desc = entity.getDesc();
			addr = entity.getAddr();
			geo = entity.getGeo();
			iWatchView.updateDesc(desc);
			iWatchView.updateTips("发呆方式:"+entity.getWay());
			iWatchView.updateTitle(mFDDname);
			iWatchView.updateAddr(addr);
			iWatchView.updateCollection(entity.getReason());
			iWatchView.updateFDTime("发呆时间:"+entity.getTime());
		}
	}

	private void showWatchData(WatchEntity entity) {
		if(entity!=null){
			ImageLoader.getInstance().displayImage(entity.images.image, mImg, options, animateFirstDisplayListener);
			String desc = entity.getDesc();
			String tips = entity.getTips();
			name = entity.getName();
			addr = entity.getAddr();
			geo = entity.getGeo();
			iWatchView.updateDesc(desc);
			iWatchView.updateTips(tips);
			iWatchView.updateTitle(name);
			iWatchView.updateAddr(addr);
			mFDDname = name;
		}
	}
	
	private void showData() {
		List<DataListEntity> commentInfoList = CommentInfoModule.getInstance().getCommentInfoList();
		iWatchView.notify(commentInfoList);
	}
	
	
	@Override
	public void getWatchData(String spotid) {
		if(spotid!=null){
			getWatchDatas(spotid);
			getCommentInfo(spotid);
		}
		
	}
	@Override
	public void getFDD(String pid,String name) {
		if(pid!=null){
			getFDDatas(pid);
			getCommentInfo(pid);
			mFDDname = name;
		}
	}
	private void getFDDatas(String pid) {
		String url = mContext.getString(R.string.base_api)+mContext.getString(R.string.stop_place_url);
		// The pid is appended as a query parameter to the URL string, unlike the spot request,
		// which passes a parameter map.
		String urlParams = url+"?pid="+pid;
		LineModule.getInstance().getStopPlaceForServer(urlParams);
	}

	private void getWatchDatas(String spotid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("spotid", spotid);
		String watchUrl = mContext.getString(R.string.base_api)+mContext.getString(R.string.spotid_url);
		LineModule.getInstance().getWatchData(watchUrl,params);
	}
	private void getCommentInfo(String spotid){
		Map<String, String> params = new HashMap<String, String>();
		String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_comment_info);
		// Both entry points send their id as row_id with the fixed type "3".
		params.put("row_id", spotid);
		params.put("type", "3");
		CommentInfoModule.getInstance().getCommentInfoForServer(url, params);
	}

	public void getWatchCommentInfo(String spotid) {
	}

	public void gotoNavigation(String type) {
		// A non-null type uses the stop-place title in mFDDname. A null type first clears the map
		// through MapModule and then uses name, which only showWatchData sets. In both branches a
		// null geo means no reply has arrived yet, and nothing is launched.
		if(type!=null){
			if(geo!=null){
				Intent intent = new Intent();
				intent.putExtra("geo", geo);
				intent.putExtra("name", mFDDname);
				intent.putExtra("addr", addr);
				intent.setClass(mContext, MapActivity.class);
				mContext.startActivity(intent);
			}
		}else{
			if(geo!=null){
				MapModule.getInstance().getmMapControl().clearMap();
				Intent intent = new Intent();
				intent.putExtra("geo", geo);
				intent.putExtra("name", name);
				intent.putExtra("addr", addr);
				intent.setClass(mContext, MapActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every WatchPresenter and every loader thread share one
		 * record of URIs already shown during the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A URI is recorded only after a bitmap has loaded, so a failed load can still fade in
			// on a later attempt. The fade lasts 500 ms.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
}
