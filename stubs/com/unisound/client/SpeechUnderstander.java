// Stand-in for Unisound's SpeechUnderstander (the real engine can't run here): a device whose
// microphone is fed by the run. hear(phrase) is what the user says; setWakeupWords sets the words of
// the wake-up model. A recognition session (start()) reports recording start (1101); once a phrase is
// heard, speech start (1104) and end of speech (1103), or 1103 alone after VAD_TIMEOUT_MS of silence;
// stop() then ends recording (1102), gives the heard text as a net result (1201) and ends (1119).
// A wake-up session (start("wakeup")) wakes on a wake word: a result, then 3103. Events go to the main
// looper. Phrases said while nothing listens wait for the next session.
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SpeechUnderstander {
    private static final int RESULT_NET = 1201;
    private static final int RESULT_WAKEUP = 3101;
    private static final int EVENT_RECORDING_START = 1101;
    private static final int EVENT_RECORDING_STOP = 1102;
    private static final int EVENT_VAD_TIMEOUT = 1103;
    private static final int EVENT_SPEECH_START = 1104;
    private static final int EVENT_END = 1119;
    private static final int EVENT_INIT_DONE = 1129;
    private static final int EVENT_WAKEUP_SUCCESS = 3103;
    private static final String WAKEUP = "wakeup";
    private static final long VAD_TIMEOUT_MS = 5000;

    private static final LinkedList<String> microphone = new LinkedList<String>();
    private static final List<String> wakeupWords = new ArrayList<String>();
    private static final List<SpeechUnderstander> engines = new ArrayList<SpeechUnderstander>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context app;
    private final Map<Integer, Object> options = new HashMap<Integer, Object>();
    private final List<String> userWords = new ArrayList<String>();
    private SpeechUnderstanderListener listener;
    private boolean listening;
    private boolean wakeupMode;
    private String heard;
    private Runnable vadTimeout;

    public SpeechUnderstander(Context context, String appKey, String secret) {
        app = context.getApplicationContext();
        // Engines of an earlier run of the app (another Application) no longer listen.
        for (SpeechUnderstander e : new ArrayList<SpeechUnderstander>(engines)) {
            if (e.app != app) {
                e.release(0, null);
            }
        }
        engines.add(this);
    }

    /** The user says phrase: a listening wake-up engine takes a wake word, else a recognizer takes it. */
    public static void hear(String phrase) {
        for (SpeechUnderstander e : new ArrayList<SpeechUnderstander>(engines)) {
            if (e.listening && e.wakeupMode && e.isWakeupWord(phrase)) {
                e.wakeUp(phrase);
                return;
            }
        }
        for (SpeechUnderstander e : new ArrayList<SpeechUnderstander>(engines)) {
            if (e.listening && !e.wakeupMode && e.heard == null) {
                e.onHeard(phrase);
                return;
            }
        }
        microphone.add(phrase);
    }

    /** The words of the wake-up model. */
    public static void setWakeupWords(String... words) {
        wakeupWords.clear();
        wakeupWords.addAll(Arrays.asList(words));
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    public Object getOption(int key) {
        return options.get(key);
    }

    public void setListener(SpeechUnderstanderListener listener) {
        this.listener = listener;
    }

    public int init(String jsonConfig) {
        event(EVENT_INIT_DONE);
        return 0;
    }

    /** Keeps the uploaded words; for a wake-up engine they are wake words too. */
    public void uploadUserData(Map<Integer, List<String>> userData) {
        userWords.clear();
        for (List<String> words : userData.values()) {
            userWords.addAll(words);
        }
    }

    public void start() {
        begin(false);
        if (!microphone.isEmpty()) {
            onHeard(microphone.removeFirst());
        } else {
            vadTimeout = event(EVENT_VAD_TIMEOUT, VAD_TIMEOUT_MS);
        }
    }

    public void start(String tag) {
        begin(WAKEUP.equals(tag));
        if (wakeupMode && !microphone.isEmpty() && isWakeupWord(microphone.getFirst())) {
            wakeUp(microphone.removeFirst());
        }
    }

    /** Ends recording; a recognizer then reports what it heard (empty after silence) and ends. */
    public void stop() {
        if (!listening) {
            return;
        }
        listening = false;
        handler.removeCallbacksAndMessages(null);
        event(EVENT_RECORDING_STOP);
        if (!wakeupMode) {
            final String text = heard == null ? "" : heard;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(RESULT_NET, netResult(text));
                }
            });
            event(EVENT_END);
        }
    }

    public void cancel() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void release(int type, String data) {
        cancel();
        engines.remove(this);
    }

    private void begin(boolean wakeup) {
        cancel();
        listening = true;
        wakeupMode = wakeup;
        heard = null;
        event(EVENT_RECORDING_START);
    }

    private void onHeard(String phrase) {
        heard = phrase;
        handler.removeCallbacks(vadTimeout);
        event(EVENT_SPEECH_START);
        event(EVENT_VAD_TIMEOUT);
    }

    private boolean isWakeupWord(String phrase) {
        return wakeupWords.contains(phrase) || userWords.contains(phrase);
    }

    private void wakeUp(final String word) {
        listening = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(RESULT_WAKEUP, wakeupResult(word));
            }
        });
        event(EVENT_WAKEUP_SUCCESS);
    }

    private void event(int type) {
        event(type, 0);
    }

    private Runnable event(final int type, long delayMs) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(type, 0);
                }
            }
        };
        handler.postDelayed(r, delayMs);
        return r;
    }

    private static String netResult(String text) {
        try {
            JSONObject asr = new JSONObject();
            asr.put("result_type", "full");
            asr.put("recognition_result", text);
            JSONObject result = new JSONObject();
            result.put("net_asr", new JSONArray().put(asr));
            result.put("net_nlu", new JSONArray());
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String wakeupResult(String word) {
        try {
            JSONObject asr = new JSONObject();
            asr.put("result_type", "full");
            asr.put("recognition_result", word);
            return new JSONObject().put("local_asr", new JSONArray().put(asr)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
