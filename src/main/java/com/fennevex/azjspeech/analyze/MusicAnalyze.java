/*
 * Maps recognized text to music commands without any menu check. startAnalyze opens music for the
 * music word, or for the transceiver word when the transceiver-list word is absent; everything
 * else goes to deepAnalyze, which tests previous, next, pause, play, list and volume in that order
 * and fails when nothing matches.
 */
package com.fennevex.azjspeech.analyze;

import android.content.Context;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.message.MusicMessage;
import com.fennevex.azjspeech.util.ArrayStringUtil;

/**
 * 语音解释主板下发的音乐控制命令
 * 
 */
public class MusicAnalyze extends BaseAnalyze {

	public MusicAnalyze(Context context) {
		super(context);
	}

	@Override
	public void startAnalyze(String result) {
		super.startAnalyze(result);

		// Text containing the transceiver-list word skips this branch unless it also has the music
		// word, and in deepAnalyze reaches OPEN_LIST if no earlier playback word matches.
		if (result.contains(mContext.getString(R.string.music)) || (result.contains(mContext.getString(R.string.transceiver)) && !result.contains(mContext.getString(R.string.transceiver_list)))) { // 第一步：判断是否包含”音乐“
			analyzeFinish(MusicMessage.OPEN_MUSIC, result);
		} else { // 第二步：解释二级指令
			deepAnalyze(result);
		}
	}

	/**
	 * 执行下一步操作：解释音乐指令
	 * 
	 * @param result
	 *            语音提取的文字
	 */
	@Override
	public void deepAnalyze(String result) {
		super.deepAnalyze(result);

		if (result.contains(mContext.getString(R.string.previous))) { // 上一首
			analyzeFinish(MusicMessage.PREVIOUS, result);
		} else if (result.contains(mContext.getString(R.string.next))) {
			analyzeFinish(MusicMessage.NEXT, result); // 下一首
		} else if (result.contains(mContext.getString(R.string.pause))) {
			analyzeFinish(MusicMessage.PAUSE, result); // 暂停
		} else if (result.contains(mContext.getString(R.string.play))) {
			analyzeFinish(MusicMessage.PLAY, result); // 播放
		} else if (result.contains(mContext.getString(R.string.list)) || result.contains(mContext.getString(R.string.transceiver_list))) {
			analyzeFinish(MusicMessage.OPEN_LIST, result); // 列表
		} else if (ArrayStringUtil.getResStringSet(mContext, R.array.volume_up).contains(result)) { // 音量增加
			analyzeFinish(MusicMessage.VOLUME_UP, result);
		} else if (ArrayStringUtil.getResStringSet(mContext, R.array.volume_down).contains(result)) { // 音量减少
			analyzeFinish(MusicMessage.VOLUME_DOWN, result);
		} else {
			analyzeFail(); // 结束
		}

	}

}
