package com.fennevex.ldriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennevex.common.utils.PullToRefreshLayout;
import com.fennevex.ldriver.activity.CityActivity;
import com.fennevex.ldriver.activity.LineActivity;
import com.fennevex.ldriver.activity.LineOrDestinationActivity;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.model.gson.City;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** J16-J20: destinations and lines of a city, a destination, a line, a spot, comments. */
@RunWith(RobolectricTestRunner.class)
public class LineDestinationJobsTest {

    /** Titles ("line" field) the grid shows, in order. */
    private static String lines(AbsListView grid) {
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
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 18);
        assertTrue(lines(grid).startsWith("古北水镇周末游,八达岭长城周末游,"));
        assertTrue(AppRun.texts(grid).contains("八达岭长城周末游"));

        // load more at the bottom: page 2 holds the last 2 of Beijing's 20
        grid.setSelection(17);
        AppRun.idle(100);
        pull(layout, -600);
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 20);
        assertTrue(lines(grid).endsWith("承德避暑山庄周末游,百里山水画廊周末游,"));
        // the last page turns load more off
        grid.setSelection(19);
        AppRun.idle(1000);
        pull(layout, -600);
        AppRun.idle(500);
        assertEquals(20, grid.getAdapter().getCount());

        // pull to refresh: back to page 1
        grid.setSelection(0);
        AppRun.idle(1000);
        pull(layout, 600);
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 18);

        // change city: 上海市 -> 上海市 in the picker
        a.findViewById(R.id.btn_location).performClick();
        Intent toCity = shadowOf(a).peekNextStartedActivityForResult().intent;
        CityActivity city = AppRun.next(a);
        StickyListHeadersListView cities = city.findViewById(R.id.lv_main);
        for (int size : new int[]{5, 1}) { // provinces, then the cities of 上海市
            AppRun.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == size);
            int pos = indexOf(cities, "上海市");
            cities.getWrappedList().performItemClick(null, pos, pos);
        }
        assertTrue(city.isFinishing());
        shadowOf(a).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("上海市", ((android.widget.TextView) a.findViewById(R.id.btn_location)).getText().toString());

        // tap -> that destination
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((LineAndDestinationDatas) grid.getAdapter().getItem(1)).getLid(), open.getStringExtra("lid"));
    }

    private static int indexOf(StickyListHeadersListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o.toString().contains(name) || name.equals(nameOf(o))) {
                return i;
            }
        }
        return -1;
    }

    private static String nameOf(Object o) {
        try {
            return (String) o.getClass().getMethod("getNAME").invoke(o);
        } catch (Exception e) {
            return null;
        }
    }
}
