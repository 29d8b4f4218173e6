/*
 * Shows the view spots of a route as rows of image, name and description. setData stores the list.
 * getView reuses rows through a ViewHolder in the view tag, fills both texts and puts a
 * placeholder picture in the ImageView. It then asks the shared ImageLoader to fetch the spot's
 * image into that ImageView.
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
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;

import java.util.List;

/**
 * View spots of one of my routes (route preview): image, name and description.
 */
public class MyLineAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setData is called, and getCount then reports 0, so the list shows nothing instead
     * of failing.
     */
    private List<ViewSpotEntity> mDatas;

    public MyLineAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list as given without notifying, so callers must call notifyDataSetChanged for
     * the list to redraw.
     */
    public void setData(List<ViewSpotEntity> data) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_route_spot, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_spot_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_spot_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_spot_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewSpotEntity spot = mDatas.get(position);
        holder.tv_name.setText(spot.getName());
        holder.tv_desc.setText(spot.getDesc());
        // The placeholder is set on every bind, so a recycled row shows it, not the previous
        // spot's picture, until the new image arrives.
        holder.iv_img.setImageResource(R.drawable.pictures_no);
        // a recycled row must not get the image still loading for its old spot
        holder.iv_img.setTag(null);
        ImageLoader.getInstance().loadImage(spot.getImage(), holder.iv_img, true);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_desc;
    }
}
