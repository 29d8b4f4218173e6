/*
 * Classifies recognized text as the interactive command: it must contain the open word, and if it
 * also contains the interactive word the listener gets OPEN_INTERACTIVE with the full text; text
 * without the open word fails.
 */
package com.fennevex.azjspeech.analyze;

import android.content.Context;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.message.InteractiveMessage;

public class InteractiveAnalyze extends BaseAnalyze {

	public InteractiveAnalyze(Context context) {
		super(context);
	}

	@Override
	public void startAnalyze(String result) {
		super.startAnalyze(result);

		if (result.contains(mContext.getString(R.string.open))) { // 前缀一定包含”开启“
			if (result.contains(mContext.getString(R.string.interactive))) { // 然后包含"互动"
				analyzeFinish(InteractiveMessage.OPEN_INTERACTIVE, result);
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
