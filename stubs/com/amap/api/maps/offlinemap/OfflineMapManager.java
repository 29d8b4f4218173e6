// Stand-in for Amap's OfflineMapManager (the real SDK downloads from its maker's servers, which
// can't be reached here): provinces and cities come from the class-path file
// amap/offline_cities.txt. A download runs one city at a time on the main looper, a few progress
// steps and then SUCCESS, and leaves a <city code>.dat file in MapsInitializer.sdcardDir (when set),
// so downloaded cities are found again by a later manager. Callbacks are posted to the main looper.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OfflineMapManager {
    private static final long STEP_MS = 80;
    private static final int STEP_PERCENT = 20;

    public interface OfflineMapDownloadListener {
        /** status is an OfflineMapStatus value, completeCode the percent done. */
        void onDownload(int status, int completeCode, String name);

        /**
         * Never called in this stub, which has no update check; the real manager reports here
         * after checking a city for a newer package.
         */
        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
    // Cities asked for and not yet downloaded, in the order asked.
    private final ArrayList<OfflineMapCity> tasks = new ArrayList<OfflineMapCity>();
    private OfflineMapCity current;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            OfflineMapCity city = current;
            if (city == null) {
                return;
            }
            // Each step adds 20 points after 80 ms, so a city reports 20, 40, 60 and 80 and then
            // finishes on the fifth step; the real manager reports progress from the network and
            // an unzip phase before SUCCESS, and can fail with network errors, none of which
            // happens here.
            city.completeCode = Math.min(100, city.completeCode + STEP_PERCENT);
            if (city.completeCode < 100) {
                report(city);
                handler.postDelayed(this, STEP_MS);
                return;
            }
            current = null;
            tasks.remove(city);
            try {
                writeMark(city);
                city.state = OfflineMapStatus.SUCCESS;
                report(city);
            } catch (IOException e) {
                city.state = OfflineMapStatus.ERROR;
                city.completeCode = 0;
                post(OfflineMapStatus.EXCEPTION_SDCARD, 0, city.getCity());
            }
            startNext();
        }
    };

    /**
     * The context is not used here; the real manager needs it for its storage and network access.
     */
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        load();
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<OfflineMapProvince>(provinces);
    }

    /** Cities that are downloading, waiting, paused or stopped. */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<OfflineMapCity>(tasks);
    }

    /** Cities whose map is downloaded. */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> done = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.state == OfflineMapStatus.SUCCESS) {
                    done.add(city);
                }
            }
        }
        return done;
    }

    /** Queues the city (or resumes it where it stopped); a downloaded city is left as it is. */
    public void downloadByCityName(String name) throws AMapException {
        OfflineMapCity city = find(name);
        if (city == null) {
            throw new AMapException("没有该城市的离线地图: " + name);
        }
        if (city.state == OfflineMapStatus.SUCCESS || city == current) {
            return;
        }
        if (!tasks.contains(city)) {
            tasks.add(city);
        }
        city.state = OfflineMapStatus.WAITING;
        report(city);
        startNext();
    }

    /** Pauses the running download and the waiting ones. */
    public void pause() {
        halt(OfflineMapStatus.PAUSE);
    }

    /** Stops every unfinished download; progress is kept. */
    public void stop() {
        halt(OfflineMapStatus.STOP);
    }

    /** Cancels the city's download or deletes its downloaded map. */
    public void remove(String name) {
        OfflineMapCity city = find(name);
        boolean found = city != null && (tasks.contains(city) || city.state == OfflineMapStatus.SUCCESS);
        if (found) {
            if (city == current) {
                handler.removeCallbacks(step);
                current = null;
            }
            tasks.remove(city);
            city.state = OfflineMapStatus.CHECKUPDATES;
            city.completeCode = 0;
            File mark = markFile(city);
            if (mark != null) {
                mark.delete();
            }
        }
        final boolean success = found;
        final String cityName = name;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRemove(success, cityName, success ? "删除成功" : "没有该城市的离线地图");
            }
        });
        startNext();
    }

    private void halt(int state) {
        handler.removeCallbacks(step);
        current = null;
        for (OfflineMapCity city : tasks) {
            if (city.state == OfflineMapStatus.LOADING || city.state == OfflineMapStatus.WAITING
                    || (state == OfflineMapStatus.STOP && city.state == OfflineMapStatus.PAUSE)) {
                city.state = state;
                report(city);
            }
        }
    }

    private void startNext() {
        if (current != null) {
            return;
        }
        for (OfflineMapCity city : tasks) {
            if (city.state == OfflineMapStatus.WAITING) {
                current = city;
                city.state = OfflineMapStatus.LOADING;
                report(city);
                handler.postDelayed(step, STEP_MS);
                return;
            }
        }
    }

    private void report(OfflineMapCity city) {
        post(city.state, city.completeCode, city.getCity());
    }

    private void post(final int status, final int completeCode, final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownload(status, completeCode, name);
            }
        });
    }

    private OfflineMapCity find(String name) {
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.getCity().equals(name)) {
                    return city;
                }
            }
        }
        return null;
    }

    // The city's mark in the offline folder; null without a folder (downloads kept in memory only).
    private File markFile(OfflineMapCity city) {
        String dir = MapsInitializer.sdcardDir;
        return dir == null || dir.length() == 0 ? null : new File(dir, city.getCode() + ".dat");
    }

    private void writeMark(OfflineMapCity city) throws IOException {
        File mark = markFile(city);
        if (mark == null) {
            return;
        }
        FileOutputStream out = new FileOutputStream(mark);
        try {
            out.write((city.getCity() + "," + city.getSize() + "\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private void load() {
        InputStream in = OfflineMapManager.class.getClassLoader().getResourceAsStream("amap/offline_cities.txt");
        if (in == null) {
            throw new IllegalStateException("amap/offline_cities.txt is not on the class path");
        }
        Map<String, OfflineMapProvince> byName = new LinkedHashMap<String, OfflineMapProvince>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",");
                OfflineMapProvince province = byName.get(f[0]);
                if (province == null) {
                    province = new OfflineMapProvince();
                    province.setProvinceName(f[0]);
                    byName.put(f[0], province);
                }
                OfflineMapCity city = new OfflineMapCity(f[1], f[2], Long.parseLong(f[3]));
                File mark = markFile(city);
                if (mark != null && mark.isFile()) {
                    city.state = OfflineMapStatus.SUCCESS;
                    city.completeCode = 100;
                }
                province.getCityList().add(city);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        provinces.addAll(byName.values());
    }
}
