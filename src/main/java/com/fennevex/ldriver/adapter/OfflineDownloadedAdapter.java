package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Download management page: the cities being downloaded (or waiting, paused), then the downloaded
 * ones, with the same city rows as the all-city list.
 */
public class OfflineDownloadedAdapter extends BaseAdapter {

    private Context mContext;
    private OfflineMapManager amapManager;
    private List<OfflineMapCity> cityList = new ArrayList<>();

    public OfflineDownloadedAdapter(Context context, OfflineMapManager amapManager) {
        mContext = context;
        this.amapManager = amapManager;
        notifyDataChange();
    }

    /**
     * Reads both lists again from the manager and redraws.
     */
    public void notifyDataChange() {
        cityList.clear();
        cityList.addAll(amapManager.getDownloadingCityList());
        cityList.addAll(amapManager.getDownloadOfflineMapCityList());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return OfflineListAdapter.cityView(mContext, convertView, cityList.get(position), amapManager);
    }
}
