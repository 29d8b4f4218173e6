/*
 * Feeds CommentInfoModule's private answer handler with JSON through the shared reflection helpers
 * in LineModuleTest. It also checks the message codes the module posts: a listed answer fills the
 * comment list, a status-0 answer empties it, and a request to a path the server lacks ends in a
 * failure code. whats both reads and clears the recorded messages, so each assertion sees only
 * what came after the previous one.
 */
package com.fennevex.ldriver.module;

import static com.fennevex.ldriver.module.LineModuleTest.answer;
import static com.fennevex.ldriver.module.LineModuleTest.record;
import static com.fennevex.ldriver.module.LineModuleTest.whats;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** CommentInfoModule: a list of comments (24001) or none (24002). */
@RunWith(RobolectricTestRunner.class)
public class CommentInfoModuleTest {

    @Test
    public void listOrNoList() throws Exception {
        CommentInfoModule cm = CommentInfoModule.getInstance();
        List<Message> got = record(cm);
        // create_time arrives as a string of seconds and is read back unchanged.
        answer(cm, "onOperCommentInfo", "{\"status\":\"1\",\"data\":{\"list\":[{\"id\":\"7\",\"content\":\"缆车很方便\","
                + "\"create_time\":\"1470008000\",\"userinfo\":{\"nickname\":\"王强\",\"avatar\":\"a\"}}],\"total_page\":\"1\"}}");
        assertEquals("24001", whats(got));
        assertEquals("王强: 缆车很方便 1470008000", cm.getCommentInfoList().get(0).getUserinfo().getNickname() + ": "
                + cm.getCommentInfoList().get(0).getContent() + " " + cm.getCommentInfoList().get(0).getCreate_time());

        // A status of "0" posts 24002 and leaves the list empty rather than null.
        answer(cm, "onOperCommentInfo", "{\"status\":\"0\",\"info\":\"暂无评论\"}");
        assertEquals("24002", whats(got));
        assertEquals(0, cm.getCommentInfoList().size());

        // This is a real request to an unknown path under base_api, so the test waits until any
        // message arrives; the failure is reported as 12003.
        cm.getCommentInfoForServer(LDApplication.appContext.getString(R.string.base_api) + "nowhere", new HashMap<String, String>());
        AppRun.waitFor(() -> !got.isEmpty());
        assertEquals("12003", whats(got));
    }
}
