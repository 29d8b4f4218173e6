/*
 * End-to-end Robolectric tests that drive the app's personal-content screens through clicks,
 * adapter calls and shadowed system services, then compare the texts shown against expected
 * strings. Shared static helpers log in through the login form, place a GPS fix on the shadow
 * LocationManager, fetch one team's member positions, lay views out at a fixed size so lists
 * create rows, and tap or read grid cells. The login session lives in the UserModule singleton, so
 * a later login inside a test changes the account behind every request that follows. Started
 * screens are taken off the shadow's started-activity queue one at a time, so the order of taps
 * and reads matters.
 */
package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fennevex.ldriver.activity.CollectionActivity;
import com.fennevex.ldriver.activity.LoginActivity;
import com.fennevex.ldriver.activity.MediaPlayerVideoActivity;
import com.fennevex.ldriver.activity.MyLineActivity;
import com.fennevex.ldriver.activity.OflineMapActivity;
import com.fennevex.ldriver.activity.PhotosDetailsActivity;
import com.fennevex.ldriver.activity.ShowPhotosActivity;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.activity.WebActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.model.GroupMemberPositionEntity;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** J28-J33: groups, collections, my routes, photo albums, offline maps, web page and video. */
@RunWith(RobolectricTestRunner.class)
public class PersonalContentJobsTest {

    /** Logs in as zhangwei (uid 1001) through the login screen, as the user does. */
    static void login() {
        login("zhangwei");
    }

    /**
     * Types the name and a fixed password into the form and clicks the button; the wait passes
     * only when UserModule is logged in as this very name, so calling it while another account is
     * signed in does not return on the old session.
     */
    static void login(String username) {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(() -> UserModule.getInstance().isLogin() && username.equals(UserModule.getInstance().getUser().getUsername()));
    }

