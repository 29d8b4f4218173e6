/*
 * Checks MapControl against an AMap taken from a MapView on the Robolectric application. One test
 * shows that recentring the camera keeps its zoom. The other shows how addPath replaces or extends
 * the line on the map, using the caller's polyline list and point list.
 */
package com.fennevex.ldriver.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapControlTest {
    private final AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
    private final MapControl control = new MapControl(map, false);
    /**
     * Three points a tenth of a degree apart on each axis, so the points of every line can be told
     * apart.
     */
    private static final LatLng A = new LatLng(39.9, 116.4), B = new LatLng(40.0, 116.5), C = new LatLng(40.1, 116.6);

    @Test
    public void cameraRecentresKeepingItsZoom() {
        // Zoom 11 is set first, so the check below shows that moveCamera changed only the target.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 11));
        control.moveCamera(B);
        assertEquals(B, map.getCameraPosition().target);
        assertEquals(11, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void aNewPathReplacesTheLastLineAndNoPointsKeepIt() {
        List<Polyline> paths = new ArrayList<Polyline>();
        List<LatLng> points = new ArrayList<LatLng>(Arrays.asList(A, B));
        // addPath empties the point list it is given once the line is drawn.
        control.addPath(paths, points, 0xff0000ff, false);
        assertTrue(points.isEmpty());
        // A second path with append false removes the earlier line, so the map holds one polyline
        // of B and C.
        control.addPath(paths, new ArrayList<LatLng>(Arrays.asList(B, C)), 0xff0000ff, false);
        assertEquals(1, map.getPolylines().size());
        assertEquals(Arrays.asList(B, C), map.getPolylines().get(0).getPoints());
        // An empty point list neither draws a line nor removes the current one.
        control.addPath(paths, new ArrayList<LatLng>(), 0xff0000ff, false);
        assertEquals(Arrays.asList(B, C), map.getPolylines().get(0).getPoints());
        // appended points extend the last line, which stays on the map
        control.addPath(paths, new ArrayList<LatLng>(Arrays.asList(A)), 0xff0000ff, true);
        // With append true, A is added to the end of the current line, which gives B, C, A.
        assertEquals(1, map.getPolylines().size());
        assertEquals(Arrays.asList(B, C, A), map.getPolylines().get(0).getPoints());
    }
}
