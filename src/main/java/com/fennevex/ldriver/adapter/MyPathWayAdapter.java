/*
 * Lists the destinations on a line as single text rows, each showing the Cname of one
 * PathWayEntity. getCount reports 0 until setData has supplied a list.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.LineTrip.PathWayEntity;

import java.util.List;

/**
 * Destinations along a line, by name.
 */
public class MyPathWayAdapter extends BaseAdapter {

    private Context mContext;
    private List<PathWayEntity> mDatas;

    public MyPathWayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Does not redraw by itself, so notifyDataSetChanged must follow.
     */
    public void setData(List<PathWayEntity> data) {
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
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
            // No holder is kept, so the row's TextView is looked up again on every bind. That is
            // enough for a layout with only one field.
            convertView = View.inflate(mContext, R.layout.item_text_row, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_row_text)).setText(mDatas.get(position).getCname());
        return convertView;
    }
}