    /** Puts a GPS fix where the location stand-in reads it. */
    static void fix(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted on the application shadow first, so code that checks this
        // permission before reading a location can go on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the shadow LocationManager, which keeps it as the last
        // known location and passes it to registered listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** What team 501 is shown: names and positions from get_group_member, as the map asks it. */
    static String team501(Activity a) {
        // Clearing the cached list first makes the wait below see null until a new response
        // arrives, so the result never comes from an earlier call.
        UserModule.getInstance().clearMemberPosition();
        // The request URL joins the base API resource, the member endpoint resource, the current
        // session token and team id 501.
        UserModule.getInstance().getGroupMemberPosition(a.getString(R.string.base_user_api)
                + a.getString(R.string.get_group_member) + "&token=" + UserModule.getInstance().getmAuth() + "&cartid=501");
        AppRun.waitFor(() -> UserModule.getInstance().getMemberPositionList() != null);
        StringBuilder sb = new StringBuilder();
        for (GroupMemberPositionEntity e : UserModule.getInstance().getMemberPositionList()) {
            sb.append(e.getName()).append('@').append(e.getGeo()).append(' ');
        }
        // Each member becomes "name@geo" with one space after it; trim drops the last space, so
        // two members give "a@x b@y" and an empty list gives "".
        return sb.toString().trim();
    }

    /**
     * Flow: a first fix, login, the group list, then sharing switched on, a moved fix, and sharing
     * switched off, checking after each step what the team's list holds.
     */
    @Test
    public void j28_groupsShareMyPosition() {
        fix(40.01, 116.42);
        AppRun.start(MainActivity.class, new Intent());
        login();
        GroupActivity groups = AppRun.start(GroupActivity.class, new Intent());
        ListView lv = groups.findViewById(R.id.message_list);
        // The rows are laid out only after both groups are in the adapter, since layout before
        // that would build no rows to click.
        AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // Without a measure and layout pass the ListView has no child views, and getChildAt(0)
        // below would be null.
        layout(lv);
        assertEquals("京郊自驾队 | 周末草原行 |", AppRun.texts(lv));
        assertEquals("李娜@116.310,39.983 王强@117.939,40.976", team501(groups));

        // switch sharing on for 京郊自驾队: the position is uploaded and the team sees it
        lv.getChildAt(0).findViewById(R.id.btn_navi).performClick();
        // Sharing counts as on only when both the module flag is set and the first group's switch
        // field reads "1".
        AppRun.waitFor(() -> UserModule.getInstance().isGroupOpen()
                && "1".equals(UserModule.getInstance().getGroupList().get(0).getSwitch_on()));
        // team501 runs twice here, once for the failure message and once for the check, so two
        // requests are sent.
        assertTrue(team501(groups), team501(groups).contains("张伟@116.42,40.01"));

        // while on, the position is sent again every 5 s
        fix(40.2, 116.6);
        // Advancing the scheduler by 5000 ms covers one upload period, so the repeat send with the
        // moved fix can run.
        AppRun.idle(5000);
        // Each check of the wait sends a fresh member request, so it passes as soon as the server
        // holds the new fix.
        AppRun.waitFor(() -> team501(groups).contains("张伟@116.6,40.2"));

        // switched off: the team no longer sees me
        layout(lv);
        lv.getChildAt(0).findViewById(R.id.btn_navi).performClick();
        AppRun.waitFor(() -> "0".equals(UserModule.getInstance().getGroupList().get(0).getSwitch_on()));
        // Once sharing is off the list must equal the starting two-member result exactly, with no
        // entry for the logged-in user.
        assertEquals("李娜@116.310,39.983 王强@117.939,40.976", team501(groups));
    }

    /** The titles the grid shows, each cell as its adapter builds it. */
    static String cells(AdapterView<?> grid) {
        // Cells are built through the adapter with a null convertView instead of read from
        // laid-out children, so cells off screen are included too.
        StringBuilder sb = new StringBuilder();
        Adapter ad = grid.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            sb.append(((TextView) ad.getView(i, null, (ViewGroup) grid)
                    .findViewById(R.id.tv_title)).getText()).append(',');
        }
        // Each title is followed by a comma, so two cells give "A,B," and an empty or null adapter
        // gives "".
        return sb.toString();
    }

    /** Taps cell i of the grid, as the user does. */
    static void tap(AdapterView<?> grid, int i) {
        // A fresh row view from the adapter is clicked, and position and id are both passed as i.
        grid.performItemClick(grid.getAdapter().getView(i, null, (ViewGroup) grid), i, i);
    }

    /** Taps cell i of the screen's grid and returns "Activity extra" of the screen it opens. */
    static String open(MyLineActivity screen, int i, String extra) {
        GridView grid = screen.findViewById(R.id.content_view);
        tap(grid, i);
        // The wait only peeks, so the started intent stays queued; getNextStartedActivity then
        // takes it off, and the next call sees only its own start.
        AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The regex removes everything up to the last dot, leaving the simple class name; with a
        // null key the text ends in a space, as in "PhotosDetailsActivity ".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + (extra == null ? "" : next.getStringExtra(extra));
    }

