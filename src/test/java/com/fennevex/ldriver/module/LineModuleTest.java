/*
 * Drives LineModule's private answer handlers with JSON and checks the codes it posts and the
 * lists it keeps. The line answer fills the lid, image, extras and trip list. Batch trip answers
 * are counted before the view-spot or hotel list is posted, while a single-trip answer posts at
 * once. A stop place is posted only when its message is the exact success text. The static helpers
 * record, answer and whats are also used by the other module tests: record captures a module's
 * messages, answer calls a private handler and runs the looper, and whats reads and clears the
 * captured codes.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.params.LineTrip.HotelEntity;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;
import com.fennevex.ldriver.model.params.StopPlaceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** LineModule: the line answer, the counting of trip answers, stop places. */
@RunWith(RobolectricTestRunner.class)
public class LineModuleTest {

    /**
     * JUnit builds a new test instance for each test, so each test attaches a fresh list to the
     * same singleton module.
     */
    private final LineModule lm = LineModule.getInstance();
    private final List<Message> got = record(lm);

    /**
     * Attaches a handler that copies each message into the returned list, since Android recycles
     * the original after dispatch.
     */
    static List<Message> record(BaseModule module) {
        List<Message> got = new ArrayList<>();
        module.attachRefHandle(m -> got.add(Message.obtain(m)));
        return got;
    }

