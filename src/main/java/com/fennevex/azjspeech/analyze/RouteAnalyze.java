/*
 * Classifies recognized text as the route command: it must contain the open word, and if it also
 * contains the route word the listener gets OPEN_ROUTE with the full text; text without the open
 * word fails.
 */
package com.fennevex.azjspeech.analyze;

import android.content.Context;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.message.RouteMessage;

public class RouteAnalyze extends BaseAnalyze {

	public RouteAnalyze(Context context) {
		super(context);
	}

	@Override
	public void startAnalyze(String result) {
		super.startAnalyze(result);

		if (result.contains(mContext.getString(R.string.open))) { // 前缀一定包含”开启“
			if (result.contains(mContext.getString(R.string.route))) { // 然后包含"路径"
				analyzeFinish(RouteMessage.OPEN_ROUTE, result);
			} else {
				deepAnalyze(result);
			}
		} else {
			analyzeFail();
		}
	}

	@Override
	public void deepAnalyze(String result) {
		super.deepAnalyze(result);
	}

}
