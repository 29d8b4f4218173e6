/*
 * Fills the local database with line or destination rows, sets the page count for type "1" in
 * GetDisplayDataModule and builds a LineOrDestinationPresenter. It then checks the view calls for
 * 18-row pages from the cache, the end-of-data and no-network toasts, a first row without a line
 * and a city with no entries. Rows and page counts are stored before the presenter is built and
 * read.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.db.DataOperation;
import com.fennevex.ldriver.listener.view.line.ILineDestinationView;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.module.GetDisplayDataModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** LineOrDestinationPresenter: 18-row pages of the cached list, and the ends of paging. */
@RunWith(RobolectricTestRunner.class)
public class LineOrDestinationPresenterTest {

    private final List<String> calls = new ArrayList<>();

    /** The view records each call as "name:arg", a list argument as its size and first and last lid. */
    private final ILineDestinationView view = (ILineDestinationView) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ILineDestinationView.class}, (p, m, args) -> {
                // dismissDialog is left out, so dialog timing is not part of any expected string.
                if (!m.getName().equals("dismissDialog")) {
                    Object a = args == null ? "" : args[0];
                    if (a instanceof List) {
                        List<LineAndDestinationDatas> l = (List<LineAndDestinationDatas>) a;
                        // A list becomes its size with its first and last lid, for example
                        // "18(d0..d17)".
                        a = l.size() + "(" + l.get(0).getLid() + ".." + l.get(l.size() - 1).getLid() + ")";
                    }
                    calls.add(m.getName() + ":" + a);
                }
                return null;
            });

    @Test
    public void cachedPagesAndPagingEnds() {
        // 20 rows, d0 to d19, all of type 1 in city 010, split into pages of 18 and 2.
        for (int i = 0; i < 20; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("LID", "d" + i);
            row.put("TYPE", "1");
            row.put("CITY", "010");
            row.put("LINE", "line" + i);
            row.put("IMAGE", "http://h/" + i + ".png");
            DataOperation.getInstance().insertLineOrDestination(row);
        }
        // Two pages in all for type "1", so a third request is beyond the end.
        GetDisplayDataModule.getInstance().getPageInfoList().put("1", 2);
        LineOrDestinationPresenter p = new LineOrDestinationPresenter(RuntimeEnvironment.getApplication(), view, "1", null);

        p.initDatas("1", null);
        p.loadMore("1");
        // Both pages come from the database within the calls, so the record is checked without
        // waiting.
        assertEquals("[notifyDataSetChanged:18(d0..d17), pullLoading:2(d18..d19), prohibitUp:false]", calls.toString());
        calls.clear();
        p.loadMore("1");
        // Past the second page only the end toast is shown.
        assertEquals("[showToast:没有更多数据]", calls.toString());
        calls.clear();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same call gives the not-connected toast instead of the end
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        p.loadMore("1");
        assertEquals("[showToast:网络未连接]", calls.toString());
    }

    @Test
    public void aFirstRowWithoutLineIsStoredOnceAndACityWithoutEntriesShowsNone() {
        for (int i = 0; i < 18; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("LID", "d" + i);
            row.put("TYPE", "1");
            row.put("CITY", "010");
            // Row d0 has no line value.
            row.put("LINE", i == 0 ? null : "line" + i);
            row.put("IMAGE", "http://h/" + i + ".png");
            DataOperation.getInstance().insertLineOrDestination(row);
        }
        GetDisplayDataModule.getInstance().getPageInfoList().put("1", 2);
        LineOrDestinationPresenter p = new LineOrDestinationPresenter(RuntimeEnvironment.getApplication(), view, "1", null);
        p.initDatas("1", null);
        p.loadMore("1");    // page 1 is not stored: the server's
        // This page comes from the server, so the test waits for the third call.
        AppRun.waitFor(() -> calls.size() == 3);
        assertEquals("[notifyDataSetChanged:18(d0..d17), prohibitUp:false, pullLoading:2(4119..4120)]", calls.toString());

        calls.clear();
        // City 000 has no entries: pull-up is disabled and the refresh gets a null list.
        p.setCityCode("000");
        AppRun.waitFor(() -> calls.size() == 2);
        assertEquals("[prohibitUp:true, pullRefresh:null]", calls.toString());
    }
}