    /**
     * Table-driven: each row gives the menu icon to click, the expected title, the start of the
     * cell titles, the cell to tap, the extra to read and the expected "Activity extra" text.
     */
    @Test
    public void j29_collections() {
        login();
        CollectionActivity menu = AppRun.start(CollectionActivity.class, new Intent());
        // icon, title, first cells, cell tapped, extra read from the screen it opens, that screen
        Object[][] kinds = {
                {R.id.iv_collection_line, "收藏的路线", "京承坝上线,长城精华线,", 0, "lid", "LineActivity 3101"},
                {R.id.iv_collection_line, "收藏的路线", "京承坝上线,", 5, "lid", "ExtraActivity 5101"},
                {R.id.iv_collection_destination, "看点", "慕田峪长城,红螺寺,", 1, "spotid", "WatchActivity 1102"},
                {R.id.iv_collection_own_point, "我的据点", "我家,公司,", 1, "geo", "MapActivity 116.310,39.983"},
                {R.id.iv_collection_photos, "收藏的照片", "水镇灯火,清晨长城,", 2, null, "PhotosDetailsActivity "},
                {R.id.iv_collection_camp, "营地", "雁栖湖房车营地,坝上星空营地,", 1, "url",
                        "WebActivity http://127.0.0.1:18080/web/camp?from=app&suppId=9502"},
                {R.id.iv_collection_parking, "停车场", "雁栖湖观景停车区,", 0, "type", "WatchActivity point"},
                {R.id.iv_collection_gd_point, "加油站", "中石化望京加油站,", 1, "geo", "MapActivity 116.650,40.300"}};
        for (Object[] k : kinds) {
            // Two rows click the same route icon, tapping cell 0 and cell 5, and the two cells
            // open different screens.
            menu.findViewById((Integer) k[0]).performClick();
            MyLineActivity screen = AppRun.next(menu);
            GridView grid = screen.findViewById(R.id.content_view);
            AppRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            assertEquals(k[1], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(cells(grid), cells(grid).startsWith((String) k[2]));
            assertEquals(k[5], open(screen, (Integer) k[3], (String) k[4]));
            // k[0] holds a boxed Integer, so equals compares it by value with the resource id.
            if (k[0].equals(R.id.iv_collection_destination)) {
                // 18 destinations, 16 a page: pulling up adds the other two
                assertEquals(16, grid.getAdapter().getCount());
                // onLoadMore is called straight with the refresh view, which has the effect of a
                // pull up on the list.
                screen.onLoadMore(screen.findViewById(R.id.refresh_view));
                AppRun.waitFor(() -> grid.getAdapter().getCount() > 16);
                assertEquals(18, grid.getAdapter().getCount());
                assertTrue(cells(grid), cells(grid).endsWith(",野三坡,白洋淀,灵山,"));
                assertEquals("WatchActivity 1118", open(screen, 17, "spotid"));
            }
            // Finishing each list screen keeps the next row's AppRun.next on the screen that row's
            // click opens.
            screen.finish();
        }
    }

    @Test
    public void j29_noDataLabelGoesWhenItemsArrive() {
        login("cheyou01");
        // The numbers passed as type and type_name are taken as given.
        MyLineActivity screen = AppRun.start(MyLineActivity.class, new Intent().putExtra("type", 10).putExtra("type_name", 13));
        View label = screen.findViewById(R.id.tv_no_data);
        // The first account has no items of this kind, so the no-data label shows.
        AppRun.waitFor(() -> label.getVisibility() == View.VISIBLE);
        // another account, with points, logs in; a refresh shows them
        login();
        // The refresh runs under the newly logged-in account, and its two items must hide the
        // label again.
        screen.onRefresh(screen.findViewById(R.id.refresh_view));
        GridView grid = screen.findViewById(R.id.content_view);
        AppRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(View.GONE, label.getVisibility());
    }

    /**
     * Routes load 12 a page; load more adds the 13th, which opens its own screen, and tapping the
     * first cell opens a route preview.
     */
    @Test
    public void j30_myRoutes() {
        login();
        MyLineActivity screen = AppRun.start(MyLineActivity.class, new Intent().putExtra("type", 9));
        GridView grid = screen.findViewById(R.id.content_view);
        AppRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals("我的路线", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(12, grid.getAdapter().getCount());
        // 13 routes, 12 a page: pulling up adds the last one
        screen.onLoadMore(screen.findViewById(R.id.refresh_view));
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 13);
        assertTrue(cells(grid), cells(grid).startsWith("我的京承坝上线,我的长城精华线,")
                && cells(grid).endsWith(",我的避暑山庄文化线,我的坝上草原深度游,"));
        // open takes that start off the queue, so tapping cell 0 below leaves the preview as the
        // next started screen.
        assertEquals("ExtraActivity 5113", open(screen, 12, "lid"));

        tap(grid, 0);
        Activity preview = AppRun.next(screen);
        ListView spots = preview.findViewById(R.id.mylistview);
        AppRun.waitFor(() -> spots.getAdapter() != null);
        // The spot list is laid out so its rows exist before the whole window's texts are read.
        layout(spots);
        assertEquals("路线预览 | 古北水镇 | 古北水镇，自驾周末好去处。 | 司马台长城 | 司马台长城，自驾周末好去处。 |",
                AppRun.texts(preview.getWindow().getDecorView()));
    }

    @Test
    public void j31_photoAlbums() {
        // opened with no album loaded: an empty pager, and "go here" has no place
        PhotosDetailsActivity empty = AppRun.start(PhotosDetailsActivity.class, new Intent());
        // With no album in the intent, the pager's adapter is there but holds no pages.
        assertEquals(0, ((ViewPager) empty.findViewById(R.id.id_viewPager)).getAdapter().getCount());
        empty.findViewById(R.id.ll_navi).performClick();
        // A tap on "go here" with no photo starts nothing, so the queue stays empty.
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
        login();
        ShowPhotosActivity albums = AppRun.start(ShowPhotosActivity.class, new Intent());
        ListView lv = albums.findViewById(R.id.message_list);
        AppRun.waitFor(() -> lv.getAdapter() != null);
        layout(lv);
        // my two albums by date (created 2016-08-03 and -04)
        assertTrue(AppRun.texts(lv), AppRun.texts(lv).matches("2016年08月0[34]日 \\| 2016年08月0[45]日 \\|"));
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AppRun.waitFor(() -> shadowOf(albums).peekNextStartedActivity() != null);
        PhotosDetailsActivity details = AppRun.next(albums);
        View root = details.getWindow().getDecorView();
        ViewPager pager = details.findViewById(R.id.id_viewPager);
        String[] shown = {"河北省承德市围场县塞罕坝 | 2016-08-12 21:00:00", "河北省承德市普宁寺 | 2016-08-13 10:00:00",
                "河北省承德市避暑山庄 | 2016-08-13 15:00:00"};
        String[] geo = {"117.256,42.405", "117.949,41.012", "117.938,40.992"};
        for (int i = 0; i < 3; i++) {
            // Each page is selected and laid out before the read, so the texts shown belong to
            // photo i.
            pager.setCurrentItem(i);
            layout(root);
            assertEquals("我的照片 | " + shown[i] + " | 去这里 |", AppRun.texts(root));
            details.findViewById(R.id.ll_navi).performClick();
            Intent map = shadowOf(details).peekNextStartedActivity();
            // split(" ")[0] keeps the place part before " | ", which must equal the name extra
            // sent to the map; the geo extra must equal geo[i].
            assertEquals(geo[i] + " " + shown[i].split(" ")[0], map.getStringExtra("geo") + " " + map.getStringExtra("name"));
        }
        // the map opens on the photo's place
        Activity map = AppRun.next(details);
        // The map that opens shows the place of the last page's photo.
        assertEquals("河北省承德市避暑山庄", ((TextView) map.findViewById(R.id.watch_name)).getText().toString());

        // a user with no albums sees the no-data label
        login("cheyou02");
        ShowPhotosActivity none = AppRun.start(ShowPhotosActivity.class, new Intent());
        AppRun.waitFor(() -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.message_list)).getCount());
    }

    /** The texts of page i (0 all cities, 1 download management) of the offline map screen. */
    static String page(OflineMapActivity screen, int i) {
        // The whole window is laid out first, so the page's rows exist before its texts are read.
        layout(screen.getWindow().getDecorView());
        return AppRun.texts(((ViewGroup) screen.findViewById(R.id.content_viewpage)).getChildAt(i));
    }

    static void press(ViewGroup list, int row, int button) {
        list.getChildAt(row).findViewById(button).performClick();
        // Idling 10 ms after the click lets updates posted by the click run before the next read.
        AppRun.idle(10);
    }

    /**
     * Download flow for one city: start, progress, pause, resume from the download management
     * page, finish and delete, checking the row texts after each step.
     */
    @Test
    public void j32_offlineMaps() {
        OflineMapActivity screen = AppRun.start(OflineMapActivity.class, new Intent());
        ViewPager pages = screen.findViewById(R.id.content_viewpage);
        ExpandableListView all = (ExpandableListView) pages.getChildAt(0);
        assertEquals("概要图 | 直辖市 | 港澳 | 广东省 | 浙江省 | 四川省 | 云南省 |", page(screen, 0));
        // Expanding group 1 lists its cities under it; rows 0 and 1 are then the two group
        // headers, so row 2 is the first city.
        all.expandGroup(1);
        assertTrue(page(screen, 0), page(screen, 0).startsWith("概要图 | 直辖市 | 北京 | 65.0M | 下载 | 上海 | 50.0M | 下载 |"));

        // download 北京: progress, pause, continue from the download management page, done
        press(all, 2, R.id.btn_offline_city_action);
        // 80 ms of scheduler time takes the download to 20% in the row text.
        AppRun.idle(80);
        assertTrue(page(screen, 0), page(screen, 0).contains("北京 | 65.0M | 下载中 20% | 暂停 | 删除 | 上海"));
        // The same action button now pauses the download, and the row shows "继续" to resume.
        press(all, 2, R.id.btn_offline_city_action);
        assertTrue(page(screen, 0), page(screen, 0).contains("北京 | 65.0M | 已暂停 20% | 继续 | 删除 |"));
        // The management tab moves the pager to page 1, where only the paused city is listed.
        screen.findViewById(R.id.downloaded_list_text).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("北京 | 65.0M | 已暂停 20% | 继续 | 删除 |", page(screen, 1));
        ListView managed = (ListView) pages.getChildAt(1);
        press(managed, 0, R.id.btn_offline_city_action);
        // 500 ms after resuming, the download is done and the row keeps only the delete button.
        AppRun.idle(500);
        assertEquals("北京 | 65.0M | 已下载 | 删除 |", page(screen, 1));
        press(managed, 0, R.id.btn_offline_city_delete);
        assertEquals("", page(screen, 1));
        // Deleting empties the management page and raises a toast that reports the removal.
        assertEquals("onRemove 北京 : true , 删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j33_webPageAndVideo() throws Exception {
        String url = "http://127.0.0.1:18080/web/camp?from=app&suppId=9502";
        WebActivity web = AppRun.start(WebActivity.class, new Intent().putExtra("title", "坝上星空营地").putExtra("url", url));
        assertEquals("坝上星空营地 |", AppRun.texts(web.getWindow().getDecorView()));
        WebView page = web.findViewById(R.id.web_view);
        // The shadow WebView records the URL it loaded, which must be the url extra unchanged.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());

        String video = "http://127.0.0.1:18080/files/radio1.wav";
        // setup runs the activity through create, start, postCreate, resume and visible, so the
        // video view is bound by the time it is read.
        ActivityController<MediaPlayerVideoActivity> player = Robolectric.buildActivity(MediaPlayerVideoActivity.class, new Intent().putExtra("url", video)).setup();
        VideoView view = player.get().findViewById(R.id.video_view);
        assertEquals(video, shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        // Pause, stop and destroy drive the player through the rest of its lifecycle, after which
        // the shadow records the video as stopped.
        player.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf(view).getCurrentVideoState());
    }

    static void layout(View v) {
        // Views get an exact 1080 by 1920 size; without a measure and layout pass Robolectric
        // views have no size and lists create no rows.
        v.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
