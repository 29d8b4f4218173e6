/*
 * Shows POI search results in a ListView, numbering rows from 1 and filling name, address and
 * coordinates. setData appends results and stores a mode string. A non-null mode shows each row's
 * distance, and a null mode shows a right-hand icon instead. clear empties the list, and neither
 * method notifies the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Created here and only emptied by clear, never replaced, so it is never null.
     */
    private List<PoiInfo> mSearchResult = new ArrayList<PoiInfo>();
    private Context mContext;
    private String mType;

    public SearchResultAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends to the results already held, so a new search needs clear() first. The list passed in
     * must not be null.
     */
    public void setData(List<PoiInfo> list, String type) {
        for (int i = 0; i < list.size(); i++) {
            mSearchResult.add(list.get(i));
        }
        // The size is checked after appending, so the toast appears only when nothing is held at
        // all.
        if (mSearchResult.size() == 0) {
            ToastFactory.getToast(mContext, "没有搜索结果").show();
        }
        mType = type;
    }

    @Override
    public int getCount() {
        return mSearchResult.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_searchresult_list, null);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.text_name);
            viewHolder.address = (TextView) convertView
                    .findViewById(R.id.text_address);
            viewHolder.distance = (TextView) convertView
                    .findViewById(R.id.text_distance);
            viewHolder.num = (TextView) convertView.findViewById(R.id.result_num);
            viewHolder.lat = (TextView) convertView.findViewById(R.id.lat);
            viewHolder.lon = (TextView) convertView.findViewById(R.id.lon);
            viewHolder.right = (ImageView)convertView.findViewById(R.id.icon_inputmatch_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row numbers are 1-based, so position 0 shows "1".
        viewHolder.num.setText(String.format("%d", position+1 ));
        viewHolder.name.setText(mSearchResult.get(position).getName());
        // getAddress must not be null. The else branch restores visibility because a reused row
        // may have had its address hidden.
        if (mSearchResult.get(position).getAddress().isEmpty()) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
        }
        viewHolder.address.setText(mSearchResult.get(position).getAddress());
        viewHolder.lat.setText("" + mSearchResult.get(position).getLat());
        viewHolder.lon.setText("" + mSearchResult.get(position).getLon());

        // The distance is treated as kilometres. Below 1 it is shown as truncated whole metres
        // with unit_m (0.25 gives "250"), and from 1 up with one decimal and unit_km (2.46 gives
        // "2.5").
        double dist = mSearchResult.get(position).getDistance();
        // Both the distance and icon visibilities are set in each branch because convert views are
        // reused across rows.
        if (mType != null) {
            viewHolder.right.setVisibility(View.INVISIBLE);
            viewHolder.distance.setVisibility(View.VISIBLE);
            if (dist < 1) {
                String unit = mContext.getResources().getString(R.string.unit_m);
                viewHolder.distance.setText(String.format("%d%s", (int)(dist * 1000), unit));
            } else {
                String unit = mContext.getResources().getString(R.string.unit_km);
                viewHolder.distance.setText(String.format("%.1f%s", dist, unit));
            }
        }else{
            viewHolder.distance.setVisibility(View.INVISIBLE);
            viewHolder.right.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public TextView address;
        public TextView distance;
        public TextView num;
        public TextView lat;
        public TextView lon;
        public ImageView right;
    }

    public void clear() {
        // Only empties the list, so the view must still be notified.
        if (mSearchResult != null && mSearchResult.size() > 0) {
            mSearchResult.clear();
        }
    }
}
