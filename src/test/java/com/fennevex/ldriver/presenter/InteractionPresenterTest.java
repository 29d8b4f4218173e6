/*
 * Tests two separate parts of InteractionPresenter. First, getDetail routes each item type to a
 * screen, which is read back from Robolectric's record of intents started by the activity. Second,
 * the feed is paged in channel mode and in user mode, and this is counted through the view's
 * notify and setNoMoreData calls. Both the presenter and the assertions read the interaction list
 * held by the UserModule singleton, so it carries over between calls unless it is cleared.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.listener.view.IInteractionView;
import com.fennevex.ldriver.model.params.InteractionEntity;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** InteractionPresenter: item-type routing and the feed's pages in channel and user mode (J13, J14). */
@RunWith(RobolectricTestRunner.class)
public class InteractionPresenterTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * The same activity is the presenter's context and the source of the started intents that are
     * checked.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private InteractionPresenter presenter(String type, String uid) {
        IInteractionView view = (IInteractionView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInteractionView.class}, (p, m, args) -> {
                    // Only these two methods are recorded: notify as the size of its list and
                    // setNoMoreData as "end". Other calls are ignored, so they cannot affect the
                    // counts.
                    if (m.getName().equals("notify")) {
                        calls.add("notify " + ((List<?>) args[0]).size());
                    } else if (m.getName().equals("setNoMoreData")) {
                        calls.add("end");
                    }
                    return null;
                });
        return new InteractionPresenter(activity, view, type, uid);
    }

    private String await(int n) {
        AppRun.waitFor(() -> calls.size() >= n);
        AppRun.idle(50);
        return String.join(", ", calls);
    }

    /**
     * Fills type, docid, a title of "t" plus the type, and a fixed URL. Returns the intent started
     * right away, or null if nothing was started synchronously.
     */
    private Intent open(InteractionPresenter p, String type, String docid) {
        InteractionEntity e = new InteractionEntity();
        e.setType(type);
        e.setDocid(docid);
        e.setTitle("t" + type);
        e.setUrl("http://u");
        p.getDetail(type, e);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String show(Intent i) {
        // Strips the component down to its simple class name, then appends only these six extras,
        // in this order, so other extras do not change the string.
        StringBuilder sb = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String k : new String[]{"lid", "spotid", "type", "title", "name", "url"}) {
            if (i.hasExtra(k)) {
                sb.append(' ').append(k).append('=').append(i.getStringExtra(k));
            }
        }
        return sb.toString();
    }

    @Test
    public void eachItemTypeOpensItsScreen() {
        InteractionPresenter p = presenter(null, null);
        assertEquals("LineActivity lid=3101 title=t1", show(open(p, "1", "3101")));
        assertEquals("DestinationActivity lid=4101 title=t2", show(open(p, "2", "4101")));
        // Types 3 and 4 both open WatchActivity and differ only in the type extra, "type" or
        // "point".
        assertEquals("WatchActivity spotid=1101 type=type name=t3", show(open(p, "3", "1101")));
        assertEquals("WatchActivity spotid=2101 type=point name=t4", show(open(p, "4", "2101")));
        assertEquals("ExtraActivity lid=5101 type=9", show(open(p, "13", "5101")));
        assertEquals("WebActivity title=t17 url=http://u", show(open(p, "17", "")));
        // Type 16 starts no screen at all.
        assertNull(open(p, "16", "1"));

        // Types 11 and 14 fetch their detail before opening a screen, so the intent comes later
        // and is awaited with peek before it is taken.
        assertNull(open(p, "11", "6101"));      // photos: the detail is fetched first
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("PhotosDetailsActivity", show(shadowOf(activity).getNextStartedActivity()));
        assertNull(open(p, "14", "6104"));      // a video
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("MediaPlayerVideoActivity url=http://127.0.0.1:18080/files/radio1.wav",
                show(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void channelPagesEndAtThePageCountAndAnotherChannelStartsAtItsFirstPage() {
        InteractionPresenter p = presenter(null, null);
        p.getInteractionData("0");
        // notify carries the whole list so far, so 6 and then 12 mean two pages of 6 have been
        // added.
        assertEquals("notify 6", await(1));
        p.loadMore();
        assertEquals("notify 6, notify 12", await(2));
        p.loadMore();   // the last page
        // On the last page "end" comes before the final notify, and the list reaches 14.
        assertEquals("notify 6, notify 12, end, notify 14", await(4));
        assertFalse(p.isHasMore());
        // Past the end, loadMore only repeats "end".
        p.loadMore();
        assertEquals("notify 6, notify 12, end, notify 14, end", await(5));

        calls.clear();
        // Without this clear, the second channel's rows would be added onto the 14 already held.
        UserModule.getInstance().clearInteractionList();    // as a channel pick does
        p.getInteractionData("2");
        assertEquals("notify 2", await(1));
    }

    @Test
    public void userPagesCountFromOneAndPutTheUserFirst() {
        // User mode needs a logged-in user, so the login is done before the presenter is built.
        ConfigModule.getInstance().saveLoginInfo(true, "Ordinary", "123456", "zhangwei", "", "");
        UserModule.getInstance().autoLogin();
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());
        InteractionPresenter p = presenter("fans", "1002");
        p.getUserCenter("1002");
        AppRun.waitFor(() -> calls.size() >= 1);
        List<InteractionEntity> list = UserModule.getInstance().getInteractionEntityList();
        // The first entry is the user, with no docid, followed by that user's items, 7 entries in
        // all.
        assertEquals("李娜 null", list.get(0).getUser().getName() + " " + list.get(0).getDocid());
        assertEquals(7, list.size());
        p.loadMore();
        // The second page adds one entry (7 to 8); the next loadMore ends paging.
        AppRun.waitFor(() -> UserModule.getInstance().getInteractionEntityList().size() == 8);
        p.loadMore();
        AppRun.waitFor(() -> calls.contains("end"));
    }
}
