/*
 * Runs SearchControl on a Robolectric device whose last known GPS location is set near Tiananmen
 * before LocationModule starts. The around-search test checks that only the result within 50 km is
 * kept, that its distance is in kilometres, and that a null centre produces no callback. The
 * offline test checks what each kind of request reports when there is no active network. Every
 * listener callback appends one formatted line to calls, so each test compares both what was
 * reported and in what order.
 */
package com.fennevex.ldriver.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.listener.IMapSearchCallback;
import com.fennevex.ldriver.model.params.PoiInfo;
import com.fennevex.ldriver.module.LocationModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchControlTest {
    /**
     * Callback log shared by both tests; entries appear in the order the callbacks run.
     */
    private final List<String> calls = new ArrayList<String>();
    private SearchControl search;

    @Before
    public void atTiananmen() {
        Context ctx = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        // The location must be in place before LocationModule.getInstance() and the idle that
        // follows, so that searches measure from this point.
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationModule.getInstance();
        AppRun.idle(100);
        search = new SearchControl(new IMapSearchCallback() {
            public void onPoiSearchResult(LatLng latLng, String addr, String name, int what) {
                calls.add(what + " " + name + " " + addr + " " + latLng);
            }

            public void onPoisearched(int pages, int rcode, String keyword) {
                calls.add("pages " + pages + " " + rcode + " " + keyword);
            }

            public void onGetInputtips(List<Tip> tipList) {
                calls.add("tips " + tipList.size());
            }

            public void onPoiSearchResultErr(int errCode) {
                calls.add("err " + errCode);
            }
        }, null, ctx);
    }

    @Test
    public void aroundSearchKeepsTo50kmAndMeasuresFromHereInKm() {
        // The search centre is not the device location: the asserted 21.976 km is measured from
        // the Tiananmen location, not from this centre.
        search.poiAroundSearch(0, new LatLonPoint(39.95, 116.60), "服务区", "");
        AppRun.idle(10);
        List<PoiInfo> found = search.getSearchResult(1);
        assertEquals(1, found.size()); // 窦店 is 56 km away, 马驹桥 22 km
        assertEquals("京津高速马驹桥服务区", found.get(0).getName());
        assertEquals(21.976, found.get(0).getDistance(), 0.001);
        calls.clear();
        // With a null centre no request is made, so no callback runs at all.
        search.poiAroundSearch(0, null, "服务区", "");
        AppRun.idle(10);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void withoutNetworkSearchReports1804AndTipsStaySilent() {
        // Clearing the active network info makes the device look offline for all three requests
        // that follow.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search.poiKeyWordSearch("服务", 0, "", "北京市");
        search.requestInputtips("故宫", "北京市");
        search.searchPoiByGeocode(new LatLng(39.9163, 116.3972));
        AppRun.idle(10);
        // Only two entries arrive: the keyword search reports error 1804, the geocode search
        // reports -1000 with null name, address and position, and the input-tip request adds
        // nothing.
        assertEquals("[err 1804, -1000 null null null]", calls.toString());
    }
}
