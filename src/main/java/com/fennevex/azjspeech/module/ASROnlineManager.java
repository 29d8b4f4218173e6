/*
 * Runs online speech recognition sessions and passes each final recognized sentence to an analyzer
 * for its topic. The constructor builds the SpeechUnderstander and attaches a listener whose
 * events keep status current, and startRecord reads status to start, stop or cancel a session.
 * When a full result arrives, its punctuation and any open or close word are removed, and the rest
 * is matched against keyword strings and string arrays in a fixed priority order. The first
 * matching BaseAnalyze subclass gets the sentence and answers through AnalyzeListener. This class
 * forwards that answer, along with animation, failure and finish calls, to one ASROnlineListener.
 */
package com.fennevex.azjspeech.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fennevex.azjspeech.R;
import com.fennevex.azjspeech.analyze.BaseAnalyze;
import com.fennevex.azjspeech.analyze.DestinationAnalyze;
import com.fennevex.azjspeech.analyze.InteractiveAnalyze;
import com.fennevex.azjspeech.analyze.MapAnalyze;
import com.fennevex.azjspeech.analyze.MusicAnalyze;
import com.fennevex.azjspeech.analyze.PersonalAnalyze;
import com.fennevex.azjspeech.analyze.RouteAnalyze;
import com.fennevex.azjspeech.util.ArrayStringUtil;
import com.unisound.client.SpeechUnderstander;
import com.unisound.client.SpeechUnderstanderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ASROnlineManager implements AnalyzeListener {

    /**
     * Created once in initData and reused for every session that startRecord starts.
     */
    private SpeechUnderstander mUnderstander;
    private Context mContext;
    /**
     * Follows engine events: idle, then recording on 1101, recognizing on 1102, and idle again on
     * 1119, an engine error or cancel().
     */
    private AsrStatus status = AsrStatus.idle;
    /**
     * Holds the analyzer picked for the current result only. It goes back to null right after
     * startAnalyze, so a later sentence that matches no topic finds null and takes the failure
     * branch instead of reusing the previous analyzer.
     */
    private BaseAnalyze baseAnalyze;

    /**
     * 分析成功
     *
     * @param json
     */
    @Override
    public void analyzeFinish(int type, String json) {
        // Passes the analyzer's type code and JSON on unchanged.
        if (asrOnlineListener != null) {
            asrOnlineListener.analyzeSuccess(type, json);
        }
    }

    /**
     * 分析失败
     */
    @Override
    public void analyzeFail() {
        if (asrOnlineListener != null) {
            asrOnlineListener.ASROnlineFail();
        }
    }

    enum AsrStatus {
        idle, recording, recognizing
    }

    public ASROnlineManager(Context context) {
        this.mContext = context;
        // Needs mContext to be assigned first, because initData passes it to the engine and reads
        // resources from it.
        initData();
    }

    /**
     * Receives every user-facing callback. Set it before startRecord, because startAnim, stopAnim
     * and abandonFocus are called on it without a null check, while the failure, finish and result
     * callbacks do check it.
     */
    private ASROnlineListener asrOnlineListener;

    public void setAsrOnlineListener(ASROnlineListener asrOnlineListener) {
        this.asrOnlineListener = asrOnlineListener;
    }

    private void initData() {

        // Options and the listener are set before init below, and the command words are uploaded
        // after it.
        mUnderstander = new SpeechUnderstander(mContext, "YOUR_APP_KEY", "YOUR_APP_SECRET");

        mUnderstander.setOption(1076, true);

        mUnderstander.setOption(1001, 1);

        mUnderstander.setListener(new SpeechUnderstanderListener() {

            //语音识别返回（json）
            @Override
            public void onResult(int cmdType, String jsonResult) {
                // Only command type 1201 is handled here, and every other type is ignored.
                switch (cmdType) {
                    case 1201:
                        log_i("onRecognizerResult");
                        asrOnlineListener.startAnim();
                        // Both keys must appear somewhere in the raw text before it is parsed. If
                        // either is absent, nothing is parsed and ASROnlineFinish is not called
                        // for this result.
                        if (jsonResult.contains("net_asr") && jsonResult.contains("net_nlu")) {
                            try {
                                JSONObject response = new JSONObject(jsonResult);
                                // Only the first net_asr entry is read. A missing key or an empty
                                // array throws a JSONException, which the catch below swallows,
                                // and ASROnlineFinish still fires afterwards.
                                JSONObject jsonObject = response.getJSONArray("net_asr").getJSONObject(0);
                                String resultType = jsonObject.getString("result_type");
                                log_i("jsonObject = " + jsonObject.toString());
                                // Any result_type other than full is skipped, so only full text
                                // reaches an analyzer. ASROnlineFinish is still called.
                                if (resultType.equals("full")) {
                                    log_i("full");

                                    // The cast expects recognition_result to be a JSON string. Any
                                    // other value type throws ClassCastException, which is caught
                                    // below like the JSON errors.
                                    String result_text = (String) jsonObject.get("recognition_result");
                                    // Empty text runs no analyzer, and the listener is asked to
                                    // release focus instead.
                                    if (!TextUtils.isEmpty(result_text)) {

                                        //去掉 。
                                        if (result_text.contains("。")) {
                                            result_text = result_text.replace("。", "");
                                        }

                                        //去掉 ，
                                        if (result_text.contains("，")) {
                                            result_text = result_text.replace("，", "");
                                        }

                                        //分类前去掉 open / close 词
                                        String result_replace = result_text;
                                        if (result_text.contains(mContext.getString(R.string.open))) {
                                            result_replace = result_text.replace(mContext.getString(R.string.open), "");
                                        } else if (result_text.contains(mContext.getString(R.string.close))) {
                                            result_replace = result_text.replace(mContext.getString(R.string.close), "");
                                        }

                                        //personal
                                        if (result_replace.contains(mContext.getString(R.string.personal))
                                                || ArrayStringUtil.getResStringSet(mContext, R.array.array_personal).contains(result_replace)) {
                                            baseAnalyze = new PersonalAnalyze(mContext);
                                        } else if (result_replace.contains(mContext.getString(R.string.interactive))
                                                || ArrayStringUtil.getResStringSet(mContext, R.array.array_interactive).contains(result_replace)) {
                                            baseAnalyze = new InteractiveAnalyze(mContext);
                                        } else if (result_replace.contains(mContext.getString(R.string.music))
                                                || result_replace.contains(mContext.getString(R.string.sound))
                                                || result_replace.contains(mContext.getString(R.string.volume))
                                                || result_replace.contains(mContext.getString(R.string.transceiver))
                                                || ArrayStringUtil.getResStringSet(mContext, R.array.array_music).contains(result_replace)) {
                                            baseAnalyze = new MusicAnalyze(mContext);
                                        } else if (result_replace.contains(mContext.getString(R.string.destination))
                                                || ArrayStringUtil.isCityList(result_replace)) {
                                            baseAnalyze = new DestinationAnalyze(mContext);
                                        } else if (result_replace.contains(mContext.getString(R.string.route))
                                                || ArrayStringUtil.getResStringSet(mContext, R.array.array_route).contains(result_replace)) {
                                            baseAnalyze = new RouteAnalyze(mContext);
                                        } else if (result_replace.contains(mContext.getString(R.string.map))
                                                || result_replace.contains(mContext.getString(R.string.how_to_go))
                                                || result_replace.contains(mContext.getString(R.string.where))
                                                || result_replace.contains(mContext.getString(R.string.search))
                                                || result_replace.contains(mContext.getString(R.string.i_want_to_go))
                                                || result_replace.contains(mContext.getString(R.string.nearby))
                                                || ArrayStringUtil.getResStringSet(mContext, R.array.array_map).contains(result_replace)) {
                                            baseAnalyze = new MapAnalyze(mContext);
                                        }
                                        // The analyzer reports back through analyzeFinish or
                                        // analyzeFail on this class, and those forward to
                                        // asrOnlineListener.
                                        if (baseAnalyze != null) {
                                            baseAnalyze.setAnalyzeListener(ASROnlineManager.this);
                                            baseAnalyze.startAnalyze(result_text);
                                            baseAnalyze = null;
                                        } else {
                                            //没有识别到的情况
                                            if (asrOnlineListener != null) {
                                                // No topic matched, so the sentence is reported as a
                                                // failure, and ASROnlineFinish is still called after
                                                // this.
                                                asrOnlineListener.ASROnlineFail();
                                            }
                                        }
                                    } else {
                                        //解放tts
                                        asrOnlineListener.abandonFocus();

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            // Reached after a match, no match, empty text, a non-full result and
                            // caught exceptions alike, as long as both keys were present.
                            if (asrOnlineListener != null) {
                                asrOnlineListener.ASROnlineFinish();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            //语音识别事件
            @Override
            public void onEvent(int eventType, int timeMs) {
                // These events keep status in step with the engine, and startRecord relies on it
                // to choose between start, stop and cancel.
                switch (eventType) {
                    //录音开始事件
                    case 1101:
                        status = AsrStatus.recording;
                        break;
                    //录音结束
                    case 1102:
                        log_i("onRecordingStop");
                        status = AsrStatus.recognizing;
                        break;
                    //后端点检测事件
                    case 1103:
                        //自动停止
                        log_i("onVADTimeout");
                        // Asks the listener for the non-immediate animation stop. status changes
                        // later, when the recording-stop and end events arrive.
                        stopRecord();
                        break;
                    case 1104:
                        //识别到说话声音
                        log_i("onSpeakStart");
                        asrOnlineListener.startAnim();
                        break;
                    //语音识别结束
                    case 1119:
                        log_i("onEnd");
                        status = AsrStatus.idle;
                        // true asks for an immediate stop, whereas stopRecord asks for a
                        // non-immediate one by passing false.
                        asrOnlineListener.stopAnim(true);

                        break;
                    case 1122:
                        //读取语法状态,不做处理
                        ((Integer) mUnderstander.getOption(1045)).intValue();
                        break;
                    default:
                        break;
                }
            }

            //错误
            @Override
            public void onError(int errType, String errMSG) {
                log_i("error");
                // The session is over: back to idle, and the listener speaks the failure.
                status = AsrStatus.idle;
                if (asrOnlineListener != null) {
                    asrOnlineListener.ASROnlineFail();
                }
            }

        });

        // The listener is attached before init, so it is already in place for any event that init
        // produces.
        mUnderstander.init("");

        //动态添加命令词
        Map<Integer, List<String>> result = new HashMap<Integer, List<String>>();
        //汽车控制词汇
        ArrayList<String> carControls = new ArrayList<>();
        carControls.add("回自车");
        result.put(1, carControls);
        mUnderstander.uploadUserData(result);

    }

    private void log_i(String text) {
        Log.i("aizijia", text);
    }

    /**
     * 麦克风识别后停止录音
     */
    public void stopRecord() {
        // Unlike cancel, this leaves status for the engine's events to change.
        if (mUnderstander != null) {
            mUnderstander.stop();
            asrOnlineListener.stopAnim(false);

        }

    }

    /**
     * 麦克风识别
     */
    public void startRecord() {
        // Options are set first, so the session started below uses them.
        mUnderstander.setOption(1044, 100);
        //设置识别引擎
        mUnderstander.setOption(1008, "general");
        //设置识别语言
        mUnderstander.setOption(1004, "cn");
        // 启动语音识别
        if (status == AsrStatus.idle) {
            // Toggles on status: idle starts a session and the animation, recording stops the
            // recording, and recognizing cancels outright. For example, two presses during one
            // session first stop recording, and then, once event 1102 has set recognizing, cancel.
            mUnderstander.start();
            asrOnlineListener.startAnim();
        } else if (status == AsrStatus.recording) {
            stopRecord();

        } else if (status == AsrStatus.recognizing) {
            cancel();

        }

    }

    /**
     * Sets status to idle at once rather than waiting for an engine event.
     */
    public void cancel() {
        // Unlike stopRecord, this makes no stopAnim call, so the listener gets no animation stop
        // from this path.
        mUnderstander.cancel();
        status = AsrStatus.idle;
    }

    /**
     * Copies commands into a new list under key 1, the same slot initData filled. Empty commands
     * upload an empty list, and null commands throw NullPointerException.
     */
    public void uploadData(List<String> commands) {
        Map<Integer, List<String>> result = new HashMap<Integer, List<String>>();

        //汽车控制词汇
        ArrayList<String> carControls = new ArrayList<>();
        // Keeps the order and any duplicates as given.
        for (String s : commands) {
            carControls.add(s);
        }
        result.put(1, carControls);
        mUnderstander.uploadUserData(result);

    }

}
