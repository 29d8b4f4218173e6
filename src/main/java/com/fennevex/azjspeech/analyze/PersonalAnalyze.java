package com.fennevex.azjspeech.analyze;

import android.content.Context;

import com.fennevex.azjspeech.R;

public class PersonalAnalyze extends BaseAnalyze {

	public PersonalAnalyze(Context context) {
		super(context);
	}

	@Override
	public void startAnalyze(String result) {
		super.startAnalyze(result);

		// Without the open word this fails. 1000 needs the personal word as well.
		if (result.contains(mContext.getString(R.string.open))) { // 前缀一定包含”开启“
			if (result.contains(mContext.getString(R.string.personal))) { // 然后包含"个人"
                analyzeFinish(1000, result);
			} else {
				deepAnalyze(result);
			}
		} else {
			analyzeFail();
		}
	}

	/*
	 * 执行二级指令
	 */
	@Override
	public void deepAnalyze(String result) {
		super.deepAnalyze(result);

		// The first match wins. 1002 accepts either image or photo, and 1005 either my_site or the
		// bare site word. That bare check is placed late so earlier phrases take priority.
		if (result.contains(mContext.getString(R.string.my_route))) { // 我的路径
			analyzeFinish(1001, result);
		} else if (result.contains(mContext.getString(R.string.my_image)) || result.contains(mContext.getString(R.string.my_photo))) { // 我的写真
			analyzeFinish(1002, result);
		} else if (result.contains(mContext.getString(R.string.my_motorcade))) { // 我的车队
			analyzeFinish(1003, result);
		} else if (result.contains(mContext.getString(R.string.my_collect))) { // 我的收藏
			analyzeFinish(1004, result);
		} else if (result.contains(mContext.getString(R.string.my_site)) || result.contains(mContext.getString(R.string.site))) { // 我的据点
			analyzeFinish(1005, result);
		} else if (result.contains(mContext.getString(R.string.offline_map))) { // 离线地图
			analyzeFinish(1006, result);
		}
	}

}
