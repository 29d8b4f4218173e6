/*
 * Simulates a GPS location, starts MapActivity and makes the running-task list report it as the
 * top activity. It then sends numbered commands with their spoken text through
 * TTSStartActivityModule and checks the map camera, the traffic layer, the stored traffic setting
 * and the screen's texts. After each command the test idles so that posted work runs before the
 * assertions.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.TTSStartActivityModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The map commands (6001-6012) as MapPresenter carries them out on the free map. */
@RunWith(RobolectricTestRunner.class)
public class MapVoiceCommandsTest {

    @Test
    public void mapCommands() {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        // simulateLocation gives the activity a current position, which the return-to-car command
        // moves back to.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MapActivity map = AppRun.start(MapActivity.class, null);
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(app, MapActivity.class);
        // The task list names MapActivity as the top activity before any command is sent.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        TTSStartActivityModule voice = TTSStartActivityModule.getInstance();
        AppRun.idle(100);

        // The camera is moved away first, so returning to the fix's latitude is a real change.
        amap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2, 121.4)));
        voice.startActivity(6001, "回自车");
        AppRun.idle(0);
        assertEquals(39.9087, amap.getCameraPosition().target.latitude, 1e-6);

        float zoom = amap.getCameraPosition().zoom;
        voice.startActivity(6005, "放大地图");
        AppRun.idle(0);
        // Zoom-in raises the zoom by exactly 1, and zoom-out brings it back to the start.
        assertEquals(zoom + 1, amap.getCameraPosition().zoom, 1e-6);
        voice.startActivity(6006, "缩小一点");
        AppRun.idle(0);
        assertEquals(zoom, amap.getCameraPosition().zoom, 1e-6);

        // traffic on/off is kept for the next visit, also when said twice
        for (int i = 0; i < 2; i++) {
            voice.startActivity(6011, "打开路况");
            AppRun.idle(0);
            assertTrue(amap.isTrafficEnabled() && ConfigModule.getInstance().hasTraffic());
        }
        for (int i = 0; i < 2; i++) {
            voice.startActivity(6012, "关闭路况");
            AppRun.idle(0);
            assertFalse(amap.isTrafficEnabled() || ConfigModule.getInstance().hasTraffic());
        }

        voice.startActivity(6004, "天安门");
        // A place search and a nearby-category search are both awaited through text appearing
        // anywhere in the window.
        AppRun.waitFor(() -> AppRun.texts(map.getWindow().getDecorView()).contains("天安门广场"));
        voice.startActivity(6003, "附近的加油站");
        AppRun.waitFor(() -> AppRun.texts(map.getWindow().getDecorView()).contains("中国石化加油站(建国门站)"));
    }
}
