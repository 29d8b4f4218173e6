/*
 * Maps recognized text to map commands. The open-map phrase is accepted anywhere; every other
 * command is tried by deepAnalyze only while getYzsControl() reports the map menu, testing phrases
 * in a fixed order so the first match decides the message type. Navigation and search results pass
 * on the text with their command words stripped, leaving the place name.
 */
package com.fennevex.azjspeech.analyze;

import android.content.Context;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.message.MapMessage;
import com.fennevex.azjspeech.util.ArrayStringUtil;

public class MapAnalyze extends BaseAnalyze {

	public MapAnalyze(Context context) {
		super(context);
	}

	@Override
	public void startAnalyze(String result) {
		super.startAnalyze(result);


		// Checked before the menu test, so this phrase works from any menu.
		if (result.contains(mContext.getString(R.string.open_map))) { // 第一步：判断是否包含”打开地图“
            analyzeFinish(MapMessage.OPEN_MAP, result);
		} else {
			deepAnalyze(result);
		}

	}

	/**
	 * 
	 * 执行下一步操作：解释地图二级指令
	 */
    @Override
	public void deepAnalyze(String result) {
		super.deepAnalyze(result);

		// Outside the map menu, or for unmatched text inside it, this fails.
		if (ArrayStringUtil.getYzsControl().isMap()) { // 切换到地图菜单

			// Order matters: text containing several phrases gets the type of the earliest branch
			// here, e.g. the nearby word wins over the search word.
			if (result.contains(mContext.getString(R.string.open_scene_photo))) { // 打开实景照片
				// Every 实 in the text becomes 时 before it is passed on.
				result = result.replace("实", "时"); // 把“实”替换成“时”
                analyzeFinish(MapMessage.OPEN_SCENE_PHOTO, result);
			} else if (result.contains(mContext.getString(R.string.close_scene_photo))) { // 关闭实景照片
				result = result.replace("实", "时"); // 把“实”替换成“时”
                analyzeFinish(MapMessage.CLOSE_SCENE_PHOTO, result);
			} else if (result.contains(mContext.getString(R.string.open_motorcade))) { // 打开车队
                analyzeFinish(MapMessage.OPEN_MOTORCADE, result);
			} else if (result.contains(mContext.getString(R.string.close_motorcade))) { // 关闭车队
                analyzeFinish(MapMessage.CLOSE_MOTORCADE, result);
			} else if (result.contains(mContext.getString(R.string.open_pavement))) { // 打开路面结算
                analyzeFinish(MapMessage.OPEN_PAVEMENT, result);
			} else if (result.contains(mContext.getString(R.string.close_pavement))) { // 关闭路面结算
                analyzeFinish(MapMessage.CLOSE_PAVEMENT, result);
			} else if (ArrayStringUtil.getResStringSet(mContext, R.array.increase_map).contains(result)) { // 2.地图放大
                analyzeFinish(MapMessage.INCREASE_MAP, result);
			} else if (ArrayStringUtil.getResStringSet(mContext, R.array.deflation_map).contains(result)) { // 3.地图缩小
                analyzeFinish(MapMessage.DEFLATION_MAP, result);
			} else if (result.contains(mContext.getString(R.string.i_want_to_go))) { // 4.导航去某地
				result = result.replace(mContext.getString(R.string.i_want_to_go), ""); // 把字符串“我想去”从result中去掉，就剩导航去的目的地了。
                analyzeFinish(MapMessage.NAVIGATION, result);
			} else if (result.contains(mContext.getString(R.string.how_to_go))) { // 4.导航去某地
				// After the how-to-go phrase is removed, every go word left is removed too, so
				// only the destination remains.
				result = result.replace(mContext.getString(R.string.how_to_go), "");
				if (result.contains(mContext.getString(R.string.go))) { // 把字符串“去”从result中去掉，就剩导航去的目的地了。
					result = result.replace(mContext.getString(R.string.go), "");
				}
                analyzeFinish(MapMessage.NAVIGATION, result);
			} else if (result.contains(mContext.getString(R.string.nearby))) { // 搜索附近
                analyzeFinish(MapMessage.FIND_NEARBY, result);
			} else if (result.contains(mContext.getString(R.string.search))
					|| result.contains(mContext.getString(R.string.where))) { // 搜索某处
				// Both the where and search words are removed wherever they occur, so a search
				// word followed by a place name yields just the place name.
				result = result.replace(mContext.getString(R.string.where), "");
				if (result.contains(mContext.getString(R.string.search))) {
					result = result.replace(mContext.getString(R.string.search), "");
				}

				if (result.contains(mContext.getString(R.string.where))) {
					result = result.replace(mContext.getString(R.string.where), "");
				}
                analyzeFinish(MapMessage.FIND_POI, result);
			} else if (ArrayStringUtil.getResStringSet(mContext, R.array.go_my_car).contains(result)) { // 8.去我的车
                analyzeFinish(MapMessage.GO_MY_CAR, result);
			} else {
				analyzeFail(); // 结束
			}

		} else {
			analyzeFail(); // 结束

		}
	}

}
