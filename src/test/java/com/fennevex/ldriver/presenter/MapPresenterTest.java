/*
 * Starts MapActivity with a fixed last-known GPS fix and drives MapPresenter through the screen's
 * own widgets: category buttons, typed searches, pulls on the result list, history rows, month
 * arrows and long-presses on the map. The search screens are added as children of map_layout, and
 * the last child is the one on top. Because of this, page() and list() look them up again on every
 * use. Results arrive asynchronously, so the steps wait on a view appearing or idle for set times
 * before reading rows, toasts or texts.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.module.MapModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

/** MapPresenter's search pages, paging, history, photo month and long-press rules, from the map screen. */
@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest {
    private MapActivity a;

    @Before
    public void openMapAtWangfujing() {
        // Row distances are measured from this fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.913);
        fix.setLongitude(116.41);
        fix.setTime(System.currentTimeMillis());
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        a = AppRun.start(MapActivity.class, new Intent());
        AppRun.idle(100);
    }

    private View page() {
        // The last child is the tips page or the results page, whichever was added last.
        ViewGroup g = a.findViewById(R.id.map_layout);
        return g.getChildAt(g.getChildCount() - 1);
    }

    private ListView list() {
        return page().findViewById(R.id.list_dest);
    }

    private String row(int i, int id) {
        // Builds a fresh row view from the adapter at position i and reads one TextView from it.
        return ((TextView) list().getAdapter().getView(i, null, list()).findViewById(id)).getText().toString();
    }

    private void awaitResults() {
        // The results page is recognised by its refresh_view, which the tips page lacks.
        AppRun.waitFor(() -> page().findViewById(R.id.refresh_view) != null);
        AppRun.idle(100);
    }

    private void typedSearch(String key) {
        EditText box = page().findViewById(R.id.ed_search);
        box.setText(key);
        AppRun.idle(400); // the tips for what was typed come first
        // Fires the keyboard's search action, as pressing search after typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResults();
    }

    /** Drags the list up past its footer, as a user asking for the next page. */
    private void pullUp() {
        pull(true);
    }

    /** Drags the list up past its footer, or down past its header (a refresh). */
    private void pull(boolean up) {
        // Scrolls to the last or first row so the drag begins at the footer or the header.
        list().setSelection(up ? list().getCount() - 1 : 0);
        AppRun.idle(100);
        View v = page().findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // Starts 5 px from the bottom or top edge and moves 40 px per step. Over 10 moves that is
        // 400 px, up for a load and down for a refresh.
        float x = v.getWidth() / 2f, y = up ? v.getHeight() - 5 : 5, dy = up ? -40 : 40;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        }
        // Lifting at the final position releases the pull so it takes effect.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
    }

    @Test
    public void categoryRowsShowMetresOrKilometresAndATypedSearchPagesWithLoadMore() {
        a.findViewById(R.id.ed_search).performClick();
        // A category search nearby. Distances under a kilometre are shown in metres ("135米"), and
        // longer ones in kilometres with one decimal place.
        page().findViewById(R.id.iv_tcc).performClick();
        awaitResults();
        assertEquals(3, list().getCount());
        assertEquals("135米", row(0, R.id.text_distance));
        assertEquals("4.2公里", row(1, R.id.text_distance));

        // from the results' box back to the tips page, then a typed search (2 pages of 10)
        page().findViewById(R.id.ed_search).performClick();
        typedSearch("服务");
        assertEquals(10, list().getCount());
        // Rows from a typed search keep their distance field invisible.
        assertEquals(View.INVISIBLE, list().getAdapter().getView(0, null, list()).findViewById(R.id.text_distance).getVisibility());
        pullUp();
        // The second page is appended: row 9 is the last of the first ten, and row 10 is the first
        // of the next.
        AppRun.waitFor(() -> list().getCount() == 20);
        assertEquals("全聚德烤鸭店(前门店)", row(9, R.id.text_name));
        assertEquals("东来顺饭庄(王府井店)", row(10, R.id.text_name));
        assertEquals("公共厕所(朝阳门)", row(19, R.id.text_name));
        // after a refresh the list can be pulled up again: with every page shown the load ends at once
        AppRun.idle(500);
        pull(false);
        AppRun.idle(2000);
        pullUp();
        AppRun.idle(100);
        assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
        // With every page already shown, the load ends at once with a toast and leaves no progress
        // dialog open.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadMoreWithoutNetworkSaysSoAndKeepsThePage() {
        a.findViewById(R.id.ed_search).performClick();
        ((EditText) page().findViewById(R.id.ed_search)).setText("服");
        AppRun.idle(400);
        typedSearch("服务");
        // The network goes away only after the first page has loaded.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullUp();
        AppRun.idle(100);
        assertEquals(a.getString(R.string.net_not_connected), ShadowToast.getTextOfLatestToast());
        // The page shows a load-failed text, and the ten rows are kept.
        assertTrue(AppRun.texts(page()).contains("加载失败"));
        assertEquals(10, list().getCount());
    }

    @Test
    public void historyEntryRerunsItsSearchAndTheLastRowClearsHistory() {
        a.findViewById(R.id.ed_search).performClick();
        // The category search is stored as a history entry. Reopening the search then lists two
        // rows: that entry and a last row that clears history.
        page().findViewById(R.id.iv_cs).performClick();
        awaitResults();
        a.findViewById(R.id.ed_search).performClick();
        AppRun.idle(100);
        assertEquals(2, list().getCount());
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
        awaitResults();
        assertEquals("公共厕所(前门大街)", row(0, R.id.text_name));
        // The rerun search's first row is more than a kilometre away.
        assertTrue(row(0, R.id.text_distance).endsWith("公里"));

        a.findViewById(R.id.ed_search).performClick();
        AppRun.idle(100);
        // The last row empties both the shown list and the history table.
        list().performItemClick(list().getAdapter().getView(1, null, list()), 1, 1);
        assertEquals(0, list().getCount());
        assertEquals(0, MapModule.getInstance().getMapDatabase().queryHistoryKey().size());
    }

    @Test
    public void photoMonthStepsBackAcrossTheYearAndNotPastToday() {
        // The month label reads as four-digit year and two-digit month.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy年MM月");
        TextView date = a.findViewById(R.id.tv_date);
        YearMonth now = YearMonth.now();
        assertEquals(now.format(f), date.getText().toString());
        a.findViewById(R.id.iv_right).performClick();
        // The right arrow never goes past the current month.
        assertEquals("已经是当前月份", ShadowToast.getTextOfLatestToast());
        // Stepping back once per month so far this year reaches December of the year before. For
        // example, in March three clicks go to the previous December.
        for (int i = 0; i < now.getMonthValue(); i++) {
            a.findViewById(R.id.iv_left).performClick();
        }
        assertEquals(now.minusMonths(now.getMonthValue()).format(f), date.getText().toString());
        a.findViewById(R.id.iv_right).performClick();
        // One step forward then crosses back into January of this year.
        assertEquals(now.withMonth(1).format(f), date.getText().toString());
    }

    @Test
    public void longPressAwayFromPlacesNamesTheMapPointOrOnlyMarksIt() {
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // A point near the fix gets the route panel with its district address.
        map.performLongClick(new LatLng(39.93, 116.43));
        AppRun.idle(100);
        assertEquals("路线规划 | 地图上的点 | 北京市朝阳区 |", AppRun.texts(a.findViewById(R.id.rl_route)));

        map.performLongClick(new LatLng(30.0, 100.0));
        AppRun.idle(100);
        // A point far from the fix only gets a marker, and the route panel stays hidden.
        assertEquals(new LatLng(30.0, 100.0), map.getMarkers().get(map.getMarkers().size() - 1).getPosition());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_route).getVisibility());
    }
}
