/*
 * Shows comment rows with the commenter's nickname, a round avatar, indented text and a shortened
 * time. Views are recycled through ViewHolder tags. Avatars load through Universal Image Loader
 * with the options built once in the constructor, and formatDate turns the stored seconds value
 * into a time string or a date-and-time string, depending on TimeUtil.getMistiming.
 */
package com.fennevex.ldriver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.common.utils.TimeUtil;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.DataListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCommentListViewAdapter extends BaseAdapter{
	private Context mContext;
	private List<DataListEntity> mDatas;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private final DisplayImageOptions options;
	
	public MyCommentListViewAdapter(Context context) {
		mContext = context;
		// Loading and failed images both show the pictures_no drawable. Loaded avatars are cached
		// in memory and on disk and drawn as circles with a gray 0.5 stroke.
		this.options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pictures_no)
		.showImageOnFail(R.drawable.pictures_no)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new CircleBitmapDisplayer(Color.GRAY, 0.5f))
		.build();
	}
	public void setData(List<DataListEntity> data) {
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_comment_info, null);
			holder.iv_img = (ImageView)convertView.findViewById(R.id.iv_comment_img);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_comment_name);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_comment_content);
			holder.tv_date = (TextView)convertView.findViewById(R.id.tv_comment_date);
			holder.iv_driver = (ImageView)convertView.findViewById(R.id.v_dirver);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The divider is made visible first because a recycled view may come from the last row,
		// where it was hidden below.
		holder.iv_driver.setVisibility(View.VISIBLE);
		holder.tv_name.setText(mDatas.get(position).getUserinfo().getNickname());
		// Eight leading spaces indent the first line of the comment text.
		holder.tv_content.setText("        " + mDatas.get(position).getContent());
		holder.tv_date.setText(formatDate(mDatas.get(position).getCreate_time()));
		// The placeholder is set before the request so a recycled view does not show the previous
		// row's avatar while loading.
		holder.iv_img.setImageResource(R.drawable.pictures_no);
		ImageLoader.getInstance().displayImage(mDatas.get(position).getUserinfo().getAvatar(), holder.iv_img, options,animateFirstListener);
		if (position == mDatas.size() - 1) {
			holder.iv_driver.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	private static String formatDate(String create_time) {
		String timeData = null;
		// create_time is a decimal count of seconds. Multiplying by the long 1000l gives
		// milliseconds without int overflow. A value that is not an int-range number makes
		// parseInt throw.
		long times = Integer.parseInt(create_time)* 1000l;
		Date date = new Date(times);
		// Formats in the device's default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		if (TextUtils.isEmpty(time)) {
			return timeData;
		} else {
			// For a yyyy-MM-dd HH:mm:ss string, false keeps only HH:mm from the part after the
			// space. True keeps MM-dd HH:mm by cutting the first five characters (year and dash)
			// and the last three (colon and seconds).
			boolean isMis = TimeUtil.getMistiming(time);
			if (!isMis) {
				timeData = time.split(" ")[1].substring(0, time.split(" ")[1].length() - 3);
			} else {
				timeData = time.substring(5, time.length() - 3) ;
			}
		}
		return timeData;
	}
	
	class ViewHolder {
		ImageView iv_img;
		TextView tv_name;
		TextView tv_content;
		TextView tv_date;
		ImageView iv_driver;
	}
}
