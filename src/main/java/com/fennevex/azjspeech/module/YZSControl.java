/*
 * Coordinates the wakeup, text-to-speech and online recognition managers and relays their
 * callbacks to one registered YZSControlListener. The constructor starts a thread that copies
 * three raw TTS model resources into a tts folder on external storage. A delayed handler message
 * then creates the three managers and registers this object as listener on each. Until that
 * message runs the managers are null, so the getters return null. Recognized results are spoken
 * and held in mType and mResult until speech finishes, then handed to the listener's
 * analyzeFinish.
 */
package com.fennevex.azjspeech.module;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fennevex.azjspeech.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YZSControl implements WakeupListener, TTSListener, ASROnlineListener {
    private static final String TAG = YZSControl.class.getSimpleName();
    private TTSManager ttsManager;
    private ASROnlineManager asrOnlineManager;
    private WakeupManager wakeupManager;
    private Context mContext;
    private YZSControlListener yzsControlListener;
    /**
     * Read once per instance; every model file goes under path + "/tts".
     */
    private String path = Environment.getExternalStorageDirectory().getPath();
    private OutputStream outputStream = null;
    /**
     * Bytes per read in writeToFile.
     */
    private int bufferSize = 8196;
    /**
     * Filled by addCityList and queried through getCityList, for example by
     * ArrayStringUtil.isCityList; being a set, a repeated city is stored once.
     */
    private Set<String> cityList = new HashSet<String>();
    /**
     * Type of the result waiting to be forwarded; -1 means nothing is pending, so TTSSpeakFinish
     * forwards nothing.
     */
    private int mType;
    private String mResult;
    /**
     * isDestination and isMap are only stored here and read back through their accessors.
     */
    private boolean isDestination = false;
    private boolean isMap = false;
    /**
     * Set by ASROnlineFail and stopAnim(boolean), cleared by startAnim; when true, TTSPlayFinish
     * releases audio focus.
     */
    private boolean isEnd = false;
    /**
     * handleMessage does not check msg.what, so any message sent to handler runs the setup.
     */
    private static final int INIT = 10000;

    // Creates the speech managers once the TTS model files are copied
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Waits for the model copy if it is still running, so that the TTS manager reads whole
            // model files.
            try {
                // If the wait is interrupted, the trace is printed and the managers are still
                // created.
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Each null check reuses an existing manager, so a repeated message only registers the
            // listeners again.
            if (ttsManager == null) {
                ttsManager = new TTSManager(mContext);
            }
            ttsManager.setTtsListener(YZSControl.this);
            if (asrOnlineManager == null) {
                asrOnlineManager = new ASROnlineManager(mContext);
            }
            asrOnlineManager.setAsrOnlineListener(YZSControl.this);
            if (wakeupManager == null) {
                wakeupManager = new WakeupManager(mContext);
            }
            wakeupManager.setWakeupListener(YZSControl.this);
        }
    };
    // Copies the TTS model resources to external storage if they are missing
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            String ttsPath = path + "/tts";
            File ttsFile = new File(ttsPath);
            if (!ttsFile.exists()) {
                ttsFile.mkdirs();
            }
            // Each model is copied only when its file is missing, so later starts skip models
            // already in place.
            if (!new File(path + "/tts/backend_female").exists()) {
                writeToFile(path + "/tts/backend_female", R.raw.backend_female);
            }
            if (!new File(path + "/tts/backend_lzl").exists()) {
                writeToFile(path + "/tts/backend_lzl", R.raw.backend_lzl);
            }
            if (!new File(path + "/tts/frontend_model").exists()) {
                writeToFile(path + "/tts/frontend_model", R.raw.frontend_model);
            }
        }
    });

    public YZSControl(Context context) {
        mContext = context;
        // A Thread can be started only once, and this constructor is the only place that starts
        // mThread.
        mThread.start();
        // Fixed 5 * 1000 = 5000 ms delay; handleMessage then waits for the copy thread if needed.
        handler.sendMessageDelayed(handler.obtainMessage(INIT), 5 * 1000);
    }

    public TTSManager getTtsManager() {
        return ttsManager;
    }

    public ASROnlineManager getAsrOnlineManager() {
        return asrOnlineManager;
    }

    public WakeupManager getWakeupManager() {
        return wakeupManager;
    }

    @Override
    public void wakeupSuccess() {
        // Recognition is cancelled and current speech stopped before the wakeup prompt plays, so
        // the prompt does not overlap either of them.
        asrOnlineManager.cancel();
        ttsManager.setWakeup(true);
        ttsManager.stopTTS();
        ttsManager.TTSPlay(mContext.getString(R.string.speech_wakeup));
    }

    @Override
    public void wakeupStart() {

    }

    @Override
    public void wakeupStop() {

    }

    @Override
    public void TTSSpeakFinish() {
        // The pending result is forwarded once and then reset to -1 and "", so another speech
        // finish without a new result forwards nothing.
        if (yzsControlListener != null && mType != -1) {
            yzsControlListener.analyzeFinish(mType, mResult);
            mType = -1;
            mResult = "";
        }
    }

    @Override
    public void TTSWakeUpFinish() {
        // Cancelling first ends any running recognition session before a new recording starts.
        asrOnlineManager.cancel();
        asrOnlineManager.startRecord();
    }

    @Override
    public void TTSPlayText(String text) {
        if (yzsControlListener != null) {
            yzsControlListener.startAnim();
            yzsControlListener.setPlayText(text);
        }
    }

    @Override
    public void TTSPlayFinish() {
        if (yzsControlListener != null) {
            yzsControlListener.stopAnim();
            // Focus is released only when a listener is registered and isEnd is true.
            if (isEnd) {
                ttsManager.abandonFocus();
            }
        }
    }

    @Override
    public void ASROnlineFinish() {

    }

    @Override
    public void ASROnlineFail() {
        // Clearing the pending result keeps the failure prompt's finish from forwarding an old
        // result.
        mType = -1;
        mResult = "";
        ttsManager.stopTTS();
        ttsManager.TTSPlay(mContext.getString(R.string.speech_fail));
        isEnd = true;
    }

    @Override
    public void analyzeSuccess(int type, String text) {
        // Null or empty text is ignored and any pending result stays as it was.
        if (!TextUtils.isEmpty(text)) {
            ttsManager.stopTTS();
            ttsManager.TTSPlay(text);
            mType = type;
            mResult = text;
        }
    }

    @Override
    public void startAnim() {
        if (yzsControlListener != null) {
            yzsControlListener.startAnim();
            isEnd = false;
        }
    }

    @Override
    public void stopAnim(boolean isEnd) {
        // The parameter shadows the field, so this. is needed to store it.
        this.isEnd = isEnd;
        if (yzsControlListener != null) {
            yzsControlListener.stopAnim();
        }
    }

    @Override
    public void abandonFocus() {
        if (ttsManager != null) {
            ttsManager.abandonFocus();
        }
    }

    /**
     * Copies a raw resource to fileName in bufferSize chunks; errors are logged, a copy error
     * removes the partial file, and if the file cannot be opened nothing is written.
     */
    public void writeToFile(String fileName, int id) {
        try {
            // outputStream is a shared field that each call replaces.
            outputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        InputStream inputStream = mContext.getResources().openRawResource(id);
        try {
            // The available byte count is only logged.
            int length = inputStream.available();
            Log.i("aizijia", "lenght==" + length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] buf = new byte[bufferSize];
        if (inputStream != null && outputStream != null) {
            int n;
            int count = 0;
            try {
                while ((n = inputStream.read(buf, 0, bufferSize)) != -1) {
                    outputStream.write(buf, 0, n);
                    // Running total for the log; with bufferSize 8196, a 20000-byte resource takes
                    // at least three reads, for example 8196 + 8196 + 3608.
                    count += n;
                    Log.d("aizijia", "n==" + n);
                    Log.d("aizijia", "count==" + count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written model is removed, so that the next start copies it again.
                new File(fileName).delete();
            } finally {
                try {
                    inputStream.close();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addCityList(List<String> cities) {
        // Null or empty input is ignored.
        if (cities != null && cities.size() != 0) {
            // Cities are kept even while asrOnlineManager is null, but their phrases are uploaded
            // only once the manager exists.
            cityList.addAll(cities);
            List<String> openList = new ArrayList<String>();
            for (int i = 0; i < cities.size(); i++) {
                // Each phrase is the R.string.open text followed by the city; unlike the set, this
                // list keeps duplicates from the input.
                openList.add(mContext.getString(R.string.open) + cities.get(i));
            }
            if (asrOnlineManager != null) {
                asrOnlineManager.uploadData(openList);
                Log.d(TAG, "addCityList() called with: list = [" + cityList.size() + "]");
            }
        }
    }

    /**
     * Clears only the local set; no phrases are sent to the recognizer.
     */
    public void clearCityList() {
        if (cityList != null) {
            cityList.clear();
        }
    }

    /**
     * Returns the live set rather than a copy, so callers see later changes.
     */
    public Set<String> getCityList() {
        return cityList;
    }

    public boolean isDestination() {
        return isDestination;
    }

    public void setDestination(boolean destination) {
        isDestination = destination;
    }

    public boolean isMap() {
        return isMap;
    }

    public void setMap(boolean map) {
        isMap = map;
    }

    /**
     * Afterwards no callback is forwarded, and TTSPlayFinish no longer releases focus.
     */
    public void unregisterListener() {
        if (yzsControlListener!=null){
            yzsControlListener=null;
        }
    }

    /**
     * A null listener is ignored; call unregisterListener to clear it.
     */
    public void registerListener(YZSControlListener listener) {
        if (listener!=null){
            yzsControlListener=listener;
        }

    }
}
