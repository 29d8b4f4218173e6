package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.image.ImageLoader;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected destinations, spots, photos, camps, parking and points in a paged grid: image and name,
 * with the spot id kept in the hidden tv_lid that MyLineActivity reads on click.
 */
public class MyCollectionDGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ViewSpotEntity> mDatas = new ArrayList<>();
    private List<ImageView> mImageViews = new ArrayList<>();

    public MyCollectionDGridViewAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the items with the given ones. */
    public void setRefresh(List<ViewSpotEntity> list) {
        mDatas.clear();
        mDatas.addAll(list);
    }

    /** Adds a loaded page after the items already shown. */
    public void setLoadList(List<ViewSpotEntity> list) {
        mDatas.addAll(list);
    }

    /** Drops the images from the cells so their bitmaps can be freed. */
    public void recycleBitmaps() {
        for (ImageView iv : mImageViews) {
            iv.setImageDrawable(null);
        }
        mImageViews.clear();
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
            convertView.setTag(holder);
            mImageViews.add(holder.iv_img);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewSpotEntity spot = mDatas.get(position);
        holder.tv_title.setText(spot.getName());
        holder.tv_lid.setText(spot.getSoptid());
        holder.iv_img.setImageResource(R.drawable.pictures_no);
        // a recycled cell must not get the image still loading for its old item
        holder.iv_img.setTag(null);
        ImageLoader.getInstance().loadImage(spot.getImage(), holder.iv_img, true);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_lid;
    }
}
