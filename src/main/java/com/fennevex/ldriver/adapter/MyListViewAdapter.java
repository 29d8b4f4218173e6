/*
 * Shows food entries as rows of image, name and an indented description, with type deciding how
 * rows without an image look. getView fills each recycled row from the caller's list. A
 * description longer than 220 characters becomes scrollable inside the row, with a touch listener
 * that stops the enclosing list from taking the gesture. Images load asynchronously through the
 * shared ImageLoader, with pictures_no as the loading and failure placeholder.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MyListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Compared with "1" in getView: for rows without an image, type "1" leaves the image view
     * alone, while any other type hides it and may show a divider instead.
     */
    private String mType;
    private List<FoodEntity> mDatas;
    private final DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public MyListViewAdapter(Context context, String type) {
        mContext = context;
        mType = type;
        // 加载显示的options
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no).showImageOnFail(R.drawable.pictures_no).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    public void setData(List<FoodEntity> data) {
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.item_more, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_more_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_more_title);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_more_desc);
            holder.view_line = (ImageView) convertView.findViewById(R.id.v_dirver);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_name.setText(mDatas.get(position).getName());
        // The eight leading spaces act as a first-line indent and count toward the 220-character
        // threshold below, so a description of 213 characters or more turns scrollable.
        String desc = "        " + mDatas.get(position).getDesc();
        holder.tv_desc.setText(desc);

        if (holder.tv_desc.getText().length() > 220) {
            holder.tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
            holder.tv_desc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // On press the parent is told not to intercept, so the list does not scroll
                    // away while the text scrolls; release hands interception back. A move whose y
                    // falls outside the view's height makes the view focusable. Every event is
                    // then passed to the text view itself and reported as consumed.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int w = v.getWidth();
                            int h = v.getHeight();
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            if (y <= h && y >= 0)
                                break;
                            v.setFocusable(true);
                            break;
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });
        }
        // The placeholder is set first so a recycled row does not keep showing the previous
        // entry's picture.
        holder.iv_img.setImageResource(R.drawable.pictures_no);

        if (!TextUtils.isEmpty(mDatas.get(position).getImage())) {
            // With an image, the divider is hidden and the image shown, undoing what an earlier
            // no-image row may have set on this recycled view.
            holder.view_line.setVisibility(View.GONE);
            holder.iv_img.setVisibility(View.VISIBLE);
            // 显示图片
            ImageLoader.getInstance().displayImage(mDatas.get(position).getImage(), holder.iv_img, options, animateFirstListener);
        } else {
            if (!mType.equals("1")) {
                holder.iv_img.setVisibility(View.GONE);
                // The divider appears on every row but the last, e.g. with 4 entries, positions 0
                // to 2 get it.
                if (mDatas.size() != 0 && mDatas.size() != position + 1) {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_desc;
        ImageView iv_img;
        ImageView view_line;
    }

}
