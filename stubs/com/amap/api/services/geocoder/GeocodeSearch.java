// Stand-in for Amap's reverse geocoding (the real one is its maker's servers): the places of
// amap/pois.csv within the query radius, nearest first, and an address from the nearest place.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    /** Amap's own coordinates; the place file uses them too. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        final RegeocodeResult result = Places.online(mContext) ? regeocode(query) : null;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, result != null ? AMapException.CODE_AMAP_SUCCESS
                            : AMapException.CODE_AMAP_CLIENT_NO_NETWORK);
                }
            }
        });
    }

    private static RegeocodeResult regeocode(RegeocodeQuery query) {
        final LatLonPoint pt = query.getPoint();
        List<Places.Place> near = new ArrayList<Places.Place>();
        for (Places.Place p : Places.all()) {
            if (distance(pt, p) <= query.getRadius()) {
                near.add(p);
            }
        }
        Collections.sort(near, new Comparator<Places.Place>() {
            @Override
            public int compare(Places.Place a, Places.Place b) {
                return Double.compare(distance(pt, a), distance(pt, b));
            }
        });
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (Places.Place p : near) {
            pois.add(p.toPoiItem());
        }
        // The street address only when the nearest place is within the radius; outside the
        // covered area there is no address at all.
        String address = "";
        Places.Place nearest = Places.nearest(pt.getLatitude(), pt.getLongitude());
        if (nearest != null) {
            address = nearest.city + nearest.district + (near.isEmpty() ? "" : nearest.address);
        }
        return new RegeocodeResult(query, new RegeocodeAddress(address, pois));
    }

    private static double distance(LatLonPoint pt, Places.Place p) {
        return Places.distance(pt.getLatitude(), pt.getLongitude(), p.lat, p.lon);
    }
}
