/*
 * Each row shows a channel name, coloured with the highlight colour when its position equals
 * mSelected and the default colour otherwise. setSelected redraws the list.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.gson.InteractionChannelEntity;

import java.util.List;

/**
 * Channel picker of the interaction screen; the selected channel is shown highlighted.
 */
public class ChannelAdapter extends BaseAdapter {

    private Context mContext;
    private List<InteractionChannelEntity> mDatas;
    /**
     * Defaults to 0, so the first row is highlighted until setSelected is called; a position
     * outside the list highlights nothing.
     */
    private int mSelected;

    public ChannelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<InteractionChannelEntity> data) {
        // Keeps the caller's list rather than a copy and does not notify, so the caller refreshes
        // the view itself.
        mDatas = data;
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData the list is null, which counts as empty.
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
            convertView = View.inflate(mContext, R.layout.item_text_row, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_row_text);
        tv_name.setText(mDatas.get(position).getName());
        // The colour is set on every bind, so a recycled row never keeps the highlight of its
        // previous position.
        tv_name.setTextColor(position == mSelected ? Color.parseColor("#2FA8E1") : Color.parseColor("#333333"));
        return convertView;
    }
}
