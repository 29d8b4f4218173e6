/*
 * Rows show each city's NAME field. getHeaderId and getHeaderView both derive from the first
 * pinyin character, which the sticky list uses to decide where one group ends and the next begins.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.gson.CityEntity;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * City list sorted by pinyin; cities are grouped under a sticky header with the first letter of
 * their pinyin.
 */
public class HaoHanAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private List<CityEntity> mDatas;

    public HaoHanAdapter(Context context, List<CityEntity> data) {
        mContext = context;
        // Keeps the caller's list; it must not be null, because getCount reads its size directly.
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_text_row, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_row_text)).setText(mDatas.get(position).getNAME());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_city_header, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_letter)).setText(String.valueOf(getLetter(position)));
        return convertView;
    }

    /**
     * Cities with the same first letter share one header.
     */
    @Override
    public long getHeaderId(int position) {
        // The char widens to long, so the header id is its character code: 'B' gives 66 for every
        // city starting with B. Grouping is by consecutive equal ids, so an unsorted list would
        // show the same letter more than once.
        return getLetter(position);
    }

    private char getLetter(int position) {
        // An empty pinyin makes charAt(0) throw StringIndexOutOfBoundsException. Case is kept, so
        // 'b' and 'B' form separate groups.
        return mDatas.get(position).getPinyin().charAt(0);
    }
}
