/*
 * Checks which TTSListener callbacks close each utterance. The wake prompt, or a speech started
 * after setWakeup(true), ends with TTSWakeUpFinish. Other speech ends with TTSSpeakFinish, and
 * every utterance is followed by TTSPlayFinish. AppRun.idle gives each utterance time to end
 * before the next one starts.
 */
package com.fennevex.azjspeech.module;

import static org.junit.Assert.assertEquals;

import com.fennevex.ldriver.AppRun;
import com.unisound.client.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wake prompt's end starts listening; any other speech's end hands on the result. */
@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {

    @Test
    public void wakeupFlag_usedOncePerPrompt() {
        final List<String> ends = new ArrayList<String>();
        TTSManager tts = new TTSManager(RuntimeEnvironment.getApplication());
        tts.setTtsListener(new TTSListener() {
            public void TTSWakeUpFinish() { ends.add("wake"); }
            public void TTSSpeakFinish() { ends.add("speak"); }
            public void TTSPlayFinish() { ends.add("end"); }
            public void TTSPlayText(String text) { }
        });
        tts.TTSPlayWake();
        AppRun.idle(1000);
        tts.TTSPlay("好的");
        AppRun.idle(400);
        // setWakeup(true) affects only the next utterance; the 好的 after it goes back to speak and
        // end.
        tts.setWakeup(true);
        tts.stopTTS();
        tts.TTSPlay("我在");
        AppRun.idle(400);
        tts.TTSPlay("好的");
        AppRun.idle(400);
        assertEquals(Arrays.asList("我在，请说", "好的", "我在", "好的"), SpeechSynthesizer.spokenTexts());
        assertEquals(Arrays.asList("wake", "end", "speak", "end", "wake", "end", "speak", "end"), ends);
        // the listener is optional
        TTSManager quiet = new TTSManager(RuntimeEnvironment.getApplication());
        quiet.TTSPlay("好的");
        AppRun.idle(400);
        // spokenTexts keeps growing across managers, so the fifth entry is the text from this
        // second manager.
        assertEquals("好的", SpeechSynthesizer.spokenTexts().get(4));
    }
}
