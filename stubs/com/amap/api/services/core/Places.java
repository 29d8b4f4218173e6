// Stand-in helper for Amap's search services (the real ones are its maker's servers): the place
// file amap/pois.csv on the class path, distances, the network check and main-looper delivery.
package com.amap.api.services.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    /** Places further than this from every place in the file are outside the covered area. */
    public static final int AREA_RADIUS = 50000;

    public static final class Place {
        public final String name, address, type, district, city, cityCode;
        public final double lat, lon;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            type = f[2];
            district = f[3];
            city = f[4];
            cityCode = f[5];
            lat = Double.parseDouble(f[6]);
            lon = Double.parseDouble(f[7]);
        }

        public PoiItem toPoiItem() {
            return new PoiItem(new LatLonPoint(lat, lon), name, address);
        }

        /** True for an empty city, the city code, or the city name with or without its suffix. */
        public boolean inCity(String c) {
            return c == null || c.isEmpty() || c.equals(cityCode) || city.startsWith(c);
        }
    }

    private static List<Place> sPlaces;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            List<Place> list = new ArrayList<Place>();
            InputStream in = Places.class.getClassLoader().getResourceAsStream("amap/pois.csv");
            if (in == null) {
                throw new IllegalStateException("amap/pois.csv is not on the class path");
            }
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                r.readLine(); // header
                String line;
                while ((line = r.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        list.add(new Place(line.split(",")));
                    }
                }
                r.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sPlaces = Collections.unmodifiableList(list);
        }
        return sPlaces;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The nearest place within AREA_RADIUS, or null. */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        double bestDist = AREA_RADIUS;
        for (Place p : all()) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d <= bestDist) {
                best = p;
                bestDist = d;
            }
        }
        return best;
    }

    /** The services need the network, as the real ones do. */
    public static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
