/*
 * Runs MapModule on Robolectric maps with the last known GPS location set to HERE before
 * LocationModule starts. The first test checks when the map shows the device location and when the
 * camera moves to it, for a map set up with true and for one set up with false. The second test
 * checks that a missing location keeps the last good one on the map, on the camera and in
 * LocationModule. The third test records message codes and checks route drawing from HERE,
 * clearing, and what happens when the network is missing.
 */
package com.fennevex.ldriver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fennevex.ldriver.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapModuleTest {
    private static final LatLng HERE = new LatLng(39.9087, 116.3975), THERE = new LatLng(39.95, 116.45);
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MapModule module = MapModule.getInstance();

    /**
     * Sets the shadow LocationManager's last known GPS location, which is the location
     * LocationModule reads.
     */
    private void gpsFix(LatLng at) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(at.latitude);
        fix.setLongitude(at.longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Before
    public void atTiananmen() {
        gpsFix(HERE);
        // LocationModule starts only after the location is set, and the idle lets it take that
        // location.
        LocationModule.getInstance();
        AppRun.idle(100);
    }

    @Test
    public void watchMapGetsNoFixUntilFollowIsOnAndFollowRecentresOnEachFix() {
        AMap watch = new MapView(ctx).getMap();
        // With true, the map gets no device location until setFirstLoc(true); then the camera is
        // centred on HERE.
        module.initControls(watch, true);
        AppRun.idle(100);
        assertNull(watch.getMyLocation());
        module.setFirstLoc(true);
        AppRun.idle(2000);
        assertEquals(HERE, watch.getCameraPosition().target);

        AMap free = new MapView(ctx).getMap();
        module.initControls(free, false);
        AppRun.idle(2000);
        assertEquals(HERE.latitude, free.getMyLocation().getLatitude(), 1e-9);
        // The camera is moved away by hand and the location changes to THERE; the marker follows,
        // but the camera stays put until setFirstLoc(true) recentres it on THERE.
        free.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2, 121.5)));
        gpsFix(THERE);
        AppRun.idle(2000);
        assertEquals(THERE.latitude, free.getMyLocation().getLatitude(), 1e-9);
        assertEquals(new LatLng(31.2, 121.5), free.getCameraPosition().target);
        module.setFirstLoc(true);
        AppRun.idle(2000);
        assertEquals(THERE, free.getCameraPosition().target);
    }

    @Test
    public void aFailedFixKeepsTheLastGoodOne() {
        AMap map = new MapView(ctx).getMap();
        module.initControls(map, false);
        module.setFirstLoc(true);
        AppRun.idle(2000);
        // A null last known location must not replace HERE: the marker, the camera and
        // LocationModule all keep it.
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        AppRun.idle(5000);
        assertEquals(HERE.latitude, map.getMyLocation().getLatitude(), 1e-9);
        assertEquals(HERE, map.getCameraPosition().target);
        assertEquals(HERE, LocationModule.getInstance().getLatLng());
    }

    @Test
    public void routeIsDrawnFromHereThenMarkedDoneAndNothingComesOffline() {
        AMap map = new MapView(ctx).getMap();
        module.initControls(map, false);
        final List<Integer> seen = new ArrayList<Integer>();
        // Records the what of each message in the order it is posted.
        module.attachRefHandle(msg -> seen.add(msg.what));
        module.initRoute(39.9163, 116.3972);
        AppRun.idle(100);
        // 22011 arrives before 22005.
        assertTrue(seen.indexOf(22011) < seen.indexOf(22005));
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        // The route polyline runs from HERE to the requested destination.
        assertEquals(HERE, line.get(0));
        assertEquals(new LatLng(39.9163, 116.3972), line.get(line.size() - 1));
        assertEquals(2, map.getMarkers().size()); // start and end

        module.clearRoute();
        assertTrue(map.getPolylines().isEmpty() && map.getMarkers().isEmpty());
        seen.clear();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can go back online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        module.initRoute(39.9163, 116.3972);
        AppRun.idle(100);
        // Offline, no route is drawn, 22005 is not posted and 22009 is.
        assertFalse(seen.contains(22005));
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(seen.contains(22009));

        // a failed search takes the last route off the map
        shadowOf(cm).setActiveNetworkInfo(online);
        module.initRoute(39.9163, 116.3972);
        AppRun.idle(100);
        assertFalse(map.getPolylines().isEmpty());
        // Going offline after a route was drawn makes the next failed search remove that polyline.
        shadowOf(cm).setActiveNetworkInfo(null);
        module.initRoute(39.9163, 116.3972);
        AppRun.idle(100);
        assertTrue(map.getPolylines().isEmpty());
    }
}
