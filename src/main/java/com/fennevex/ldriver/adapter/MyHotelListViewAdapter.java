/*
 * Shows hotel entries as name and description rows from a caller-supplied list, with a divider
 * under every row except the last.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.LineTrip.HotelEntity;

import java.util.List;

public class MyHotelListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<HotelEntity> mDatas;

    public MyHotelListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference and the view is not notified, so callers refresh the list view
     * after setting it.
     */
    public void setData(List<HotelEntity> data) {
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions read the last hotel.
        return mDatas == null ? (Object) 0 : mDatas.get(position >= mDatas.size() ? mDatas.size() - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_extra_info, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.iv_fg = (ImageView) convertView.findViewById(R.id.v_dirver);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Reset to visible first because a recycled view may have been the last row earlier and
        // still have its divider hidden.
        holder.iv_fg.setVisibility(View.VISIBLE);

        holder.tv_name.setText(mDatas.get(position).getLine());
        holder.tv_content.setText(mDatas.get(position).getDesc());


        // With 3 hotels only position 2 hides its divider; INVISIBLE rather than GONE keeps the
        // space it occupies in the layout.
        if (position == mDatas.size() - 1) {
            holder.iv_fg.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        ImageView iv_fg;
    }

}