    /** Runs a module's private handler of an answer and delivers what it posted. */
    static void answer(Object module, String method, Object... args) throws Exception {
        // Only methods declared on the module's own class are searched, and the first one whose
        // name and parameter count match is used; argument types are not checked.
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(module, args);
                // Idling the looper delivers whatever the handler posted before the caller reads
                // the list.
                AppRun.idle(0);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /**
     * Returns the codes space-separated and clears the list, so an empty string means nothing
     * arrived since the last call.
     */
    static String whats(List<Message> got) {
        StringBuilder sb = new StringBuilder();
        for (Message m : got) {
            sb.append(m.what).append(' ');
        }
        got.clear();
        return sb.toString().trim();
    }

    private static TripEntity trip(String id, String name) {
        TripEntity t = new TripEntity();
        t.setTpipid(id);
        t.setTpipname(name);
        return t;
    }

    @Test
    public void lineAnswer() throws Exception {
        answer(lm, "onOperLineData", "{\"code\":1,\"message\":\"线路不存在\"}");
        assertEquals("21017", whats(got));
        // An answer whose trip list is empty fails the same way as an error answer.
        answer(lm, "onOperLineData", "{\"summary\":{\"lid\":\"3101\"},\"trip\":[]}");
        assertEquals("21017", whats(got));

        // The trip list is reset so that getTripList afterwards holds only what this answer put
        // there.
        lm.setTripList(null);
        answer(lm, "onOperLineData", "{\"summary\":{\"lid\":\"3101\",\"image\":\"http://h/i.png\"},"
                + "\"extras\":[{\"title\":\"线路概况\",\"desc\":\"共3天\"}],"
                + "\"trip\":[{\"tripid\":\"all\",\"tripname\":\"全部\"},{\"tripid\":\"7101\",\"tripname\":\"第1天\"}]}");
        // Two messages in this order: 21004 carries the image URL, then 21002 carries the module's
        // own trip list object.
        assertEquals(21004, got.get(0).what);
        assertEquals("http://h/i.png", got.get(0).obj);
        assertEquals(lm.getTripList(), got.get(1).obj);
        assertEquals("21004 21002", whats(got));
        assertEquals("3101", lm.getLid());
        assertEquals("http://h/i.png", lm.getIndexUrl());
        assertEquals("共3天", lm.getExtraList().get(0).getDesc());
        // The "all" entry is kept in the line answer, so there are 2 trips.
        assertEquals(2, lm.getTripList().size());
        assertEquals("第1天", lm.getTripList().get(1).getTpipname());
    }

    @Test
    public void tripAnswersCountedBeforeTheListGoesOut() throws Exception {
        List<TripEntity> trips = new ArrayList<>();
        trips.add(trip("all", "全部"));
        trips.add(trip("7101", "第1天"));
        trips.add(trip("7102", "第2天"));
        lm.setTripList(trips);
        String none = "{\"code\":1,\"message\":\"行程不存在\"}";

        // view spots: the "all" answer holds none and counts nothing; 21007 after both trips
        answer(lm, "onOperTripData", true, none, 8, "");
        answer(lm, "onOperTripData", true, "{\"viewspot\":[{\"name\":\"古北水镇\",\"spotid\":\"1105\"}]}", 8, "");
        assertEquals("", whats(got));
        answer(lm, "onOperTripData", true, "{\"viewspot\":[{\"name\":\"避暑山庄\",\"geo\":\"117.9,40.9\"}]}", 8, "");
        assertEquals("21007", whats(got));
        List<ViewSpotEntity> spots = lm.getViewSpotEntityList();
        assertEquals("古北水镇", spots.get(0).getName());
        assertEquals("117.9,40.9", spots.get(1).getGeo());
        // one trip asked alone goes out at once
        answer(lm, "onOperTripData", false, "{\"viewspot\":[]}", 8, "");
        assertEquals("21007", whats(got));
        assertEquals(3, trips.size());

        // hotels: "all" is dropped from the trips, one hotel per trip, empty ones skipped
        answer(lm, "onOperTripData", true, none, 6, "全部");
        // The first hotel has an empty desc and is skipped, so 民宿 is taken as this trip's one
        // hotel and 酒店 is not.
        answer(lm, "onOperTripData", true, "{\"hotel\":[{\"desc\":\"\"},{\"desc\":\"民宿\"},{\"desc\":\"酒店\"}]}", 6, "第1天");
        assertEquals("", whats(got));
        assertEquals(2, trips.size());
        answer(lm, "onOperTripData", true, "{\"hotel\":[{\"desc\":\"山庄\"}]}", 6, "第2天");
        assertEquals("21005", whats(got));
        List<HotelEntity> hotels = lm.getHotelEntityList();
        assertEquals(2, hotels.size());
        // Each hotel's line is the trip name passed with its answer.
        assertEquals("第1天 民宿", hotels.get(0).getLine() + " " + hotels.get(0).getDesc());
        assertEquals("第2天 山庄", hotels.get(1).getLine() + " " + hotels.get(1).getDesc());
    }

    @Test
    public void stopPlaceOnlyOnItsSuccessMessage() throws Exception {
        // Shared tail of every stop-place answer; the two image URLs are in the order they should
        // come back.
        String body = ",\"addr\":\"怀柔区\",\"way\":\"右转\",\"time\":\"傍晚\",\"geo\":\"116.6,40.4\","
                + "\"images\":[{\"image\":\"http://h/a.png\"},{\"image\":\"http://h/b.png\"}]}";
        // Neither a failure code nor code 0 with a shorter message posts anything.
        answer(lm, "onOperStopPlaceData", "{\"code\":\"1\",\"message\":\"停车发呆地不存在\"" + body);
        answer(lm, "onOperStopPlaceData", "{\"code\":\"0\",\"message\":\"成功\"" + body);
        assertEquals("", whats(got));
        answer(lm, "onOperStopPlaceData", "{\"code\":\"0\",\"message\":\"查询停车发呆地详情成功\"" + body);
        // obj is taken before whats clears the list; getImage returns the first image URL.
        StopPlaceEntity e = (StopPlaceEntity) got.get(0).obj;
        assertEquals("21010", whats(got));
        assertEquals("http://h/a.png 116.6,40.4 右转 傍晚",
                e.getImage() + " " + e.getGeo() + " " + e.getWay() + " " + e.getTime());
        // a place without photos
        answer(lm, "onOperStopPlaceData", "{\"code\":\"0\",\"message\":\"查询停车发呆地详情成功\",\"images\":[]}");
        assertEquals("", ((StopPlaceEntity) got.get(0).obj).getImage());
        assertEquals("21010", whats(got));
    }
}
