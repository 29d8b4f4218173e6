/*
 * Checks UserModule's fetch-and-parse paths for fans, follows, conversations and the interaction
 * feed against the test backend, after a real auto-login in the setup method. login saves
 * credentials in ConfigModule and waits for isLogin. It then attaches a listener that records each
 * message other than 25001, with {what, arg1, arg2} in got and obj in objs at matching positions.
 * next waits for a message beyond those already seen, so each request is paired with the message
 * it causes. The feed test calls the private onOperInteraction parser by reflection with
 * hand-built JSON.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.model.gson.MessageEntity;
import com.fennevex.ldriver.model.params.InteractionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** UserModule's parsing for fans, follows, messages and the interaction feed (J11-J14). */
@RunWith(RobolectricTestRunner.class)
public class UserModuleSocialTest {

    private static final String BU = "http://127.0.0.1:18080/user/";
    private final List<int[]> got = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();
    private UserModule um;

    @Before
    public void login() {
        // Saving auto-login as on, together with these credentials, lets autoLogin sign in during
        // setup.
        ConfigModule.getInstance().saveLoginInfo(true, "Ordinary", "123456", "zhangwei", "", "");
        um = UserModule.getInstance();
        um.autoLogin();
        AppRun.waitFor(um::isLogin);
        // The listener is attached only once login has completed.
        um.attachRefHandle(m -> {
            if (m.what != 25001) {  // the login's own answer
                got.add(new int[]{m.what, m.arg1, m.arg2});
                objs.add(m.obj);
            }
        });
    }

    /** Waits for the next message the module posts and returns {what, arg1, arg2}. */
    private int[] next() {
        // The size is taken before waiting, so a message that has already been returned is never
        // returned again.
        int n = got.size();
        AppRun.waitFor(() -> got.size() > n);
        return got.get(n);
    }

    @Test
    public void fansAndFollowPagesCarryTotalsAndEndWithAnEmptyPage() {
        um.getUserFans(BU + "fans?&uid=1001&tuid=1001&page=1");
        // The fans answer posts 25003 with arg1 2 and arg2 26, the page count and the total: page
        // 1 holds 18 of the 26 fans and page 2 the remaining 8.
        assertEquals("25003 2 26", str(next()));
        assertEquals(18, um.getFansEntityList().size());
        assertEquals("李娜", um.getFansEntityList().get(0).getUser().getNickname());
        um.getUserFans(BU + "fans?&uid=1001&tuid=1001&page=2");
        assertEquals("25003 2 26", str(next()));
        // Each page replaces the list rather than adding to it.
        assertEquals(8, um.getFansEntityList().size());
        um.getUserFans(BU + "fans?&uid=1001&tuid=1001&page=3");
        // A page past the end posts 25039 instead of an empty 25003.
        assertEquals(25039, next()[0]);
        um.getUserFans(BU + "fans?&uid=1002&tuid=1001&page=1");      // not the token's user
        // A uid that does not match the logged-in user is refused with 25005.
        assertEquals(25005, next()[0]);

        um.getUserFollow(BU + "follow?&uid=1001&tuid=1001&page=1");
        // Follows work the same way with their own codes: 25004 for one page of 8, 25040 past the
        // end and 25006 for another uid.
        assertEquals("25004 1 8", str(next()));
        assertEquals("1002", um.getFollowEntityList().get(0).getUser().getUid());
        um.getUserFollow(BU + "follow?&uid=1001&tuid=1001&page=2");
        assertEquals(25040, next()[0]);
        um.getUserFollow(BU + "follow?&uid=1002&tuid=1001&page=1");
        assertEquals(25006, next()[0]);
    }

    @Test
    public void conversationsDropAdminAndATalkOfOthersFails() {
        um.getUserMessage(BU + "message?&uid=1001");
        // 25007 marks the conversation list, in which each entry names the other party by to_uid
        // and nickname.
        assertEquals(25007, next()[0]);
        List<MessageEntity> list = um.getMessageEntityList();
        assertEquals(2, list.size());   // the admin's talk 3 is dropped
        assertEquals("李娜 1002 王强 1003", list.get(0).getTo_user_nickname() + " " + list.get(0).getTo_uid()
                + " " + list.get(1).getTo_user_nickname() + " " + list.get(1).getTo_uid());

        // A talk between the user and 1003 posts 25009, and its entry 1 is a message sent by the
        // user.
        um.getUserMessageList(BU + "talk?&uid=1001&talk_id=2&to_uid=1003");
        assertEquals(25009, next()[0]);
        assertEquals("很好走，注意加油", um.getMessageListEntityList().get(1).getContent());
        assertEquals("1001", um.getMessageListEntityList().get(1).getUser().getUid());
        um.getUserMessageList(BU + "talk?&uid=1001&talk_id=4&to_uid=1004");   // 李娜 and 刘洋's
        // A talk that the logged-in user is not part of posts 25010.
        assertEquals(25010, next()[0]);
    }

    @Test
    public void feedItemsWithoutImagesAreDroppedAndPageCountsPassOn() throws Exception {
        // onOperInteraction takes the body and a second String: null is passed on the first call
        // and "fans" on the second.
        Method parse = UserModule.class.getDeclaredMethod("onOperInteraction", String.class, String.class);
        parse.setAccessible(true);
        String user = "\"user\":{\"uid\":\"7\",\"name\":\"n\",\"avatar\":\"a\",\"sex\":\"1\"}";
        // Of the four items only b and c survive: z has no image at all, and a's only image has a
        // 0,0 geo.
        parse.invoke(um, "{\"code\":0,\"page_info\":{\"page_count\":3,\"page_index\":0},\"datas\":["
                + "{\"type\":\"11\",\"docid\":\"z\"," + user + "},"
                + "{\"type\":\"11\",\"docid\":\"a\",\"image\":[{\"geo\":\"0.000000,0.000000\",\"pic\":\"p\"}]," + user + "},"
                + "{\"type\":\"14\",\"docid\":\"b\",\"image\":[{\"geo\":\"116.1,40.2\",\"pic\":\"v\",\"addr\":\"x\"}]," + user + "},"
                + "{\"type\":\"2\",\"docid\":\"c\",\"image\":\"http://i\"," + user + "}]}", null);
        assertEquals(25043, next()[0]);
        // The posted obj is the page_count, 3.
        assertEquals(3, objs.get(objs.size() - 1));
        List<InteractionEntity> items = um.getInteractionEntityList();
        assertEquals(2, items.size());
        assertEquals("b v 116.1,40.2", items.get(0).getDocid() + " " + items.get(0).getImage().get(0).getPic()
                + " " + items.get(0).getImage().get(0).getGeo());
        // A plain image string is wrapped as a one-element image list whose pic is that string.
        assertEquals("c http://i n", items.get(1).getDocid() + " " + items.get(1).getImage().get(0).getPic()
                + " " + items.get(1).getUser().getName());

        // A body in the result/data/totalPage shape is also accepted when the second argument is
        // "fans", and its totalPage of 2 becomes the obj.
        parse.invoke(um, "{\"result\":true,\"data\":{\"totalPage\":2,\"list\":[{\"type\":\"1\",\"docid\":\"d\","
                + "\"image\":\"http://j\"," + user + "}]}}", "fans");
        assertEquals(25043, next()[0]);
        assertEquals(2, objs.get(objs.size() - 1));
        assertEquals(3, um.getInteractionEntityList().size());      // pages append
    }

    private static String str(int[] m) {
        return m[0] + " " + m[1] + " " + m[2];
    }
}
