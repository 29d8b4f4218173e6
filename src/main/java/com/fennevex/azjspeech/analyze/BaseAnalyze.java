/*
 * Base for the speech-text analyzers: subclasses override startAnalyze and deepAnalyze, calling
 * super first, and report each outcome through analyzeFinish with a message type or through
 * analyzeFail. Both report methods forward to the listener set by setAnalyzeListener and do
 * nothing while none is set.
 */
package com.fennevex.azjspeech.analyze;

import android.content.Context;
import android.text.TextUtils;

import com.fennevex.azjspeech.module.AnalyzeListener;

public class BaseAnalyze {
	protected Context mContext;

	private AnalyzeListener analyzeListener;

	public BaseAnalyze(Context context) {
		mContext = context;
	}

	public void setAnalyzeListener(AnalyzeListener analyzeListener) { // 设置语音解释的监听器
		this.analyzeListener = analyzeListener;
	}

	public void startAnalyze(String result) {
		if (TextUtils.isEmpty(result))
			return;

	}

	protected void deepAnalyze(String result) {
		if (TextUtils.isEmpty(result))
			return;

	}

	protected void analyzeFinish(int type, String result) { // 语音解释成功结束
		if (analyzeListener != null) {
			analyzeListener.analyzeFinish(type, result);
		}
	}

	protected void analyzeFail() { // 语音解释失败
		if (analyzeListener != null) {
			analyzeListener.analyzeFail();
		}
	}

}
