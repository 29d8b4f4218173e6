/*
 * Shows extra-info entries as a title and a description per row, recycling views through
 * ViewHolder tags. The first four rows indent the description with leading spaces and narrow
 * padding, and later rows use a wider left padding instead. The last row hides its divider.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.destination.ExtrasEntity;

import java.util.List;

public class MyExtraListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExtrasEntity> mDatas;
	public MyExtraListViewAdapter(Context context) {
		mContext = context;
	}
	public void setData(List<ExtrasEntity> data){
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
			convertView = View.inflate(mContext, R.layout.item_extra_info, null);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_comment_name);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_comment_content);
			holder.v_dirver = (ImageView)convertView.findViewById(R.id.v_dirver);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Reset to visible because a recycled view may have been the last row, where the divider
		// is hidden.
		holder.v_dirver.setVisibility(View.VISIBLE);
		holder.tv_name.setText(mDatas.get(position).getTitle());
		// Padding is set in both branches because a recycled view keeps the padding from its
		// earlier position. For example, position 4 gets a left padding of 40 px and no leading
		// spaces, while position 3 gets 8 px and nine spaces.
		if (position >= 4) {
			holder.tv_content.setPadding(40, 0, 10, 12);
			holder.tv_content.setText(mDatas.get(position).getDesc());
		} else {
			holder.tv_content.setPadding(8, 0, 10, 12);
			holder.tv_content.setText("         " + mDatas.get(position).getDesc());
		}
		if (position == mDatas.size() - 1) {
			holder.v_dirver.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	class ViewHolder {
		TextView tv_name;
		TextView tv_content;
		ImageView v_dirver;
	}
}
