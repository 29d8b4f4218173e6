/*
 * Fetches comments by POSTing params to a URL through the shared Volley wrapper. It parses the
 * reply with Gson, copies each list entry into a fresh object, then signals the inherited handler.
 * Callers should wait for COMMENTINFO_REF_GET_INFO_SUCCESS, or its NO_DATA variant, before reading
 * getCommentInfoList. One instance is shared through getInstance and built lazily with the
 * application context.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.CommentInfoEntity;
import com.fennevex.ldriver.model.params.DataEntity;
import com.fennevex.ldriver.model.params.DataListEntity;
import com.fennevex.ldriver.net.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentInfoModule extends BaseModule {

	private final static String TAG = CommentInfoModule.class.getSimpleName();
	private List<DataListEntity> commentInfoList;
	/** CommentInfoModule实例 */
	private static CommentInfoModule instance;

	public CommentInfoModule(Context _context) {
		super(_context);
	}

	/**
	 * Locking on the class makes the null check and the creation one step, so concurrent first
	 * calls get a single instance.
	 */
	public static CommentInfoModule getInstance() {
		synchronized (CommentInfoModule.class) {
			if (instance == null) {
				instance = new CommentInfoModule(LDApplication.appContext);
			}
			return instance;
		}
	}

	/** 从服务器获取评论数据 */
	public void getCommentInfoForServer(String url, Map<String, String> params) {
		VolleyRequest.getInstance().requestPostInfo(url, params,
				new VolleyRequest.VolleyRequestCallback() {

					@Override
					public void onFailure(int errorCode, String errContent) {
						// Every failure, whatever its errorCode, is reported as the same timeout
						// message, and errContent is dropped.
						Message.obtain(mHandler, Constant.BASE_GETDATA_TIME_OUT).sendToTarget();
					}

					@Override
					public void onSuccess(String dataContent) {
						onOperCommentInfo(dataContent);
					}
				});
	}

	/** 处理获取的评论数据 */
	private void onOperCommentInfo(String dataContent) {
		// Each reply builds a new list, so a list fetched earlier keeps its old contents. A
		// failure leaves the previous list in place, or null before any reply.
		commentInfoList = new ArrayList<DataListEntity>();
		Log.d(TAG, "onOperCommentInfo() called with: " + "dataContent = ["
				+ dataContent + "]");
		Gson gson = new Gson();
		CommentInfoEntity commentInfoEntity = gson.fromJson(dataContent,
				CommentInfoEntity.class);
		DataEntity dataEntity = null;
		// A null entity, data or list sends NO_DATA and leaves the list empty. An empty JSON list
		// array still sends SUCCESS with zero items.
		if(commentInfoEntity != null && commentInfoEntity.data != null
				&& commentInfoEntity.data.list != null) {
			dataEntity = commentInfoEntity.data;

			for(DataListEntity dataList:dataEntity.list){
				DataListEntity dataListEntity = new DataListEntity();
				dataListEntity.setApp(dataList.getApp());
				dataListEntity.setContent(dataList.getContent());
				dataListEntity.setCreate_time(dataList.getCreate_time());
				dataListEntity.setId(dataList.getId());
				dataListEntity.setMod(dataList.getMod());
				dataListEntity.setParse(dataList.getParse());
				dataListEntity.setPid(dataList.getPid());
				dataListEntity.setRow_id(dataList.getRow_id());
				dataListEntity.setStatus(dataList.getStatus());
				dataListEntity.setUserinfo(dataList.getUserinfo());
				commentInfoList.add(dataListEntity);
			}

			Message.obtain(mHandler, Constant.COMMENTINFO_REF_GET_INFO_SUCCESS)
					.sendToTarget();
		} else {
			Message.obtain(mHandler, Constant.COMMENTINFO_REF_GET_INFO_SUCCESS_NO_DATA)
					.sendToTarget();
		}
	}
	public List<DataListEntity> getCommentInfoList() {
		return commentInfoList;
	}
}
