/*
 * Drives speech recognition through the engine's own callback. setUp builds a manager with a
 * recording listener, then uses reflection to pull out the listener the manager registered on its
 * understander. say() feeds each phrase to that listener as a full result. The tests compare the
 * recorded callbacks, written as "code text", fail or abandon, with the expected list. Menu state
 * lives on the control from LDApplication, so tests that need a menu set it first.
 */
package com.fennevex.azjspeech.module;

import static org.junit.Assert.assertEquals;

import com.fennevex.ldriver.activity.LDApplication;
import com.unisound.client.SpeechUnderstanderListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Recognition results -> analyzer -> command code (the analyzers' branches with speech.xml). */
@RunWith(RobolectricTestRunner.class)
public class ASROnlineManagerTest {
    /**
     * Callbacks in arrival order: analyzeSuccess adds "code text", a failure adds fail, and giving
     * the audio back adds abandon.
     */
    private final List<String> got = new ArrayList<String>();
    /**
     * Counts ASROnlineFinish calls from setUp onward, and say() never resets it.
     */
    private int finished;
    private SpeechUnderstanderListener engine;
    private YZSControl control;

    @Before
    public void setUp() throws Exception {
        control = LDApplication.getYzsControl();
        ASROnlineManager asr = new ASROnlineManager(RuntimeEnvironment.getApplication());
        asr.setAsrOnlineListener(new ASROnlineListener() {
            public void startAnim() { }
            public void stopAnim(boolean now) { }
            public void ASROnlineFail() { got.add("fail"); }
            public void ASROnlineFinish() { finished++; }
            public void analyzeSuccess(int type, String text) { got.add(type + " " + text); }
            public void abandonFocus() { got.add("abandon"); }
        });
        // the engine's listener, to hand it results as the engine does
        Field f = ASROnlineManager.class.getDeclaredField("mUnderstander");
        f.setAccessible(true);
        Object understander = f.get(asr);
        // Both fields are looked up by name, so renaming mUnderstander or the understander's
        // listener makes setUp throw NoSuchFieldException.
        Field l = understander.getClass().getDeclaredField("listener");
        l.setAccessible(true);
        engine = (SpeechUnderstanderListener) l.get(understander);
    }

    /**
     * Builds the smallest payload the manager acts on: one net_asr entry with the given type and
     * text, plus an empty net_nlu array. resultParsing shows that the net_nlu array must be
     * present.
     */
    private static String result(String type, String text) throws Exception {
        JSONObject asr = new JSONObject().put("result_type", type).put("recognition_result", text);
        return new JSONObject().put("net_asr", new JSONArray().put(asr)).put("net_nlu", new JSONArray()).toString();
    }

    /** What the listener got for each phrase heard in full. */
    private List<String> say(String... phrases) throws Exception {
        got.clear();
        for (String p : phrases) {
            // Every phrase is sent under code 1201; resultParsing shows that the same result under
            // 1202 produces nothing.
            engine.onResult(1201, result("full", p));
        }
        // Returns a copy, so the got.clear() in the next call cannot empty a list a test already
        // holds.
        return new ArrayList<String>(got);
    }

    @Test
    public void personalAndInteractive_needTheOpenWord() throws Exception {
        // Each of these screens needs the open word: 我的收藏 alone and 互动 alone both fail. Two
        // wordings for photos both give 1002.
        assertEquals(Arrays.asList("1000 打开个人中心", "1001 打开我的路径", "1002 打开我的写真", "1002 打开我的照片",
                "1003 打开我的车队", "1004 打开我的收藏", "1005 打开我的据点", "1006 打开离线地图", "fail",
                "2000 打开互动频道", "fail"),
                say("打开个人中心", "打开我的路径", "打开我的写真", "打开我的照片", "打开我的车队", "打开我的收藏",
                        "打开我的据点", "打开离线地图", "我的收藏", "打开互动频道", "互动"));
    }

    @Test
    public void music() throws Exception {
        // Synonyms share a code; for example, 音量增大 and 大声点 both give 3006. The reported text is
        // the phrase as it was said.
        assertEquals(Arrays.asList("3000 播放音乐", "3000 打开收音机", "3001 上一首", "3002 下一首", "3003 暂停",
                "3004 播放", "3005 收音机列表", "3005 打开列表", "3006 音量增大", "3006 大声点", "3007 声音小一点"),
                say("播放音乐", "打开收音机", "上一首", "下一首", "暂停", "播放", "收音机列表", "打开列表", "音量增大",
                        "大声点", "声音小一点"));
    }

    @Test
    public void destinationCityAndRoute() throws Exception {
        control.addCityList(Arrays.asList("八达岭长城"));
        // a city opens only while the destination list is the menu
        assertEquals(Arrays.asList("4000 打开目的地", "fail", "fail", "5000 打开路径列表", "fail"),
                say("打开目的地", "目的地", "打开八达岭长城", "打开路径列表", "路径"));
        control.setDestination(true);
        // With the menu set, the reported text is the city name alone. 打开长城 fails because it names
        // only part of a listed city.
        assertEquals(Arrays.asList("4001 八达岭长城", "fail"), say("打开八达岭长城", "打开长城"));
    }

    @Test
    public void mapCommands_onlyInTheMapMenu() throws Exception {
        // Outside the map menu only 打开地图 works, and the map-only commands fail.
        assertEquals(Arrays.asList("6000 打开地图", "fail", "fail"), say("打开地图", "回自车", "放大地图"));
        control.setMap(true);
        // Search and go-to phrasings reduce to the place name: 搜索加油站 and 加油站在哪里 both report 加油站,
        // and both route phrasings report 天安门. 附近的加油站 keeps its full wording under its own code,
        // 6003.
        assertEquals(Arrays.asList("6001 回自车", "6002 加油站", "6002 加油站", "6003 附近的加油站", "6004 天安门",
                "6004 天安门", "6005 放大地图", "6006 缩小一点", "6007 打开车队", "6008 关闭车队",
                "6009 打开时景照片", "6010 关闭时景照片", "6011 打开路况", "6012 关闭路况"),
                say("回自车", "搜索加油站", "加油站在哪里", "附近的加油站", "我想去天安门", "去天安门怎么走", "放大地图",
                        "缩小一点", "打开车队", "关闭车队", "打开实景照片", "关闭实景照片", "打开路况", "关闭路况"));
    }

    @Test
    public void resultParsing() throws Exception {
        // punctuation dropped; a phrase no analyzer takes fails; silence gives the audio back
        assertEquals(Arrays.asList("6000 打开地图", "fail", "abandon"), say("打开，地图。", "今天天气怎么样", ""));
        // Each of the three full results above ends one session, whether it matched, failed or was
        // silent.
        assertEquals(3, finished);
        got.clear();
        engine.onResult(1201, result("partial", "打开地图"));
        engine.onResult(1201, "{\"net_asr\":[],\"net_nlu\":[]}");
        // A partial result and an empty net_asr array also end a session each, while adding
        // nothing to got.
        assertEquals(5, finished);
        engine.onResult(1201, "{\"net_asr\":[{\"result_type\":\"full\",\"recognition_result\":\"打开地图\"}]}");
        engine.onResult(1202, result("full", "打开地图"));
        // A payload without net_nlu, and a full result under code 1202, are both dropped with no
        // finish and no callback.
        assertEquals(5, finished);
        assertEquals(0, got.size());
        // an engine error ends the session as a failure
        engine.onError(-1, "network");
        assertEquals(Arrays.asList("fail"), got);
    }
}
