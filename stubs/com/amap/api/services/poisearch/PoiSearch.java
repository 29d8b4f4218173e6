// Stand-in for Amap's POI search (the real one is its maker's servers): searches amap/pois.csv by
// keyword, category, city and an optional circle, one page at a time (page numbers start at 0).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filtering, sorting and paging run at once on the calling thread against the local place file,
 * unlike Amap's PoiSearch, which searches in the background; only the listener call is posted to
 * the main looper.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mQueryString;
        private final String mCategory;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum = 0;

        /** Keyword and category may be empty; the city is a name or a city code, empty for all. */
        public Query(String query, String category, String city) {
            mQueryString = query;
            mCategory = category;
            mCity = city;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        public int getPageNum() {
            return mPageNum;
        }

        public String getQueryString() {
            return mQueryString;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;
        private final boolean mDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            mCenter = center;
            mRadius = radiusInMeters;
            mDistanceSort = isDistanceSort;
        }
    }

    private final Context mContext;
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mContext = context;
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener listener = mListener;
        final PoiResult result = Places.online(mContext) ? search(mQuery, mBound) : null;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, result != null ? AMapException.CODE_AMAP_SUCCESS
                            : AMapException.CODE_AMAP_CLIENT_NO_NETWORK);
                }
            }
        });
    }

    private static PoiResult search(Query q, final SearchBound bound) {
        String keyword = lower(q.mQueryString);
        String category = lower(q.mCategory);
        List<Places.Place> found = new ArrayList<Places.Place>();
        for (Places.Place p : Places.all()) {
            String text = lower(p.name + "|" + p.address + "|" + p.type);
            if (text.contains(keyword) && lower(p.type + "|" + p.name).contains(category)
                    && p.inCity(q.mCity) && (bound == null || distance(bound, p) <= bound.mRadius)) {
                found.add(p);
            }
        }
        if (bound != null && bound.mDistanceSort) {
            Collections.sort(found, new Comparator<Places.Place>() {
                @Override
                public int compare(Places.Place a, Places.Place b) {
                    return Double.compare(distance(bound, a), distance(bound, b));
                }
            });
        }
        int size = Math.max(1, q.mPageSize);
        List<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = q.mPageNum * size; i >= 0 && i < found.size() && page.size() < size; i++) {
            page.add(found.get(i).toPoiItem());
        }
        return new PoiResult(q, page, (found.size() + size - 1) / size);
    }

    private static double distance(SearchBound bound, Places.Place p) {
        return Places.distance(bound.mCenter.getLatitude(), bound.mCenter.getLongitude(), p.lat, p.lon);
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }
}
