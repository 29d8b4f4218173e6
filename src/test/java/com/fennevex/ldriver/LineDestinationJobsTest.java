/*
 * Robolectric tests on a tall 400x1200 dp screen that open the destination and line screens
 * against BackendServer and check what they show and which screens they start. Each test starts
 * its activity through AppRun and waits on adapter counts or shown texts. It follows child screens
 * with open or AppRun.next. lines, shown, markers, titles and indexOf read results back from
 * grids, decor views, map markers and the city picker. A picker's choice only comes back when the
 * test hands it over with receiveResult, so the request intent is peeked before AppRun.next
 * consumes the started intent.
 */
package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fennevex.backend.BackendServer;
import com.fennevex.common.utils.PullToRefreshLayout;
import com.fennevex.ldriver.activity.CityActivity;
import com.fennevex.ldriver.activity.CommentActivity;
import com.fennevex.ldriver.activity.LineActivity;
import com.fennevex.ldriver.activity.LineOrDestinationActivity;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.activity.line.WatchActivity;
import com.fennevex.ldriver.adapter.MyDestinationLineAdapter;
import com.fennevex.ldriver.adapter.MyListViewAdapter;
import com.fennevex.ldriver.listener.view.destiantion.IDestinationView;
import com.fennevex.ldriver.model.gson.CityEntity;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.module.DestinationModule;
import com.fennevex.ldriver.presenter.destiantion.DestinationPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** J16-J20: destinations and lines of a city, a destination, a line, a spot, comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class LineDestinationJobsTest {

    /** Titles ("line" field) the grid shows, in order. */
    private static String lines(AbsListView grid) {
        // Reads the adapter, not the drawn rows, so rows scrolled out of view still count. Each
        // title is followed by a comma, e.g. "A,B,". A null adapter gives an empty string.
        StringBuilder sb = new StringBuilder();
        ListAdapter ad = grid.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            sb.append(((LineAndDestinationDatas) ad.getItem(i)).getLine()).append(',');
        }
        return sb.toString();
    }

    /** Drags the refresh layout by dy pixels as a finger does, then lets it settle. */
    private static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // A downward pull (dy > 0) starts 10 px below the top edge and an upward one starts 10 px
        // above the bottom edge. It then moves in 20 equal steps 10 ms apart. For dy = -600 each
        // step adds -30 px, the finger ends 600 px above where it started, and the up event comes
        // at 300 ms.
        float y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void j16_browseDestinationsPagesCityAndOpen() {
        LineOrDestinationActivity a = AppRun.start(LineOrDestinationActivity.class,
                new Intent().putExtra("Type", "1"));
        AbsListView grid = a.findViewById(R.id.content_view);
        PullToRefreshLayout layout = a.findViewById(R.id.refresh_view);
        // Type "1" lists destinations, and the first page holds 18 of the city's 20.
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 18);
        assertTrue(lines(grid).startsWith("古北水镇周末游,八达岭长城周末游,"));
        assertTrue(AppRun.texts(grid).contains("八达岭长城周末游"));

        // load more at the bottom: page 2 holds the last 2 of Beijing's 20
        grid.setSelection(17);
        // The idle lets the grid settle on its last row before the upward drag, so the drag asks
        // for the next page.
        AppRun.idle(100);
        pull(layout, -600);
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 20);
        assertTrue(lines(grid).endsWith("承德避暑山庄周末游,百里山水画廊周末游,"));
        // the last page turns load more off
        grid.setSelection(19);
        // 18 + 2 is the whole city, so after the second page a further upward pull must not append
        // rows and the count stays 20.
        AppRun.idle(1000);
        pull(layout, -600);
        AppRun.idle(500);
        assertEquals(20, grid.getAdapter().getCount());

        // pull to refresh: back to page 1
        grid.setSelection(0);
        AppRun.idle(1000);
        // A downward pull from the top reloads page 1 and drops the second page, so the count goes
        // from 20 back to 18.
        pull(layout, 600);
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 18);

        // change city: 上海市 -> 上海市 in the picker
        a.findViewById(R.id.btn_location).performClick();
        // The intent is peeked, not taken: AppRun.next below takes the started intent, and
        // receiveResult needs this same request intent to route the picker's answer back.
        Intent toCity = shadowOf(a).peekNextStartedActivityForResult().intent;
        CityActivity city = AppRun.next(a);
        StickyListHeadersListView cities = city.findViewById(R.id.lv_main);
        // Both levels are picked by name. The click on the 5-entry province list swaps the list
        // for that province's single city, and the click on that city finishes the picker with its
        // result.
        for (int size : new int[]{5, 1}) { // provinces, then the cities of 上海市
            AppRun.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == size);
            int pos = indexOf(cities, "上海市");
            cities.getWrappedList().performItemClick(null, pos, pos);
        }
        assertTrue(city.isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result code and data are handed to the grid screen here. The grid screen then reloads
        // with the new city's 5 destinations.
        shadowOf(a).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("上海市", ((TextView) a.findViewById(R.id.btn_location)).getText().toString());

        // tap -> that destination
        grid.performItemClick(null, 1, 1);
        // A tap on position 1 must start DestinationActivity with that row's lid, which is read
        // back from the adapter.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((LineAndDestinationDatas) grid.getAdapter().getItem(1)).getLid(), open.getStringExtra("lid"));

        // lines ("2"): 18 of Beijing's 19, a tap opens the line
        LineOrDestinationActivity ls = AppRun.start(LineOrDestinationActivity.class, new Intent().putExtra("Type", "2"));
        AbsListView lineGrid = ls.findViewById(R.id.content_view);
        // Type "2" lists lines, with 18 of the city's 19 on the first page. The screen's texts
        // start with the title bar, the city and the refresh header, and only then the first line.
        AppRun.waitFor(() -> lineGrid.getAdapter().getCount() == 18);
        assertTrue(AppRun.texts(ls.getWindow().getDecorView()).startsWith("路线 | 北京市 | 下拉刷新 | 北京-承德-坝上"));
        lineGrid.performItemClick(null, 0, 0);
        open = shadowOf(ls).getNextStartedActivity();
        assertEquals(LineActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3101", open.getStringExtra("lid"));

        // change place: lines are picked by province, and 河北省 shows the lines of its cities
        ls.findViewById(R.id.btn_location).performClick();
        Intent toProvince = shadowOf(ls).peekNextStartedActivityForResult().intent;
        CityActivity province = AppRun.next(ls);
        StickyListHeadersListView provinces = province.findViewById(R.id.lv_main);
        // For lines the picker stops at province level: one click finishes it, unlike the two-step
        // city pick above.
        AppRun.waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 5);
        int hebei = indexOf(provinces, "河北省");
        provinces.getWrappedList().performItemClick(null, hebei, hebei);
        assertTrue(province.isFinishing());
        shadowOf(ls).receiveResult(toProvince, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
        // After the result, the grid holds the single line of the chosen province's cities.
        AppRun.waitFor(() -> lineGrid.getAdapter().getCount() == 1);
        assertEquals("北京-承德普宁寺,", lines(lineGrid));
        assertEquals("河北省", ((TextView) ls.findViewById(R.id.btn_location)).getText().toString());
    }

    /** Clicks view id on from, opens the screen it starts and waits until cond holds on it. */
    private static <T extends Activity> T open(Activity from, int id, Predicate<T> cond) {
        // AppRun.next throws if the click started nothing, so a button that starts no screen fails
        // here and not at the condition.
        from.findViewById(id).performClick();
        T next = AppRun.next(from);
        AppRun.waitFor(() -> cond.test(next));
        return next;
    }

    private static String shown(Activity a) {
        // Reads the whole decor view, so title bars and headers come first in the text, which is
        // what the startsWith checks expect.
        return AppRun.texts(a.getWindow().getDecorView());
    }

    @Test
    public void j17_destination() {
        DestinationActivity d = AppRun.start(DestinationActivity.class,
                new Intent().putExtra("lid", "4101").putExtra("title", "古北水镇"));
        // ll_icon turning visible is the test's sign that the destination's page data has arrived.
        AppRun.waitFor(() -> d.findViewById(R.id.ll_icon).getVisibility() == View.VISIBLE);
        assertTrue(shown(d).startsWith("古北水镇"));
        int[] ids = {R.id.food, R.id.culture, R.id.shopping, R.id.special, R.id.yule};
        String[] want = {"美食 | 古北水镇农家菜", "文化 | 古北水镇古迹", "购物 | 古北水镇特产", "特产 | 古北水镇民宿",
                "休闲娱乐 | 古北水镇游船"};
        // Each category id is paired by index with its expected opening text. Every category
        // screen is opened from the same screen d, which stays started underneath.
        for (int i = 0; i < ids.length; i++) {
            Activity more = open(d, ids[i], m -> shown(m).contains("值得一试"));
            assertTrue(shown(more), shown(more).startsWith(want[i]));
        }
        Activity extra = open(d, R.id.extra, e -> shown(e).contains("适合两日自驾"));
        assertTrue(shown(extra).contains("交通"));
        Activity lines = open(d, R.id.line, m -> shown(m).contains("北京-承德-坝上"));
        // An exact match checks both which three lines appear and their order.
        assertEquals("路线 | 北京-承德-坝上 | 北京-密云-古北水镇 | 北京-古北水镇 |", shown(lines));
        Activity comments = open(d, R.id.comment, c -> shown(c).contains("古北水镇夜景很美"));
        assertTrue(shown(comments).contains("周末人多，建议工作日去"));
        // viewpoints of the first trip (第1天: 古北水镇) as markers
        Activity map = open(d, R.id.watch, m -> markers(m).size() > 0);
        assertEquals("[古北水镇]", titles(map).toString());
        assertTrue(shown(map).startsWith("看点 | 第1天 | 第2天"));
    }

    @Test
    public void j17_aTimedOutDestinationClosesItsDialog() {
        // The callbacks are recorded in order, so the assertion can check that dismissDialog came
        // before the toast.
        StringBuilder calls = new StringBuilder();
        IDestinationView view = new IDestinationView() {
            public void dismissDialog() { calls.append("dismiss "); }
            public void showToast(String s) { calls.append(s); }
            public void updatePageData() { }
        };
        Context ctx = RuntimeEnvironment.getApplication();
        // The presenter is built only for what its construction sets up; the test keeps no
        // reference to it.
        new DestinationPresenter(ctx, view, new ImageView(ctx), new LinearLayout(ctx));
        // Nothing is expected to listen on port 1 of the local host, so the request fails and the
        // failure has to reach the view.
        DestinationModule.getInstance().getDestinationForServer("http://127.0.0.1:1/api/destination", new HashMap<>());
        AppRun.waitFor(() -> calls.length() > 0);
        // Exactly one dismiss followed by the net_timeout string is expected; any further callback
        // would lengthen the string and fail the assertion.
        assertEquals("dismiss " + ctx.getString(R.string.net_timeout), calls.toString());
    }

    private static List<Marker> markers(Activity map) {
        return ((MapView) map.findViewById(R.id.map2)).getMap().getMarkers();
    }

    private static Set<String> titles(Activity map) {
        // A TreeSet sorts and removes duplicate titles, so the size() == 5 check below counts
        // distinct places, not markers.
        Set<String> set = new TreeSet<>();
        for (Marker m : markers(map)) {
            set.add(m.getTitle());
        }
        return set;
    }

    private static void hasAll(String text, String... parts) {
        for (String part : parts) {
            // A missing part fails with both the part and the full text in the message.
            assertTrue(part + " not in " + text, text.contains(part));
        }
    }

    @Test
    public void j18_line() {
        LineActivity l = AppRun.start(LineActivity.class,
                new Intent().putExtra("lid", "3101").putExtra("title", "京承坝上线"));
        AppRun.waitFor(() -> l.findViewById(R.id.ll_icon).getVisibility() == View.VISIBLE);
        assertTrue(shown(l).startsWith("京承坝上线 | 概况"));
        // each list is shown once every trip of the line has answered
        Activity watch = open(l, R.id.watch, m -> ((AbsListView) m.findViewById(R.id.mygridview)).getAdapter() != null);
        // Half a second more of looper time passes before counting, so the 6 is taken from the
        // settled list.
        AppRun.idle(500);
        assertEquals(6, ((AbsListView) watch.findViewById(R.id.mygridview)).getAdapter().getCount());
        hasAll(shown(watch), "古北水镇", "司马台长城", "避暑山庄", "塞罕坝");
        Activity hotel = open(l, R.id.hotel, m -> shown(m).contains("住宿 | 第"));
        hasAll(shown(hotel), "第1天 古北水镇 | 古北水镇附近住宿", "第2天 承德避暑山庄 | 承德避暑山庄附近住宿", "第3天 坝上草原");
        // Three days put three "第" in the text, and split turns that into 4 pieces as long as the
        // text does not end with one.
        assertEquals(4, shown(hotel).split("第").length);
        Activity food = open(l, R.id.food, m -> shown(m).contains("值得一试"));
        hasAll(shown(food), "美食 | ", "古北水镇农家菜", "承德避暑山庄农家菜", "坝上草原农家菜");
        // One "值得一试" per day gives 3 in all, so split yields 4 pieces.
        assertEquals(4, shown(food).split("值得一试").length);
        Activity shop = open(l, R.id.shopping, m -> shown(m).contains("值得一试"));
        hasAll(shown(shop), "特色购物 | ", "古北水镇特产", "承德避暑山庄特产", "坝上草原特产");
        Activity extra = open(l, R.id.extra, m -> shown(m).contains("出行提示"));
        hasAll(shown(extra), "概况 | 线路概况 | ", "北京-承德-坝上，共3天。");
        Activity path = open(l, R.id.pathway, m -> shown(m).contains("古北水镇")
                && shown(m).contains("承德避暑山庄") && shown(m).contains("坝上草原"));
        hasAll(shown(path), "途经目的地 | ", "古北水镇", "承德避暑山庄", "坝上草原");
        // The trip map is ready once 5 distinct marker titles exist, covering the viewpoints of
        // all three days.
        Activity map = open(l, R.id.trip, m -> titles(m).size() == 5);
        assertEquals("[古北水镇, 司马台长城, 塞罕坝, 普宁寺, 避暑山庄]", titles(map).toString());
        // An exact match checks the title, the all-days tab, and then one tab per day in day
        // order.
        assertEquals("行程 | 全部 | 第1天 古北水镇 | 第2天 承德避暑山庄 | 第3天 坝上草原 |", shown(map));
        Activity comments = open(l, R.id.comment, c -> shown(c).contains("坝上风景绝了"));
        hasAll(shown(comments), "第二天路有点颠");
    }

    @Test
    public void j19_spotAndStopPlace() {
        // a stop place ("point"), as the feed or a route opens it (first: the
        // spot screen opened below would take its answer too)
        Activity point = AppRun.start(WatchActivity.class, new Intent()
                .putExtra("spotid", "2101").putExtra("type", "point").putExtra("name", "雁栖湖观景停车区"));
        AppRun.waitFor(() -> shown(point).contains("傍晚来这里发呆最舒服") && shown(point).contains("湖边停车看日落"));
        hasAll(shown(point), "雁栖湖观景停车区 | ", "湖边停车看日落", "发呆方式:京承高速雁栖湖出口右转2公里",
                "视野开阔", "发呆时间:傍晚", "怀柔区雁栖湖西岸");
        point.findViewById(R.id.navigation).performClick();
        // Only the started intent is checked: the navigation button must pass the stop place's
        // longitude,latitude in the geo extra.
        assertEquals("116.668,40.401", shadowOf(point).getNextStartedActivity().getStringExtra("geo"));

        LineActivity l = AppRun.start(LineActivity.class,
                new Intent().putExtra("lid", "3115").putExtra("title", "水长城亲水线"));
        AppRun.waitFor(() -> l.findViewById(R.id.ll_icon).getVisibility() == View.VISIBLE);
        Activity watchList = open(l, R.id.watch, m -> shown(m).contains("慕田峪长城"));
        AbsListView grid = watchList.findViewById(R.id.mygridview);
        // The test does not fix the row order of the watch grid, so the spot's row is chosen by
        // whether the grid's text starts with its name: position 0 if it does, otherwise 1.
        int pos = AppRun.texts(grid).startsWith("慕田峪长城") ? 0 : 1;
        // The row view is passed too, so the item listener gets the clicked view as well as its
        // position.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        Activity spot = AppRun.next(watchList);
        AppRun.waitFor(() -> shown(spot).contains("缆车很方便") && shown(spot).contains("自驾周末好去处"));
        hasAll(shown(spot), "慕田峪长城 | ", "慕田峪长城，自驾周末好去处。", "旺季请提前预约", "怀柔区", "慕田峪人少景美");
        // navigate: the map opens on the spot's place
        ListView list = spot.findViewById(R.id.lv_watch_listview);
        // findViewById on the list returns the first navigation button among its rows.
        list.findViewById(R.id.navigation).performClick();
        Activity map = AppRun.next(spot);
        // This time the map screen is opened, so both its intent's geo extra and its shown texts
        // are checked.
        assertEquals("116.563,40.437", map.getIntent().getStringExtra("geo"));
        hasAll(shown(map), "慕田峪长城", "怀柔区");
    }

    @Test
    public void j20_commentsOrNoData() {
        Activity c = AppRun.start(CommentActivity.class,
                new Intent().putExtra("lid", "4102").putExtra("type", "2"));
        AppRun.waitFor(() -> shown(c).contains("八达岭早点去"));
        // When comments arrive, tv_no_data must be gone.
        assertEquals(View.GONE, c.findViewById(R.id.tv_no_data).getVisibility());
        Activity none = AppRun.start(CommentActivity.class,
                new Intent().putExtra("lid", "3103").putExtra("type", "1"));
        AppRun.waitFor(() -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        // With no comments, the screen shows only its title and the no-data text.
        assertEquals("评论 | 暂无数据 |", shown(none));
    }

    /** Grid rows (J16) sharing an image, and food rows (J17) sharing a name, each keep their own view. */
    @Test
    public void rowsSharingAnImageOrAName() {
        Context a = RuntimeEnvironment.getApplication();
        List<LineAndDestinationDatas> lines = new ArrayList<>();
        List<FoodEntity> food = new ArrayList<>();
        // The two line rows share one image URL, and the two food rows share one name. Only the
        // line titles and the food descriptions differ, so the text shows whether each row kept
        // its own content.
        for (String name : new String[] {"京承线", "京张线"}) {
            LineAndDestinationDatas l = new LineAndDestinationDatas();
            l.setImage(BackendServer.BASE + "/files/scene1.png");
            l.setLine(name);
            lines.add(l);
            FoodEntity f = new FoodEntity();
            f.setName("农家菜");
            f.setDesc(name);
            food.add(f);
        }
        MyDestinationLineAdapter grid = new MyDestinationLineAdapter(a);
        grid.setData(lines);
        MyListViewAdapter list = new MyListViewAdapter(a, "2");
        list.setData(food);
        ListView lv = new ListView(a);
        lv.setAdapter(grid);
        // The ListView is laid out before its texts are read, because texts only walks child views
        // and a ListView creates its rows during layout.
        PersonalContentJobsTest.layout(lv);
        assertEquals("京承线 | 京张线 |", AppRun.texts(lv));
        // The same ListView is reused with the food adapter. Each food row must show its own
        // description after the shared name.
        lv.setAdapter(list);
        PersonalContentJobsTest.layout(lv);
        assertEquals("农家菜 |         京承线 | 农家菜 |         京张线 |", AppRun.texts(lv));
    }

    private static int indexOf(StickyListHeadersListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on CityEntity.getNAME of each adapter item and returns -1 when no item
            // matches.
            if (name.equals(((CityEntity) list.getAdapter().getItem(i)).getNAME())) {
                return i;
            }
        }
        return -1;
    }
}
