/*
 * Robolectric tests for the social screens: fans and follows, conversations, the interaction feed,
 * one user's posts and the two-level city picker. Helpers sign a user in from saved credentials,
 * send a synthetic finger drag, count items so that a null adapter counts as zero, tap rows
 * through adapter-built views, and read city names or a header avatar. The tests check paging by
 * item counts after pulls down and up, the intents each tap starts, and city picks that pass back
 * to the feed through receiveResult. Login state is held in the UserModule singleton, so a login
 * persists for the rest of the test.
 */
package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.fennevex.ldriver.activity.CityActivity;
import com.fennevex.ldriver.activity.InteractionActivity;
import com.fennevex.ldriver.activity.MessageActivity;
import com.fennevex.ldriver.activity.MessageDetailsActivity;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.activity.user.FansOrFollowListActivity;
import com.fennevex.ldriver.model.gson.CityEntity;
import com.fennevex.ldriver.model.gson.FansEntity;
import com.fennevex.ldriver.model.gson.MessageListEntity;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** J11-J15: fans and follows, messages, the interaction feed, one user's posts, the city picker. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /** Logs a user in as the app does at start: saved credentials, then UserModule.autoLogin. */
    static void login(String username) {
        // Stores the remember flag, login type, password and user name in ConfigModule; autoLogin
        // then signs in from what is stored there.
        ConfigModule.getInstance().saveLoginInfo(true, "Ordinary", "123456", username, "", "");
        UserModule.getInstance().autoLogin();
        // Only isLogin is checked here, so which user is signed in is not compared.
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());
    }

    /** A finger dragged dy pixels over v. */
    static void drag(View v, float dy) {
        // Sends DOWN at the view's centre, then 20 MOVE events 1 ms apart each dy/20 further, then
        // UP at the full dy; dy = -600 moves in steps of -30 px, an upward pull.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, x, y + dy, 0));
        // A second of scheduler time lets the refresh animation and the load it starts run.
        AppRun.idle(1000);
    }

    static int count(AdapterView<?> list) {
        // A null adapter counts as 0, so waits can poll before the screen has set its adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static void tapRow(AdapterView<?> list, int position) {
        // The row is built from the adapter rather than taken from the laid-out children, so a row
        // off screen, such as position 20 in a list of 26, can still be tapped.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static String names(StickyListHeadersListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are cast to CityEntity; each name gets a space before it and trim drops the
            // first, so two items give "北京市 广东省".
            sb.append(' ').append(((CityEntity) list.getAdapter().getItem(i)).getNAME());
        }
        return sb.toString().trim();
    }

    static ImageView headerIcon(RecyclerView rv) {
        // Returns null while position 0 is not bound, such as after a scroll away, and
        // isDefaultIcon counts null as default, so a wait keeps polling until the header is bound
        // with another image.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        return h == null ? null : (ImageView) h.itemView.findViewById(R.id.img_icon);
    }

    static boolean isDefaultIcon(ImageView v) {
        // The check compares the resource id the drawable was created from with the default icon.
        return v == null || shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.default_icon;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fans load 18 on page 1 and 8 more on page 2; a pull down returns to 18, and a row on page 2
     * opens that user's posts.
     */
    @Test
    public void j11_fansPagedWithRefreshAndLoadMore_tapOpensUsersPosts() {
        login("zhangwei");
        FansOrFollowListActivity a = AppRun.start(FansOrFollowListActivity.class, new Intent().putExtra("type", "fans"));
        AdapterView<?> grid = a.findViewById(R.id.content_view);
        View pull = a.findViewById(R.id.refresh_view);
        AppRun.waitFor(() -> count(grid) == 18);
        assertEquals("粉丝", text(a, R.id.tv_title));
        assertTrue(AppRun.texts(grid).startsWith("李娜 | 王强 | 刘洋"));

        StringBuilder footer = new StringBuilder();
        ((TextView) ((ViewGroup) ((ViewGroup) pull).getChildAt(2)).getChildAt(0)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int a) { }
            public void onTextChanged(CharSequence s, int st, int b, int c) { }
            public void afterTextChanged(Editable s) { footer.append(s).append(' '); }
        });
        // Selecting the last row puts the list at its end, so the upward drag reaches load more
        // instead of scrolling.
        grid.setSelection(17);
        drag(pull, -600);   // pull up: page 2
        AppRun.waitFor(() -> count(grid) == 26);
        AppRun.waitFor(() -> footer.toString().endsWith("上拉加载更多 "));
        assertTrue(footer.toString(), footer.toString().contains("正在加载... 加载成功"));
        assertEquals("车友22", ((FansEntity) grid.getItemAtPosition(25)).getUser().getNickname());

        // Selecting row 0 puts the list at its top, so the downward drag triggers a refresh.
        grid.setSelection(0);
        drag(pull, 600);    // pull down: back to page 1
        AppRun.waitFor(() -> count(grid) == 18);
        grid.setSelection(17);
        drag(pull, -600);
        AppRun.waitFor(() -> count(grid) == 26);

        tapRow(grid, 20);   // 车友17, on page 2
        // The intent must carry the tapped user's uid and the list type "fans".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InteractionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1026", next.getStringExtra("uid"));
        assertEquals("fans", next.getStringExtra("type"));

        FansOrFollowListActivity f = AppRun.start(FansOrFollowListActivity.class, new Intent().putExtra("type", "follow"));
        AdapterView<?> fgrid = f.findViewById(R.id.content_view);
        AppRun.waitFor(() -> count(fgrid) == 8);
        assertEquals("关注", text(f, R.id.tv_title));
    }

    @Test
    public void j12_conversationsWithoutAdmin_tapOpensConversation() {
        login("zhangwei");
        MessageActivity a = AppRun.start(MessageActivity.class, new Intent().putExtra("Type", "message"));
        ListView list = a.findViewById(R.id.message_list);
        AppRun.waitFor(() -> count(list) > 0);
        // The extra idle lets the rows finish binding before their texts are read.
        AppRun.idle(100);
        // The shown rows; "新" marks unread talks, which depends on what was read before.
        assertEquals("李娜 | 早上七点，望京集合 | 王强 | 很好走，注意加油", AppRun.texts(list).replace(" 新 |", "").replaceAll(" \\|$", ""));

        tapRow(list, 0);
        AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        MessageDetailsActivity d = AppRun.next(a);
        assertEquals("李娜", text(d, R.id.tv_title));
        ListView talk = d.findViewById(R.id.message_list);
        assertEquals(3, count(talk));
        // Messages are listed in order, and the last one matches the preview shown in the
        // conversation row.
        assertEquals("周末去古北水镇吗？", ((MessageListEntity) talk.getItemAtPosition(0)).getContent());
        assertEquals("早上七点，望京集合", ((MessageListEntity) talk.getItemAtPosition(2)).getContent());
    }

    @Test
    public void j13_feedPagedByChannelAndCity_openItem() {
        // No login here: the feed opens on its default city and all channels.
        InteractionActivity a = AppRun.start(InteractionActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.test_recycler_view);
        AppRun.waitFor(() -> count(rv) == 6);   // 北京市, all channels, page 1 of 3
        AppRun.idle(100);
        // Reads the time text of the first bound holder; the regex only checks the shape of the
        // day and time.
        String time = ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.matches("2016-08-0\\d \\d\\d:\\d\\d"));   // the server's display text
        // Scrolling far past the end triggers load more, taking the feed from 6 to 12 items.
        rv.scrollBy(0, 5000);
        AppRun.waitFor(() -> count(rv) == 12);
        // The list goes back to the top before autoRefresh, since a pull starts there; the refresh
        // resets it to page 1 with 6 items.
        rv.scrollToPosition(0);     // a pull starts at the top
        AppRun.idle(100);
        ((PtrFrameLayout) a.findViewById(R.id.test_recycler_view_frame)).autoRefresh();
        AppRun.waitFor(() -> count(rv) == 6);
        AppRun.idle(100);
        rv.scrollBy(0, 5000);
        AppRun.waitFor(() -> count(rv) == 12);

        a.findViewById(R.id.spinner).performClick();
        ListView channels = a.findViewById(R.id.ll_channel_list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_channel).getVisibility());
        // The channel panel lists 9 channels; tapping row 2 filters the feed down to 2 items and
        // shows the channel's name on the spinner.
        assertEquals(9, count(channels));
        tapRow(channels, 2);    // 目的地
        AppRun.waitFor(() -> count(rv) == 2);
        assertEquals("目的地", text(a, R.id.spinner));

        a.findViewById(R.id.tv_location_city).performClick();
        // Keeps the start-for-result intent so the picker's result can be delivered back with
        // receiveResult.
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        CityActivity c = AppRun.next(a);
        StickyListHeadersListView cities = c.findViewById(R.id.lv_main);
        AppRun.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 5);
        // Row 3 of the 5 provinces has a single city, so the second level lists one item.
        tapRow(cities.getWrappedList(), 3);     // 上海市 (B G H S Z)
        AppRun.waitFor(() -> cities.getAdapter().getCount() == 1);
        tapRow(cities.getWrappedList(), 0);     // 上海市
        assertTrue(c.isFinishing());
        // receiveResult passes the picker's result code and intent back to the feed, which then
        // shows the new city and reloads its list.
        shadowOf(a).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("上海市", text(a, R.id.tv_location_city));
        AppRun.waitFor(() -> count(rv) == 3);
        AppRun.idle(100);
        assertTrue(AppRun.texts(rv).startsWith("朱家角 | 刘洋"));

        // The first item's root view is clicked and must open the destination screen with the
        // item's lid.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4151", open.getStringExtra("lid"));

        // a city with no posts: the no-data label, and the last city's cells are gone
        a.findViewById(R.id.tv_location_city).performClick();
        pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        CityActivity c2 = AppRun.next(a);
        StickyListHeadersListView cities2 = c2.findViewById(R.id.lv_main);
        AppRun.waitFor(() -> cities2.getAdapter() != null && cities2.getAdapter().getCount() == 5);
        // Row 1 lists two cities; row 0 of those has no posts, so the no-data label shows and the
        // feed holds 0 items.
        tapRow(cities2.getWrappedList(), 1);    // 广东省
        AppRun.waitFor(() -> cities2.getAdapter().getCount() == 2);
        tapRow(cities2.getWrappedList(), 0);    // 广州市
        shadowOf(a).receiveResult(pick, shadowOf(c2).getResultCode(), shadowOf(c2).getResultIntent());
        AppRun.waitFor(() -> a.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("广州市", text(a, R.id.tv_location_city));
        assertEquals(0, count(rv));
    }

    /**
     * With a uid the feed shows one user's posts, with a header row first: 1 + 6 items on page 1,
     * and one more on page 2.
     */
    @Test
    public void j14_oneUsersPostsWithHeaderPaged() {
        login("zhangwei");
        InteractionActivity a = AppRun.start(InteractionActivity.class,
                new Intent().putExtra("type", "fans").putExtra("uid", "1002"));
        RecyclerView rv = a.findViewById(R.id.test_recycler_view);
        AppRun.waitFor(() -> count(rv) == 7);   // header + page 1 (6)
        AppRun.idle(100);
        assertTrue(AppRun.texts(rv).startsWith("李娜 | 古北水镇 | 李娜"));
        // In this mode the channel spinner is disabled and the city picker is hidden.
        assertFalse(a.findViewById(R.id.spinner).isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_location_city).getVisibility());
        // The avatar loads after the header binds, so the wait runs until the header shows an
        // image other than the default.
        AppRun.waitFor(() -> !isDefaultIcon(headerIcon(rv)));   // the user's avatar
        rv.scrollBy(0, 5000);
        AppRun.waitFor(() -> count(rv) == 8);   // page 2: 古镇联游线
        AppRun.idle(100);
        assertTrue(AppRun.texts(rv).contains("古镇联游线"));
        // Scrolling back rebinds the header, and the avatar must still not be the default.
        rv.scrollToPosition(0);
        AppRun.idle(100);
        assertFalse(isDefaultIcon(headerIcon(rv)));
        ((PtrFrameLayout) a.findViewById(R.id.test_recycler_view_frame)).autoRefresh();
        AppRun.waitFor(() -> count(rv) == 7);
        AppRun.idle(100);
        assertTrue(AppRun.texts(rv).startsWith("李娜 | 古北水镇 | 李娜"));
    }

    @Test
    public void j15_cityPickerSortedIndexedTwoLevels() {
        // The first level lists 5 provinces sorted by initial; row taps open the cities of one
        // province, back returns to the provinces, and tapping a city ends the picker with a
        // result.
        CityActivity c = AppRun.start(CityActivity.class, new Intent().putExtra("type", "1"));
        StickyListHeadersListView list = c.findViewById(R.id.lv_main);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("北京市 广东省 河北省 上海市 浙江省", names(list));
        View bar = c.findViewById(R.id.bar);
        long t = SystemClock.uptimeMillis();
        // The index bar is taken as 26 equal letter bands, and y is the centre of band 18 (the
        // 19th letter, S): a 260 px bar gives y = 185.
        float y = bar.getHeight() * (18 + 0.5f) / 26;    // S
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", text(c, R.id.tv_center));
        // The touch shows the letter and selects the first province under it, at position 3.
        assertEquals(3, list.getWrappedList().getSelectedItemPosition());   // 上海市

        tapRow(list.getWrappedList(), 2);   // 河北省
        assertEquals("河北省", text(c, R.id.tv_title));
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("保定市 承德市 石家庄市", names(list));
        // Back at the city level returns to the provinces instead of closing the screen.
        c.findViewById(R.id.btn_back).performClick();  // back to the provinces
        AppRun.waitFor(() -> list.getAdapter().getCount() == 5);
        assertFalse(c.isFinishing());
        tapRow(list.getWrappedList(), 2);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        tapRow(list.getWrappedList(), 1);
        // Picking a city sets result code 111 with the city's name and code as extras, and
        // finishes the picker.
        assertEquals(111, shadowOf(c).getResultCode());
        assertEquals("承德市", shadowOf(c).getResultIntent().getStringExtra("name"));
        assertEquals("0314", shadowOf(c).getResultIntent().getStringExtra("code"));
        assertTrue(c.isFinishing());
    }
}
