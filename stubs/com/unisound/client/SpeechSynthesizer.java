// Stand-in for Unisound's SpeechSynthesizer (the real engine can't run here): a device with no
// sound. playText reports playing start (2106) and, after the time the text takes to say, playing
// end (2107) on the main looper, and keeps every text it spoke (spokenTexts) for a run to read.
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static final int EVENT_INIT_FINISH = 2101;
    private static final int EVENT_PLAYING_START = 2106;
    private static final int EVENT_PLAYING_END = 2107;
    private static final int EVENT_STOP = 2111;
    private static final int EVENT_RELEASE = 2112;
    /** Speaking time per character, about five Chinese characters a second. */
    private static final long MS_PER_CHAR = 200;

    private static final List<String> spoken = new ArrayList<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> options = new HashMap<Integer, Object>();
    private SpeechSynthesizerListener listener;
    private boolean playing;

    public SpeechSynthesizer(Context context, String appKey, String secret) {
    }

    /** Every text spoken so far, oldest first (a run may clear it). */
    public static List<String> spokenTexts() {
        return spoken;
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    public void setTTSListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int init(String jsonConfig) {
        report(EVENT_INIT_FINISH);
        return 0;
    }

    public void playText(final String text) {
        stop();
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                spoken.add(text);
                if (listener != null) {
                    listener.onEvent(EVENT_PLAYING_START);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playing = false;
                if (listener != null) {
                    listener.onEvent(EVENT_PLAYING_END);
                }
            }
        }, text == null ? 0 : text.length() * MS_PER_CHAR);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (playing) {
            playing = false;
            report(EVENT_STOP);
        }
    }

    public void release(int type, String data) {
        stop();
        report(EVENT_RELEASE);
    }

    private void report(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
