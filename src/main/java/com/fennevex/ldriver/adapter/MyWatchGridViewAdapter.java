/*
 * Shows a line's view spots as grid cells of image and name, using the LineTrip variant of
 * ViewSpotEntity. setData stores the list. getView reuses cells through a ViewHolder in the view
 * tag, sets the name and resets the image to a placeholder. It then asks the shared ImageLoader to
 * load the spot's image into the cell.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.image.ImageLoader;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;

import java.util.List;

/**
 * View spots of a line in a grid: image and name.
 */
public class MyWatchGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ViewSpotEntity> mDatas;

    public MyWatchGridViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list only, so call notifyDataSetChanged afterwards for the grid to pick it up.
     */
    public void setData(List<ViewSpotEntity> data) {
        mDatas = data;
    }

    @Override
    public int getCount() {
        // A null list before setData counts as an empty grid.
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
            convertView = View.inflate(mContext, R.layout.item_grid_cell, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_grid_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(mDatas.get(position).getName());
        // Reset on every bind so that a recycled cell does not keep the previous spot's picture
        // while the new one loads.
        holder.iv_img.setImageResource(R.drawable.pictures_no);
        // a recycled cell must not get the image still loading for its old spot
        holder.iv_img.setTag(null);
        ImageLoader.getInstance().loadImage(mDatas.get(position).getImage(), holder.iv_img, true);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_title;
    }
}
