/*
 * Loads and shows one list for a line and a type number. getData decides whether LineModule's
 * cached FoodEntity list can be reused; otherwise it clears that cache and asks LineModule for
 * each trip of the line. When LINE_REF_GET_FOOD_DATA_SUCCESS arrives, onUpdateUI rereads the cache
 * using the lid and type saved by the last getData call and passes it to the view. Those two saved
 * fields link the request path to the response path, so a success message only makes sense after
 * getData has run.
 */
package com.fennevex.ldriver.presenter.line;

import android.content.Context;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ILineMoreProxy;
import com.fennevex.ldriver.listener.view.line.ILineMoreView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.LineModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineMorePresenter extends BasePresenter implements ILineMoreProxy{
	private List<FoodEntity> moreDataList = null;
	private Context mContext;
	private ILineMoreView iLineMoreView;
	private String lid;
	private Integer type;
	public LineMorePresenter(Context _context, ILineMoreView _iLineMoreView) {
		super(_context);
		mContext = _context;
		iLineMoreView = _iLineMoreView;
	}

	@Override
	protected List<BaseModule> getRefHandles() {
		List<BaseModule> modules = new ArrayList<BaseModule>();
		modules.add(ComprehensiveModule.getInstance());
		modules.add(LineModule.getInstance());
		return modules;
	}
	
	@Override
	public void onUpdateUI(Message Msg) {
		switch (Msg.what) {
			case Constant.BASE_GETDATA_TIME_OUT:
				iLineMoreView.showToast(mContext.getString(R.string.net_timeout));
				break;
			case Constant.LINE_REF_GET_FOOD_DATA_SUCCESS:
				getDataForServer(lid, type);
				break;
		}
	}
	
	@Override
	public void getData(String _lid,Integer _type) {
		// The comparison is with the previous call's values, because lid and type are only
		// overwritten after the branch; on the first call lid is null, so the else branch runs.
		// _lid and _type must not be null, since equals is called on them. Example: getData("5",
		// 1) twice clears and requests the first time, then reuses the cache the second time.
		if(_lid.equals(lid) && _type.equals(type)){
			getDataForServer(_lid,_type);
		}else{
			LineModule.getInstance().setFoodEntityListClear();
			initData(_lid,_type);
		}
		lid = _lid;
		type = _type;
	}

	private void getDataForServer(String lid, Integer type) {
		moreDataList = LineModule.getInstance().getFoodEntityList();
		// A missing or empty cache falls back to a fresh request per trip, so this path never
		// hands the view an empty list.
		if(moreDataList!=null && moreDataList.size()>0){
			iLineMoreView.notifyDataSetChanged(moreDataList);
		}else{
			initData(lid, type);
		}
	}
	
	/**
	 * type is a primitive int, so a null Integer passed in from getData fails when it is unboxed.
	 * Nothing is sent while LineModule has no trip list.
	 */
	private void initData(String lid,int type){
		List<TripEntity> tripList = LineModule.getInstance().getTripList();
		String url = mContext.getString(R.string.base_api)+mContext.getString(R.string.trip_url);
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
