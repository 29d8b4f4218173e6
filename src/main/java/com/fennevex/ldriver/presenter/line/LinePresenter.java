/*
 * Drives the main line screen. getLineData clears LineModule's trip list and requests the line by
 * lid, and remembers that lid in mLid. The trip list arrives later as a message in onUpdateUI and
 * is kept locally, and getTripData then sends one request per trip using that local list and mLid.
 * onUpdateUI also shows or hides the icon image and reports network errors. The go* methods only
 * build Intents and start other screens, passing along mLid, LineModule's lid or fixed type
 * strings.
 */
package com.fennevex.ldriver.presenter.line;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennevex.common.image.ImageLoader;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.CommentActivity;
import com.fennevex.ldriver.activity.ExtraActivity;
import com.fennevex.ldriver.activity.Map2Activity;
import com.fennevex.ldriver.activity.MessageActivity;
import com.fennevex.ldriver.activity.line.LineMoreActivity;
import com.fennevex.ldriver.activity.line.WatchListActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILineProxy;
import com.fennevex.ldriver.listener.view.line.ILineView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.LineModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinePresenter extends BasePresenter implements ILineProxy{
	private ILineView iLineView;
	private Context mContext;
	private List<TripEntity> tripList;
	private ImageView mImg;
	/**
	 * Final, because it is set once in the constructor; onUpdateUI switches it between VISIBLE and
	 * INVISIBLE.
	 */
	private final LinearLayout mIconLayout;
	/**
	 * Null until getLineData runs; getTripData, goToFoodActivity and goToTrip send whatever value
	 * it holds at that moment.
	 */
	private String mLid = null;
	public LinePresenter(Context _context, ILineView _ilineview,ImageView _imageview,LinearLayout _iconlayout) {
		super(_context);
		mContext = _context;
		iLineView = _ilineview;
		this.mImg = _imageview;
		this.mIconLayout = _iconlayout;
	}

	public List<TripEntity> getTripList() {
		return tripList;
	}

	@Override
	protected List<BaseModule> getRefHandles() {
		List<BaseModule> modules = new ArrayList<BaseModule>();
		modules.add(LineModule.getInstance());
		modules.add(ComprehensiveModule.getInstance());
		return modules;
	}

	@Override
	public void getLineData(String lid,String type) {
		Map<String, String> params = new HashMap<String, String>();
		String url = mContext.getString(R.string.base_api)+mContext.getString(R.string.line_url);
		params.put("lid", lid);
		// Resets the module's shared trip list before the new request, so other presenters reading
		// LineModule.getTripList see null instead of the previous line's trips.
		LineModule.getInstance().setTripList(null);
		LineModule.getInstance().getLineServer(url,params);
		mLid = lid;
	}
	
	@Override
	public void getTripData(Integer type) {
		String url = mContext.getString(R.string.base_api)+mContext.getString(R.string.trip_url);
		// tripList is only set by the trip-success message, so calling this before that message
		// arrives sends no requests. Each trip produces its own request, for example three trips
		// produce three calls that differ only in tripid and the trip name.
		if(tripList!=null){
			for(int i = 0;i<tripList.size();i++){
				Map<String, String> params = new HashMap<String, String>();
				params.put("lid", mLid);
				params.put("tripid", tripList.get(i).getTpipid());
				LineModule.getInstance().getTripForServer(true,url,params, type,tripList.get(i).getTpipname());
			}
		}
	}
	

	@Override
	public void collection() {
		
	}

	@Override
	public void onUpdateUI(Message Msg) {
		// Every message, including ones no case handles, dismisses the dialog first.
		iLineView.dismissDialog();
		switch (Msg.what) {
			case Constant.LINE_REF_GET_TRIP_DATA_SUCCESS:
				// The cast to List<TripEntity> is unchecked, so a sender that put another type in
				// obj would only fail later, when getTripData reads the elements.
				setTripList((List<TripEntity>)Msg.obj);
				break;
			case Constant.LINE_REF_GET_LINE_IMG_SUCCESS:
				mIconLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage((String)Msg.obj,mImg,true);
				break;
			case Constant.NET_NO_INTERNET:
				iLineView.showToast(mContext.getString(R.string.net_not_connected));
				break;
			case Constant.BASE_GETDATA_TIME_OUT:
				// INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
				mIconLayout.setVisibility(View.INVISIBLE);
				iLineView.showToast(mContext.getString(R.string.net_timeout));
				break;
			case Constant.LINE_REF_GET_LINE_IMG_FAILD:
				iLineView.dismissDialog();
				iLineView.showToast(mContext.getString(R.string.no_data));
				break;
		}
	}
	
	/**
	 * Starts LineMoreActivity with an int "type" and the current mLid; those are the values that
	 * reach LineMorePresenter.getData.
	 */
	private void goToFoodActivity(int type){
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("lid", mLid);
		intent.setClass(mContext, LineMoreActivity.class);
		mContext.startActivity(intent);
	}

	private void setTripList(List<TripEntity> tripList) {
		this.tripList = tripList;
	}
	
	@Override
	public void goToLineMore(Integer type) {
		goToFoodActivity(type);
	}
	
	@Override
	public void goToCommentInfo() {
		Intent intent = new Intent();
		intent.putExtra("type", "1");
		// Unlike the other launches, this one takes the lid from LineModule rather than from mLid.
		intent.putExtra("lid", LineModule.getInstance().getLid());
		intent.setClass(mContext, CommentActivity.class);
		mContext.startActivity(intent);
	}
	@Override
	public void goToExtra() {
		Intent intent = new Intent();
		intent.putExtra("type", "2");
		intent.setClass(mContext, ExtraActivity.class);
		mContext.startActivity(intent);
	}
	
	@Override
	public void goToHotel() {
		Intent intent = new Intent();
		intent.putExtra("type", "6");
		intent.setClass(mContext, ExtraActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void goToWatch() {
		Intent intent = new Intent();
		intent.setClass(mContext, WatchListActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void goToTrip() {
		Intent intent = new Intent();
		intent.putExtra("type", "2");
		intent.putExtra("lid", mLid);
		intent.setClass(mContext, Map2Activity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void goToPathWay() {
		Intent intent = new Intent();
		// This launch uses the extra key "Type" with a capital T, while the other launches use
		// "type"; the receiving screen has to read this exact key.
		intent.putExtra("Type", "1");
		intent.setClass(mContext, MessageActivity.class);
		mContext.startActivity(intent);
	}
}
