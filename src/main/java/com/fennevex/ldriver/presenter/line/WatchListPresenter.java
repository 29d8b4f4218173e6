/*
 * Fills the list of spots for the current line. getWatchListData clears LineModule's view-spot
 * list and then requests each trip in LineModule's trip list, using LineModule's lid and the
 * Constant.Type.KANDIAN type. When LINE_REF_GET_WATCH_LIST_DATA_SUCCESS arrives, onUpdateUI reads
 * the module's view-spot list and passes it to the view. goToWatch opens the detail screen for a
 * single spot.
 */
package com.fennevex.ldriver.presenter.line;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.line.WatchActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IWatchListProxy;
import com.fennevex.ldriver.listener.view.line.IWatchListView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.LineModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchListPresenter extends BasePresenter implements IWatchListProxy{
	private IWatchListView iWatchListView;
	private Context mContext;
	public WatchListPresenter(Context _context, IWatchListView _iWatchListView) {
		super(_context);
		mContext = _context;
		iWatchListView = _iWatchListView;
	}

	@Override
	protected List<BaseModule> getRefHandles() {
		List<BaseModule> modules = new ArrayList<BaseModule>();
		modules.add(ComprehensiveModule.getInstance());
		modules.add(LineModule.getInstance());
		return modules;
	}

	/**
	 * Starts WatchActivity with the spot id and name; WatchPresenter.getWatchData later receives
	 * that spotid.
	 */
	public void goToWatch(String spotid,String name) {
		Intent intent = new Intent();
		intent.putExtra("spotid", spotid);
		intent.putExtra("name", name);
		intent.putExtra("type", "type");
		intent.setClass(mContext,WatchActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onUpdateUI(Message Msg) {
		switch (Msg.what) {
			case Constant.LINE_REF_GET_WATCH_LIST_DATA_SUCCESS:
				// The message itself carries no data; the list is read back from LineModule's
				// shared state.
				showWatchList();
				break;
			case Constant.NET_NO_INTERNET:
				iWatchListView.showToast(mContext.getString(R.string.net_not_connected));
				break;
			case Constant.BASE_GETDATA_TIME_OUT:
				iWatchListView.showToast(mContext.getString(R.string.net_timeout));
				break;
			case Constant.BASE_GETDATA_NO_INTERNET:
				iWatchListView.showToast(mContext.getString(R.string.net_timeout));
				break;
		}
	}
	
	private void showWatchList(){
		List<ViewSpotEntity> viewSpotEntityList = LineModule.getInstance().getViewSpotEntityList();
		// A null list is skipped without notifying the view, so the list on screen stays as it
		// was.
		if(viewSpotEntityList!=null){
			iWatchListView.notify(viewSpotEntityList);
		}
	}
	
	@Override
	public void getWatchListData() {
		initData(LineModule.getInstance().getLid(),Constant.Type.KANDIAN);
	}

	private void initData(String lid,int type) {
		// The shared list is cleared before any request is sent, so spots from an earlier load do
		// not mix with the new results.
		LineModule.getInstance().clearViewSpotEntityList();
		List<TripEntity> tripList = LineModule.getInstance().getTripList();
		String url = mContext.getString(R.string.base_api)+mContext.getString(R.string.trip_url);
		// No requests are sent when LineModule has no trip list, for example if the line screen
		// has not received its trips yet. Otherwise each trip gets its own request with the same
		// lid and type.
		if(tripList!=null){
			for(int i = 0;i<tripList.size();i++){
				Map<String, String> params = new HashMap<String, String>();
				params.put("lid", lid);
				params.put("tripid", tripList.get(i).getTpipid());
				LineModule.getInstance().getTripForServer(true,url,params, type,tripList.get(i).getTpipname());
			}
		}
	}
}
