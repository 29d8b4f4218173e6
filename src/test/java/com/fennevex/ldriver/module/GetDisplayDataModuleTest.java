/*
 * Sends real requests through GetDisplayDataModule and waits for the codes it posts. The channel
 * answer fills the data list and page info and upserts rows into the database; the music list is
 * sorted by numeric VINDEX and tracks a play index; city answers accumulate until cleared. A
 * handler attached before each test copies every message into received. await takes the first
 * message with a wanted code and drops it along with everything before it, so later awaits see
 * only newer messages.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.db.DataOperation;
import com.fennevex.ldriver.model.gson.City;
import com.fennevex.ldriver.model.gson.MusicListEntity;
import com.fennevex.ldriver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Parsing of the channel, music and city answers, and the database upsert of channel rows. */
@RunWith(RobolectricTestRunner.class)
public class GetDisplayDataModuleTest {

    /**
     * Each message is copied with Message.obtain, because Android recycles the handler's message
     * after dispatch.
     */
    private final List<Message> received = new ArrayList<>();
    private GetDisplayDataModule module;

    @Before
    public void listen() {
        module = GetDisplayDataModule.getInstance();
        module.attachRefHandle(m -> received.add(Message.obtain(m)));
    }

    @Test
    public void channelAnswerUpsertsRowsByLidTypeAndCity() throws Exception {
        DataOperation db = DataOperation.getInstance();
        // Two rows share lid 4101 in different cities; only the 010 row may change, which shows
        // the upsert is keyed by lid, type and city together.
        db.insertLineOrDestination(row("4101", "旧标题", "010"));
        db.insertLineOrDestination(row("4101", "上海的同号行", "021"));
        module.getChannelContentForServer(str(R.string.base_api) + str(R.string.channel_url), channel("1"), "1", "010", false);
        Message m = await(21001, 12002);
        assertEquals(21001, m.what);
        assertEquals("1", m.obj);
        // 18 matches the pageSize sent by channel(), and the page info for type "1" is then 2.
        assertEquals(18, module.getDatasLists().size());
        assertEquals(Integer.valueOf(2), module.getPageInfoList().get("1"));
        assertEquals(18, db.queryLineAndDestinationDatas("1", "010").size());
        assertEquals("古北水镇", db.queryLineOrDestinationData("4101", "1", "010").getTitle());
        assertEquals("上海的同号行", db.queryLineOrDestinationData("4101", "1", "021").getTitle());
        // a list screen's load answers with 21006; a failed request with 12002
        module.getChannelContentForServer(str(R.string.base_api) + str(R.string.channel_url), channel("2"), "2", "010", true);
        assertEquals(21006, await(21006, 21001, 12002).what);
        module.getChannelContentForServer(str(R.string.base_api) + "nowhere", channel("1"), "1", "010", false);
        assertEquals(12002, await(21001, 12002).what);
        // so is an answer that does not parse
        LineModuleTest.answer(module, "onOperLineData", "<html>", "1", "010", false);
        assertEquals(12002, await(21001, 12002).what);
    }

    @Test
    public void musicListSortsByVindexNumberAndTracksThePlayIndex() {
        assertNull(module.getPlayInfo());
        module.getMusicList(str(R.string.get_music_list));
        assertEquals(21013, await(21013, 12003).what);
        List<MusicListEntity> list = module.getmMusicList();
        // Numeric order: a string sort would give "10 12 3".
        assertEquals("3 10 12", list.get(0).getVINDEX() + " " + list.get(1).getVINDEX() + " " + list.get(2).getVINDEX());
        assertEquals("周末去哪儿", module.getPlayInfo().getTOPIC());
        // Setting the play index posts 21014 with the new topic as obj and changes getPlayInfo to
        // match.
        module.setPlayIndex(2);
        assertEquals("草原星空夜", await(21014).obj);
        assertEquals("草原星空夜", module.getPlayInfo().getTOPIC());
        module.getMusicList(str(R.string.base_api) + "nowhere");
        assertEquals(12003, await(21013, 12003).what);
    }

    @Test
    public void cityAnswersAccumulateWithMunicipalitiesNamedAsCities() {
        String url = str(R.string.base_api) + str(R.string.get_location_city_url) + "pid=";
        module.getLocationCity(url + "11");
        await(21012);
        // The second answer is added to the first list rather than replacing it.
        module.getLocationCity(url + "13");
        await(21012);
        StringBuilder names = new StringBuilder();
        for (City c : module.getCityList()) {
            names.append(c.getNAME()).append(c.getCODE()).append(' ');
        }
        // Beijing appears as the city 北京市 with code 010, followed by the three pid 13 cities in
        // the order they arrived.
        assertEquals("北京市010 石家庄市0311 承德市0314 保定市0312 ", names.toString());
        module.clearCityList();
        // Clearing leaves the list null, not empty.
        assertNull(module.getCityList());
    }

    /** Waits for the next message with one of these codes and returns it. */
    private Message await(int... codes) {
        // A one-element array lets the lambda store its result while the variable itself stays
        // effectively final.
        Message[] found = new Message[1];
        AppRun.waitFor(() -> {
            // Messages are scanned in arrival order and the scan stops at the first one whose code
            // is wanted, whichever of the codes it matches.
            for (Message m : received) {
                for (int c : codes) {
                    if (m.what == c) {
                        found[0] = m;
                    }
                }
                if (found[0] != null) {
                    break;
                }
            }
            return found[0] != null;
        });
        // Drops the found message and all earlier ones, so a later await cannot return a message
        // that arrived before this one.
        received.subList(0, received.indexOf(found[0]) + 1).clear();
        return found[0];
    }

    /**
     * Request parameters for one channel page: city 010, page 0, 18 items per page.
     */
    private static Map<String, String> channel(String type) {
        Map<String, String> p = new HashMap<>();
        p.put("channelType", type);
        p.put("tag", "");
        p.put("city", "010");
        p.put("pageIndex", "0");
        p.put("pageSize", "18");
        return p;
    }

    /**
     * Builds a database row with TYPE "1", the channel type the tests query.
     */
    private static Map<String, String> row(String lid, String title, String city) {
        Map<String, String> p = new HashMap<>();
        p.put("LID", lid);
        p.put("TITLE", title);
        p.put("TYPE", "1");
        p.put("CITY", city);
        p.put("IMAGE", "x.png");
        return p;
    }

    private static String str(int id) {
        return LDApplication.appContext.getString(id);
    }
}
