package com.fennevex.azjspeech.analyze;

import android.content.Context;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.message.DestinationMessage;
import com.fennevex.azjspeech.util.ArrayStringUtil;

/**
 * 语音解释主板下发的目的地控制命令
 */
public class DestinationAnalyze extends BaseAnalyze {

	public DestinationAnalyze(Context context) {
		super(context);
	}

	@Override
	public void startAnalyze(String result) {
		super.startAnalyze(result);

		// Without the open word this fails. With it, 4000 needs the destination word too; anything
		// else goes to the second level.
		if (result.contains(mContext.getString(R.string.open))) { // 前缀一定包含”开启“
			if (result.contains(mContext.getString(R.string.destination))) { // 然后包含”目的地“
				analyzeFinish(DestinationMessage.OPEN_DESTINATION, result);
			} else {
				deepAnalyze(result);
			}
		} else {
			analyzeFail(); // 结束
		}

	}

	/*
	 * 解释二级指令 第一步：去掉前缀“开启”
	 */
	@Override
	public void deepAnalyze(String result) {
		super.deepAnalyze(result);

		// Every occurrence of the open word is removed. 4001 is reported only while
		// getYzsControl() reports the destination menu; otherwise this fails.
		result = result.replace(mContext.getString(R.string.open), "");

		if (ArrayStringUtil.getYzsControl().isDestination()) { // 切换到目的地菜单
			analyzeFinish(DestinationMessage.OPEN_CITY, result);
		} else {
			analyzeFail(); // 结束
		}

	}

}
