/*
 * Runs the map journeys J21-J27 under Robolectric, clicking through screens as a user does. Before
 * each test the device's last known GPS location is set to HERE. Static helpers take maps from
 * MapView ids, find the top search page and flatten view text into pipe-separated strings. Other
 * helpers collect marker titles or find a marker by position, so each test can compare the maps
 * and views against fixed expected data. The tests share the app's module singletons (config,
 * user, map, destination, line) and use AppRun.waitFor after steps that load asynchronously.
 */
package com.fennevex.ldriver.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.*;
import android.location.*;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.amap.api.maps.*;
import com.amap.api.maps.model.*;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.NaviType;
import com.fennevex.common.utils.HorizontalListView;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.*;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.activity.line.WatchActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.module.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** The map jobs J21-J27, run as a user does, with the device at Tian'anmen. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * The fixed device position, compared against camera targets, marker positions and the start
     * of routes.
     */
    static final LatLng HERE = new LatLng(39.9087, 116.3975);

    @Before
    public void gpsFix() {
        // The shadow LocationManager returns this fix as the last known GPS location, so screens
        // that read the location see HERE.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(HERE.latitude);
        fix.setLongitude(HERE.longitude);
        fix.setTime(System.currentTimeMillis());
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static MapActivity openMap() {
        // Letting the looper run for 100 ms after start lets posted startup work finish before the
        // first assertion.
        MapActivity a = AppRun.start(MapActivity.class, new Intent());
        AppRun.idle(100);
        return a;
    }

    static AMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    /** The search page on top of the map (they are stacked in map_layout). */
    static View page(MapActivity a) {
        // The last child of map_layout was added most recently, which is the search page while it
        // is open.
        ViewGroup g = a.findViewById(R.id.map_layout);
        return g.getChildAt(g.getChildCount() - 1);
    }

    static String text(View v) {
        // Drops a trailing " |" separator, so the flattened text ends with its last string.
        return AppRun.texts(v).replaceAll(" \\|$", "");
    }

    static TreeSet<String> titles(AMap m) {
        // A TreeSet sorts titles and merges duplicates, so markers that share a title count once;
        // this is why six trip markers below give five titles.
        TreeSet<String> s = new TreeSet<String>();
        for (Marker mk : m.getMarkers()) {
            s.add(mk.getTitle());
        }
        return s;
    }

    static Marker markerAt(AMap m, double lat, double lon) {
        for (Marker mk : m.getMarkers()) {
            // Positions are compared by exact LatLng equality, so the coordinates must match the
            // data exactly; if no marker matches, AssertionError is thrown.
            if (mk.getPosition().equals(new LatLng(lat, lon))) {
                return mk;
            }
        }
        throw new AssertionError("no marker at " + lat + "," + lon);
    }

    static int size(List<?> l) {
        // Treats a module list that is still null as empty, so waits can poll before loading
        // finishes.
        return l == null ? 0 : l.size();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void j21_myLocationTrafficCompassZoom() {
        MapActivity a = openMap();
        AMap map = map(a, R.id.map);
        assertEquals(HERE.latitude, map.getMyLocation().getLatitude(), 1e-9);
        // The camera is moved away first, so the location button's effect shows as a return to
        // HERE.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.23, 121.47), 12));
        a.findViewById(R.id.location).performClick();
        assertEquals(HERE, map.getCameraPosition().target);

        assertFalse(map.isTrafficEnabled());
        a.findViewById(R.id.traffic).performClick();
        assertTrue(map.isTrafficEnabled());
        // The traffic setting is also saved in ConfigModule, and the map reopened at the end of
        // the test reads it back.
        assertTrue(ConfigModule.getInstance().hasTraffic());

        CameraPosition c = map.getCameraPosition();
        // A tilt of 30 and a bearing of 45 make the compass image appear; clicking it resets the
        // bearing to 0 and hides it.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(c.target, c.zoom, 30, 45)));
        AppRun.idle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_znz).getVisibility());
        a.findViewById(R.id.img_znz).performClick();
        AppRun.idle(100);
        assertEquals(0f, map.getCameraPosition().bearing, 0f);
        assertEquals(View.GONE, a.findViewById(R.id.img_znz).getVisibility());

        // "zoom in" / "zoom out" spoken while the map is on top
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(a, MapActivity.class);
        // The running task is set to the map, so the commands below treat the map as the top
        // screen.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        float zoom = map.getCameraPosition().zoom;
        // Code 6005 raises the zoom by one step, and code 6006 then brings it back to the starting
        // value.
        TTSStartActivityModule.getInstance().startActivity(6005, "放大地图");
        AppRun.idle(100);
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 1e-6);
        TTSStartActivityModule.getInstance().startActivity(6006, "缩小地图");
        AppRun.idle(100);
        assertEquals(zoom, map.getCameraPosition().zoom, 1e-6);

        // the saved traffic setting is applied when the map opens again
        assertTrue(map(AppRun.start(MapActivity.class, new Intent()), R.id.map).isTrafficEnabled());
    }

    @Test
    public void j22_searchNearbyTipsKeywordHistory() {
        MapActivity a = openMap();
        AMap map = map(a, R.id.map);
        a.findViewById(R.id.ed_search).performClick();
        // Opening search first shows the row of nearby categories; tapping the gas-station
        // category searches around HERE.
        assertTrue(text(page(a)).startsWith("附近 | 加油站 | 停车场 | 修理厂 | 服务区 | 餐厅 | ATM | 酒店 | 厕所"));
        page(a).findViewById(R.id.iv_jyz).performClick();
        // The results are ready once refresh_view exists on the top page.
        AppRun.waitFor(() -> page(a).findViewById(R.id.refresh_view) != null);
        AppRun.idle(100);
        ListView results = page(a).findViewById(R.id.list_dest);
        assertEquals(3, results.getCount());
        assertTrue(text(results), text(results).startsWith("1 | 中国石化加油站(建国门站) | 建国门内大街18号 | 2.9公里 | "
                + "2 | 中国石化加油站(西直门站) | 西直门外大街2号 | 5.3公里 | 3 | 中国石油加油站(三元桥站)"));
        // Clicking the first result puts a marker at its position and fills the route panel with
        // its name and address.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertEquals(new LatLng(39.907213, 116.431046), map.getMarkers().get(0).getPosition());
        assertEquals("路线规划 | 中国石化加油站(建国门站) | 建国门内大街18号", text(a.findViewById(R.id.rl_route)));

        // typing asks for input tips, the search key runs a keyword search
        a.findViewById(R.id.ed_search).performClick();
        AppRun.idle(100);
        // The category search was saved to history, so the reopened search page lists it.
        assertTrue(text(page(a)), text(page(a)).endsWith("搜索历史 | 加油站 | 清除历史记录"));
        ((EditText) page(a).findViewById(R.id.ed_search)).setText("故宫");
        // 400 ms of idle time lets the input-tip request started by typing return before the text
        // is read.
        AppRun.idle(400);
        assertEquals("故宫 | 故宫博物院 | 北京市东城区", text(page(a)));
        EditText key = page(a).findViewById(R.id.ed_search);
        key.setText("北京");
        AppRun.idle(400);
        // IME_ACTION_SEARCH runs a keyword search; afterwards both searched keys are in the
        // MapDatabase history.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitFor(() -> page(a).findViewById(R.id.refresh_view) != null);
        AppRun.idle(100);
        assertTrue(text(page(a)).startsWith("北京 | 下拉刷新 | 1 | 北京南站 | 永外车站路12号 | 2 | 北京祥龙汽车修理厂"));
        assertEquals(new TreeSet<String>(Arrays.asList("北京", "加油站")),
                new TreeSet<String>(MapModule.getInstance().getMapDatabase().queryHistoryKey()));
    }

    @Test
    public void j23_longPressGivesPlaceAndRoutePanel() {
        // The activity is built through a controller so the test can drive it to destroy itself.
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, new Intent()).setup();
        MapActivity a = c.get();
        AppRun.idle(100);
        AMap map = map(a, R.id.map);
        // A long press puts a marker on the pressed point and shows that point's place name and
        // address in the route panel.
        map.performLongClick(new LatLng(39.9163, 116.3972));
        AppRun.idle(100);
        assertEquals(new LatLng(39.9163, 116.3972), map.getMarkers().get(0).getPosition());
        assertEquals("路线规划 | 故宫博物院 | 北京市东城区景山前街4号", text(a.findViewById(R.id.rl_route)));
        // a volume key is left to the system; closing the screen destroys its map
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        c.pause().stop().destroy();
        // Destroying the screen clears its map, so no markers remain.
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void j24_planDriveRouteThenNavigate() {
        MapActivity a = openMap();
        AMap map = map(a, R.id.map);
        map.performLongClick(new LatLng(39.9163, 116.3972));
        AppRun.idle(100);
        // The first click draws a drive route from HERE to the pressed point and relabels the
        // button; the second click opens navigation.
        a.findViewById(R.id.route_plan).performClick();
        AppRun.idle(100);
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(HERE, line.get(0));
        assertEquals(new LatLng(39.9163, 116.3972), line.get(line.size() - 1));
        assertEquals("导航", ((Button) a.findViewById(R.id.route_plan)).getText().toString());
        a.findViewById(R.id.route_plan).performClick();
        AppRun.idle(100);
        // The navigation screen shows the destination coordinates, and the navigator runs in GPS
        // mode.
        NaviActivity navi = AppRun.next(a);
        assertTrue(text(navi.getWindow().getDecorView()).contains("目的地: 39.9163,116.3972"));
        assertEquals(NaviType.GPS, AMapNavi.getInstance(a).getNaviType());
    }

    @Test
    public void j25_realScenePhotosOfTheMonth() {
        MapActivity a = openMap();
        AMap map = map(a, R.id.map);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.5, 116.9), 8));
        AppRun.idle(100);
        a.findViewById(R.id.scenic_spot).performClick();
        // The header shows the current month in yyyy年MM月 form, so the expected text is built from
        // today's date.
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date()),
                text(a.findViewById(R.id.rl_date)));
        // Three photo markers load asynchronously; one is only checked to exist, and another is
        // clicked to open its details.
        AppRun.waitFor(() -> map.getMarkers().size() == 3);
        markerAt(map, 40.407, 116.673);
        map.performMarkerClick(markerAt(map, 40.657, 117.267));
        // The details screen is started later, so the test waits for the started intent before
        // taking it.
        AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        PhotosDetailsActivity d = AppRun.next(a);
        AppRun.idle(300);
        assertTrue(text(d.getWindow().getDecorView()).contains("北京市密云区"));
    }

    @Test
    public void j26_convoyWhenAGroupIsOpenElseGroupScreen() {
        UserModule um = UserModule.getInstance();
        Map<String, String> login = new HashMap<String, String>();
        login.put("username", "lina");
        login.put("password", "123456");
        um.login(login, str(R.string.base_user_api) + str(R.string.user_login), "lina", "123456");
        AppRun.waitFor(um::isLogin);
        MapActivity a = openMap();
        AMap map = map(a, R.id.map);
        // Logged in but with no group open, the group button opens GroupActivity.
        a.findViewById(R.id.group).performClick();
        assertEquals(GroupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the team shares positions (as switched on in the group screen)
        um.getAllGroupList(str(R.string.base_user_api) + str(R.string.get_user_all_group) + "&uid=" + um.getUser().getUid());
        // Each wait lets a request finish before the next one depends on its result: the group
        // list, then the location upload, then the open-group flag.
        AppRun.waitFor(() -> um.getGroupList() != null);
        um.updateLoc(str(R.string.base_user_api) + str(R.string.upload_loc));
        AppRun.waitFor(um::isGroupOpen);
        a.findViewById(R.id.group).performClick();
        // With a group open, the button instead shows one marker per member, here two; clicking a
        // marker shows its member's name in a toast.
        AppRun.waitFor(() -> map.getMarkers().size() == 2);
        map.performMarkerClick(markerAt(map, 40.976, 117.939));
        AppRun.idle(100);
        assertEquals("王强", ShadowToast.getTextOfLatestToast());
        map.performMarkerClick(markerAt(map, HERE.latitude, HERE.longitude));
        AppRun.idle(100);
        assertEquals("李娜", ShadowToast.getTextOfLatestToast());
        // A third press removes the member markers.
        a.findViewById(R.id.group).performClick();
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void j27_map2ViewpointsAndLineTrips() {
        Activity dest = AppRun.start(DestinationActivity.class, new Intent().putExtra("lid", "4101").putExtra("title", "古北水镇"));
        // The destination screen counts as loaded once its icon row is visible, and only then is
        // the watch button used.
        AppRun.waitFor(() -> dest.findViewById(R.id.ll_icon).getVisibility() == View.VISIBLE);   // loaded
        dest.findViewById(R.id.watch).performClick();
        // Map2Activity is built from the intent that the destination screen started, through a
        // controller so the test can destroy it later.
        ActivityController<Map2Activity> c1 = Robolectric.buildActivity(Map2Activity.class,
                shadowOf(dest).getNextStartedActivity()).setup();
        AMap points = map(c1.get(), R.id.map2);
        // the screen loads once: one marker per spot
        AppRun.waitFor(() -> size(DestinationModule.getInstance().getPointGsonEntityList()) == 1);
        AppRun.idle(500);
        assertEquals("看点 | 第1天 | 第2天", text(c1.get().getWindow().getDecorView()));
        assertEquals("[古北水镇]", titles(points).toString());
        assertEquals(1, points.getMarkers().size());
        points.performMarkerClick(points.getMarkers().get(0));
        assertEquals("古北水镇 | 古北水镇，自驾周末好去处。", text(c1.get().findViewById(R.id.map2)));
        c1.pause().stop().destroy();
        assertEquals(0, points.getMarkers().size());   // its map is destroyed with it

        Activity line = AppRun.start(LineActivity.class, new Intent().putExtra("lid", "3101").putExtra("title", "京承坝上线"));
        AppRun.waitFor(() -> line.findViewById(R.id.ll_icon).getVisibility() == View.VISIBLE);
        line.findViewById(R.id.trip).performClick();
        Map2Activity m = AppRun.next(line);
        AMap trips = map(m, R.id.map2);
        // The line has three days of two spots each, so the test waits for all six before checking
        // markers.
        AppRun.waitFor(() -> size(LineModule.getInstance().getViewSpotEntityList()) == 2 + 2 + 2);
        AppRun.idle(500);
        assertEquals("行程 | 全部 | 第1天 古北水镇 | 第2天 承德避暑山庄 | 第3天 坝上草原", text(m.getWindow().getDecorView()));
        // Six markers give five titles because the TreeSet merges a title that appears twice; the
        // single polyline joins all six spots.
        assertEquals("[古北水镇, 司马台长城, 塞罕坝, 普宁寺, 避暑山庄]", titles(trips).toString());
        assertEquals(6, trips.getMarkers().size());
        assertEquals(1, trips.getPolylines().size());
        assertEquals(6, trips.getPolylines().get(0).getPoints().size());

        HorizontalListView list = m.findViewById(R.id.lv_horizontal);
        // Position 2 in the day list, after All and day 1, is day 2, which leaves that day's two
        // spots and a two-point line.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        AppRun.waitFor(() -> titles(trips).size() == 2);
        assertEquals("[普宁寺, 避暑山庄]", titles(trips).toString());
        assertEquals(2, trips.getPolylines().get(0).getPoints().size());
        // Clicking an info window opens WatchActivity with the spot id; either of day 2's spots
        // may come first in the marker list, so both ids are accepted.
        trips.performInfoWindowClick(trips.getMarkers().get(0));
        AppRun.idle(100);
        Intent watch = shadowOf(m).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        assertTrue(Arrays.asList("1113", "1114").contains(watch.getStringExtra("spotid")));
    }
}
