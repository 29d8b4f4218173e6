/*
 * Maps recognized text to personal-page commands. The open word is required; with the personal
 * word the result is OPEN_PERSONAL, otherwise deepAnalyze looks for route, photo, motorcade,
 * collection, site and offline-map phrases in that order and reports the first that matches with
 * the full text.
 */
package com.fennevex.azjspeech.analyze;

import android.content.Context;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.message.PersonalMessage;

public class PersonalAnalyze extends BaseAnalyze {

	public PersonalAnalyze(Context context) {
		super(context);
	}

	@Override
	public void startAnalyze(String result) {
		super.startAnalyze(result);

		if (result.contains(mContext.getString(R.string.open))) { // 前缀一定包含”开启“
			if (result.contains(mContext.getString(R.string.personal))) { // 然后包含"个人"
                analyzeFinish(PersonalMessage.OPEN_PERSONAL, result);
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

		if (result.contains(mContext.getString(R.string.my_route))) { // 我的路径
			analyzeFinish(PersonalMessage.OPEN_MY_ROUTE, result);
		} else if (result.contains(mContext.getString(R.string.my_image)) || result.contains(mContext.getString(R.string.my_photo))) { // 我的写真
			analyzeFinish(PersonalMessage.OPEN_MY_PHOTO, result);
		} else if (result.contains(mContext.getString(R.string.my_motorcade))) { // 我的车队
			analyzeFinish(PersonalMessage.OPEN_MY_MOTORCADE, result);
		} else if (result.contains(mContext.getString(R.string.my_collect))) { // 我的收藏
			analyzeFinish(PersonalMessage.OPEN_MY_COLLECT, result);
		} else if (result.contains(mContext.getString(R.string.my_site)) || result.contains(mContext.getString(R.string.site))) { // 我的据点
			analyzeFinish(PersonalMessage.OPEN_MY_SITE, result);
		} else if (result.contains(mContext.getString(R.string.offline_map))) { // 离线地图
			analyzeFinish(PersonalMessage.OPEN_OFFLINE_MAP, result);
		}
	}

}
