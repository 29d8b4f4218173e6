/*
 * Backs the horizontal list of trip buttons on a map screen. setData stores the trips, and
 * setSelected records which position to highlight and redraws. getView puts each trip's name on
 * the button and its id in the second TextView, then picks the button background from the selected
 * index. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;

import java.util.List;

/**
 * Trips of a line or destination in the map's horizontal list. Each row keeps the trip id in a
 * hidden TextView, which the map screens read on click; the selected trip is highlighted.
 */
public class MyHorizontalAdapter extends BaseAdapter {

    private Context mContext;
    private List<TripEntity> mDatas;
    /**
     * Position of the highlighted trip. It starts at 0, so the first trip is highlighted until
     * setSelected is called.
     */
    private int mSelected;

    public MyHorizontalAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only stores the list, so the caller must call notifyDataSetChanged (or setSelected)
     * afterwards for the rows to change.
     */
    public void setData(List<TripEntity> data) {
        mDatas = data;
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_trip, null);
            holder.tv_name = (Button) convertView.findViewById(R.id.tv_tripname);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_tripid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(mDatas.get(position).getTpipname());
        holder.tv_id.setText(mDatas.get(position).getTpipid());
        // Both branches set a background, because a recycled row may still carry the highlight of
        // the trip it showed before.
        holder.tv_name.setBackgroundResource(position == mSelected
                ? R.drawable.rounded_rectangle_trip_down : android.R.drawable.btn_default);
        return convertView;
    }

    class ViewHolder {
        Button tv_name;
        TextView tv_id;
    }
}
