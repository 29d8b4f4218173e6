package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.image.ImageLoader;
import com.fennevex.ldriver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged grid of image cells for MyLineActivity: each cell shows an image and a title and keeps the
 * item's id (and type) in the hidden tv_lid and tv_type that the activity reads on click.
 */
public abstract class GridCellAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mDatas = new ArrayList<>();
    private List<ImageView> mImageViews = new ArrayList<>();

    public GridCellAdapter(Context context) {
        mContext = context;
    }

    /** Fills the cell's texts for the item and returns its image url. */
    protected abstract String bind(T item, TextView title, TextView lid, TextView type);

    /** Replaces the items with the given ones. */
    public void setRefresh(List<T> list) {
        mDatas.clear();
        mDatas.addAll(list);
    }

    /** Adds a loaded page after the items already shown. */
    public void setLoadList(List<T> list) {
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
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
            mImageViews.add(holder.iv_img);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String image = bind(mDatas.get(position), holder.tv_title, holder.tv_lid, holder.tv_type);
        holder.iv_img.setImageResource(R.drawable.pictures_no);
        // a recycled cell must not get the image still loading for its old item
        holder.iv_img.setTag(null);
        ImageLoader.getInstance().loadImage(image, holder.iv_img, true);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_lid;
        TextView tv_type;
    }
}
