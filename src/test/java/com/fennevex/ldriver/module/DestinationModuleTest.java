/*
 * Drives DestinationModule's private answer handlers with JSON and checks the codes posted and the
 * lists read from a full answer. Failed answers post 23002, whether they carry an empty lid or
 * only a message. The destination's points post 23003 of their own. A full answer posts 23001 with
 * the summary image and fills the lid, image URL, extras, special items, trips and reference
 * lines. getMoreData posts 21011 only for an empty list, and that message appears only after the
 * looper runs.
 */
package com.fennevex.ldriver.module;

import static com.fennevex.ldriver.module.LineModuleTest.answer;
import static com.fennevex.ldriver.module.LineModuleTest.record;
import static com.fennevex.ldriver.module.LineModuleTest.whats;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.fennevex.ldriver.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** DestinationModule: the destination answer and the lists read from it. */
@RunWith(RobolectricTestRunner.class)
public class DestinationModuleTest {

    @Test
    public void destinationAnswer() throws Exception {
        DestinationModule dm = DestinationModule.getInstance();
        List<Message> got = record(dm);
        // An empty lid counts as a failure: 23002 is posted and getIndexLid stays null rather than
        // empty.
        answer(dm, "onOperDestinationData", "{\"code\":1,\"summary\":{\"lid\":\"\",\"image\":\"\"}}");
        assertEquals("23002", whats(got));
        assertNull(dm.getIndexLid());
        answer(dm, "onOperDestinationData", "{\"code\":1,\"message\":\"目的地不存在\"}");
        assertEquals("23002", whats(got));
        // the destination's points have their own code, apart from a failed destination
        answer(dm, "onOperDestiantionPoint", "{\"datas\":[]}");
        assertEquals("23003", whats(got));

        answer(dm, "onOperDestinationData", "{\"summary\":{\"lid\":\"4101\",\"image\":\"http://h/g.png\"},"
                + "\"extras\":[{\"title\":\"概况\",\"desc\":\"两日自驾\"}],\"food\":[],"
                + "\"special\":[{\"name\":\"民宿\",\"desc\":\"d\",\"image\":\"i\",\"uuid\":\"u\"}],"
                + "\"refway\":[{\"lid\":\"3101\",\"line\":\"北京-承德\",\"image\":\"i\"}],"
                + "\"trip\":[{\"tripid\":8101,\"tripname\":\"第1天\"}]}");
        // The message's obj is read before whats clears the list.
        assertEquals("http://h/g.png", got.get(0).obj);
        assertEquals("23001", whats(got));
        assertEquals("4101", dm.getIndexLid());
        assertEquals("http://h/g.png", dm.getIndexUrl());
        assertEquals("两日自驾", dm.getExtrasData().get(0).getDesc());
        // 4 is "special"; an empty list (food, 1) posts 21011
        assertEquals("民宿", dm.getMoreData(4).get(0).getName());
        // A non-empty list posts nothing.
        assertEquals("", whats(got));
        assertEquals(0, dm.getMoreData(1).size());
        // 21011 is posted rather than sent at once, so it shows only after idling the looper.
        AppRun.idle(0);
        assertEquals("21011", whats(got));
        // The numeric tripid 8101 comes back through getTpipid and prints as 8101.
        assertEquals("8101 第1天", dm.getDTrip().get(0).getTpipid() + " " + dm.getDTrip().get(0).getTpipname());
        // Lines read from refway are given type 2.
        assertEquals("3101 北京-承德 2", dm.getDLine().get(0).getLid() + " " + dm.getDLine().get(0).getLine()
                + " " + dm.getDLine().get(0).getType());
    }
}
