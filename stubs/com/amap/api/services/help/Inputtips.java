// Stand-in for Amap's input tips (the real ones are its maker's servers): the places in
// amap/pois.csv whose names contain the typed text, those in the query's city first, at most 10.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Matching runs at once on the calling thread against the local place file, unlike Amap's
 * Inputtips, which makes its request in the background; only the callback is posted to the main
 * looper.
 */
public class Inputtips {
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context mContext;
    private final InputtipsListener mListener;
    private InputtipsQuery mQuery;

    public Inputtips(Context context, InputtipsListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setQuery(InputtipsQuery query) {
        mQuery = query;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = Places.online(mContext) ? tips(mQuery) : null;
        Places.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetInputtips(tips, tips != null ? AMapException.CODE_AMAP_SUCCESS
                        : AMapException.CODE_AMAP_CLIENT_NO_NETWORK);
            }
        });
    }

    private static List<Tip> tips(InputtipsQuery q) {
        List<Tip> inCity = new ArrayList<Tip>();
        List<Tip> others = new ArrayList<Tip>();
        String key = q.getKeyword() == null ? "" : q.getKeyword().trim().toLowerCase();
        if (!key.isEmpty()) {
            for (Places.Place p : Places.all()) {
                if (p.name.toLowerCase().contains(key)) {
                    (p.inCity(q.getCity()) ? inCity : others).add(new Tip(p.name, p.city + p.district));
                }
            }
        }
        inCity.addAll(others);
        return new ArrayList<Tip>(inCity.subList(0, Math.min(MAX_TIPS, inCity.size())));
    }
}
