/*
 * Tests IFansOrFollowPresenter for a logged-in user by recording every call it makes on a proxied
 * ILineDestinationView, then comparing the whole sequence as one string. The fans list is expected
 * to arrive as a page of 18 and then a page of 8. The follow list fits in one page of 8. One test
 * bypasses the network and feeds ready-made answers into UserModule through its private result
 * handlers, to check that pages stored from one answer are shown in turn. The calls list is
 * cleared only where a test asks for it, so each assertion also covers the calls that came before
 * it.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.listener.view.line.ILineDestinationView;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** IFansOrFollowPresenter's local pages of 18, page totals and ends (J11). */
@RunWith(RobolectricTestRunner.class)
public class IFansOrFollowPresenterTest {

    /** The view calls, as "method size-of-list-or-arg". */
    private final List<String> calls = new ArrayList<>();

    /**
     * Saves the login info, runs autoLogin and blocks until isLogin is true, so the presenter's
     * requests are made as this user.
     */
    private IFansOrFollowPresenter presenter(String username) {
        ConfigModule.getInstance().saveLoginInfo(true, "Ordinary", "123456", username, "", "");
        UserModule.getInstance().autoLogin();
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());
        ILineDestinationView view = (ILineDestinationView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILineDestinationView.class}, (p, m, args) -> {
                    // Only the first argument is kept, and it is null for methods that take none.
                    // A list is reduced to its size, so "notifyDataSetChanged 18" means an 18-row
                    // list.
                    Object a = args == null ? null : args[0];
                    calls.add(m.getName() + " " + (a instanceof List ? ((List<?>) a).size() : a));
                    // Every view method is answered with null.
                    return null;
                });
        return new IFansOrFollowPresenter(RuntimeEnvironment.getApplication(), view);
    }

    /**
     * Waits for at least n calls, then idles 50 ms so that any call beyond n also lands and fails
     * the exact-match assertion. The result covers every call since the last clear.
     */
    private String await(int n) {
        AppRun.waitFor(() -> calls.size() >= n);
        AppRun.idle(50);
        return String.join(", ", calls);
    }

    @Test
    public void fansLoadMoreAppendsThePageAfterARefreshAndStopsAtTheTotal() {
        IFansOrFollowPresenter p = presenter("zhangwei");
        p.getFansOrFollowListData("fans");
        assertEquals("notifyDataSetChanged 18", await(1));
        p.loadMore("fans");
        // The first call is still listed because calls was not cleared: 18 rows and then 8 more,
        // 26 fans in all.
        assertEquals("notifyDataSetChanged 18, prohibitUp false, pullLoadingMyFans 8", await(3));
        calls.clear();
        p.loadMore("fans");
        // After the short page of 8, a further loadMore only toasts and adds no rows.
        assertEquals("showToast 没有更多数据了", await(1));
        calls.clear();
        p.refresh("fans");
        // A refresh disables pull-up, shows the first 18 again and resets the page, so the next
        // loadMore brings the same 8 again.
        assertEquals("prohibitUp true, pullRefreshMyFans 18", await(2));
        calls.clear();
        p.loadMore("fans");
        assertEquals("prohibitUp false, pullLoadingMyFans 8", await(2));
    }

    @Test
    public void oneFollowPageEndsAtOnceThenFansPageFromTheirOwnFirstKey() {
        IFansOrFollowPresenter p = presenter("zhangwei");
        p.getFansOrFollowListData("follow");
        // The follow list is one 8-row page, so pull-up is turned off as soon as it arrives.
        assertEquals("notifyDataSetChanged 8, prohibitUp false", await(2));
        p.loadMore("follow");
        assertEquals("notifyDataSetChanged 8, prohibitUp false, showToast 没有更多数据了", await(3));
        calls.clear();
        // Fans paging starts from its own first page, unaffected by the follow list having reached
        // its end.
        p.getFansOrFollowListData("fans");
        assertEquals("notifyDataSetChanged 18", await(1));
        p.loadMore("fans");
        assertEquals("notifyDataSetChanged 18, prohibitUp false, pullLoadingMyFans 8", await(3));
    }

    /** A server answer that holds all n users at once (total pages of 18), as UserModule parses it. */
    private static void answer(boolean fans, int n) throws Exception {
        // Item i uses i as its uid and its follow ids, so the n users are all distinct.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            items.append(i == 0 ? "" : ",").append("{\"isFollowed\":false,\"who_follow\":\"").append(i)
                    .append("\",\"follow_who\":\"").append(i).append("\",\"user\":{\"uid\":\"").append(i)
                    .append("\",\"avatar\":\"\",\"nickname\":\"n\",\"sex\":\"1\",\"signature\":\"\"}}");
        }
        // Calls the private result handler by reflection, as if the server had sent this body.
        Method parse = UserModule.class.getDeclaredMethod(fans ? "onOperGetFansResult" : "onOperGetFollowResult", String.class);
        parse.setAccessible(true);
        // total_page is n divided by 18 rounded up: for n = 40 it is 57 / 18 = 3.
        parse.invoke(UserModule.getInstance(), "{\"result\":true,\"data\":{\"totalCount\":\"" + n + "\",\"total_page\":"
                + (n + 17) / 18 + ",\"" + (fans ? "fans" : "following") + "\":[" + items + "]}}");
    }

    @Test
    public void pagesStoredFromOneAnswerAreShownInTurnUpToTheLast() throws Exception {
        IFansOrFollowPresenter p = presenter("zhangwei");
        answer(true, 40);
        answer(false, 40);
        // Waits for the two calls the answers themselves cause, then drops them so only the
        // loadMore calls are compared.
        await(2);
        calls.clear();
        p.loadMore("fans");
        p.loadMore("fans");
        p.loadMore("follow");
        p.loadMore("follow");
        // 40 users give pages of 18, 18 and 4. The two loadMore calls per list show the second
        // page and then the 4-row last page.
        assertEquals("pullLoadingMyFans 18, pullLoadingMyFans 4, prohibitUp false, pullLoadingFollow 18, pullLoadingFollow 4",
                await(5));
    }

    @Test
    public void noFansShowsNoData() {
        // This user has no fans: the refresh gets a null list, and then noData is called.
        IFansOrFollowPresenter p = presenter("liuyang");
        p.getFansOrFollowListData("fans");
        assertEquals("pullRefreshMyFans null, noData null", await(2));
    }
}
