package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.image.ImageLoader;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected lines in a paged grid: image and title, with the line id and its type ("1" trip,
 * "2" line) kept in the hidden tv_lid and tv_type that MyLineActivity reads on click.
 */
public class MyGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<LineAndDestinationDatas> mDatas = new ArrayList<>();

    public MyGridViewAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the lines with the given ones. */
    public void setRefresh(List<LineAndDestinationDatas> list) {
        mDatas.clear();
        mDatas.addAll(list);
    }

    /** Adds a loaded page after the lines already shown. */
    public void setLoadList(List<LineAndDestinationDatas> list) {
        mDatas.addAll(list);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_grid_cell, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_grid_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_lid = (TextView) convertView.findViewById(R.id.tv_lid);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LineAndDestinationDatas line = mDatas.get(position);
        holder.tv_title.setText(line.getTitle());
        holder.tv_lid.setText(line.getLid());
        holder.tv_type.setText(line.getType());
        holder.iv_img.setImageResource(R.drawable.pictures_no);
        // a recycled cell must not get the image still loading for its old line
        holder.iv_img.setTag(null);
        ImageLoader.getInstance().loadImage(line.getImage(), holder.iv_img, true);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_lid;
        TextView tv_type;
    }
}
