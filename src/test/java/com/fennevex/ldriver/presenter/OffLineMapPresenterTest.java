/*
 * Acts as the offline-map presenter's view so the tests can read what the presenter hands over.
 * The list view from showAllCityList gives the tests its province and city adapter. Each
 * updateDownloadInfo call is counted. The tests check how cities are grouped, and that a network
 * error pauses both the running and the waiting download.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.listener.view.IOffLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Offline map lists and download states (J32). */
@RunWith(RobolectricTestRunner.class)
public class OffLineMapPresenterTest implements IOffLineView {
    /**
     * Set only when the presenter calls showAllCityList, which the constructor does; press and the
     * assertions read it afterwards.
     */
    private ExpandableListView all;
    /**
     * Reset just before the event under test, so the count covers that event alone.
     */
    private int updates;

    @Override
    public void showAllCityList(Object result) {
        all = (ExpandableListView) result;
    }

    @Override
    public void showDownloadList(Object result) { }

    @Override
    public void updateDownloadInfo(Object result, Object result1) {
        updates++;
    }

    @Override
    public void showToast(Object result) { }

    /**
     * Gives "Province:city,city" for group g, with a comma only between children: a group with
     * children 昆明, 大理 and 丽江 gives "云南省:昆明,大理,丽江".
     */
    private String group(ExpandableListAdapter a, int g) {
        StringBuilder sb = new StringBuilder(((OfflineMapProvince) a.getGroup(g)).getProvinceName()).append(':');
        for (int c = 0; c < a.getChildrenCount(g); c++) {
            sb.append(((OfflineMapCity) a.getChild(g, c)).getCity()).append(c + 1 < a.getChildrenCount(g) ? "," : "");
        }
        return sb.toString();
    }

    /** Presses the download / pause button of city c of group g. */
    private void press(int g, int c) {
        // With no view to reuse, the adapter builds a fresh row for that child, and clicking its
        // action button acts on that city's download; the idle lets the click's posted work run.
        all.getExpandableListAdapter().getChildView(g, c, false, null, (ViewGroup) all)
                .findViewById(R.id.btn_offline_city_action).performClick();
        AppRun.idle(10);
    }

    @Test
    public void singleCityProvincesAreRegrouped() {
        // The constructor alone fills the list through showAllCityList.
        new OffLineMapPresenter(RuntimeEnvironment.getApplication(), this);
        ExpandableListAdapter a = all.getExpandableListAdapter();
        // Groups 1 and 2 gather cities under 直辖市 and 港澳; groups 4 and 5 are not checked here.
        assertEquals(7, a.getGroupCount());
        assertEquals("概要图:全国概要图", group(a, 0));
        assertEquals("直辖市:北京,上海,天津,重庆", group(a, 1));
        assertEquals("港澳:香港,澳门", group(a, 2));
        assertEquals("广东省:广州,深圳,珠海,佛山", group(a, 3));
        assertEquals("云南省:昆明,大理,丽江", group(a, 6));
    }

    @Test
    public void networkFailurePausesEveryDownload() {
        OffLineMapPresenter presenter = new OffLineMapPresenter(RuntimeEnvironment.getApplication(), this);
        press(1, 0);
        // The second city queues behind the first rather than starting, as the LOADING and WAITING
        // asserts show.
        press(1, 1);
        OfflineMapCity beijing = (OfflineMapCity) all.getExpandableListAdapter().getChild(1, 0);
        OfflineMapCity shanghai = (OfflineMapCity) all.getExpandableListAdapter().getChild(1, 1);
        assertEquals(OfflineMapStatus.LOADING, beijing.getState());
        assertEquals(OfflineMapStatus.WAITING, shanghai.getState());
        updates = 0;
        // A network error reported for the running city pauses the waiting one too, with one toast
        // and one view update for the batch.
        presenter.onDownload(OfflineMapStatus.EXCEPTION_NETWORK_LOADING, 0, "北京");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(OfflineMapStatus.PAUSE, beijing.getState());
        assertEquals(OfflineMapStatus.PAUSE, shanghai.getState());
        assertEquals(1, updates);
        // continue: 北京 runs again from where it stopped
        press(1, 0);
        // Time for the resumed download to reach SUCCESS; 上海 stays paused because only 北京 was
        // pressed.
        AppRun.idle(2000);
        assertEquals(OfflineMapStatus.SUCCESS, beijing.getState());
        assertEquals(OfflineMapStatus.PAUSE, shanghai.getState());
    }
}
