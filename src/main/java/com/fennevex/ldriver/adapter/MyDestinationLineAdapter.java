/*
 * Shows destination lines as rows of an image and a line name, recycling views through ViewHolder
 * tags. Images load through the app's own ImageLoader. setData does not refresh the list by
 * itself, so callers must trigger a redraw after it.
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
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;

import java.util.List;

public class MyDestinationLineAdapter extends BaseAdapter {
	private Context mContext;
	private List<LineAndDestinationDatas> mDatas;
	
	public MyDestinationLineAdapter(Context context) {
		mContext = context;
	}
	public void setData(List<LineAndDestinationDatas> data) {
		mDatas = data;
	}
	
	@Override
	public int getCount() {
	   return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		int pos = 0;
		if (mDatas == null) {
			return  pos;
		} else {
			if (position >= mDatas.size()) {
				pos = mDatas.size() - 1;
			} else {
				pos = position;
			}
		}
		return mDatas.get(pos);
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
			convertView = View.inflate(mContext, R.layout.item_d_line, null);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_d_line_title);
			holder.iv_img = (ImageView)convertView.findViewById(R.id.iv_d_line);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The placeholder shows until the async load finishes. The image is requested on every
		// bind, as a recycled view still holds another row's image.
		holder.iv_img.setImageResource(R.drawable.pictures_no);
		ImageLoader.getInstance().loadImage(mDatas.get(position).getImage(), holder.iv_img, true);
		holder.tv_name.setText(mDatas.get(position).getLine());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_name;
	}
}
