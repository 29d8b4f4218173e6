/*
 * Backs a list of photo records, with one row per record. Each row shows a creation date built
 * from a seconds timestamp, up to four thumbnails loaded asynchronously by the shared image
 * loader, and a divider that is hidden on the last row. setData only stores the list reference, so
 * refreshing the list view after changing the data is left to the caller. Rows are recycled
 * through a view holder kept in the row's tag, so getView must reset every view it may have
 * changed before.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.gson.PhotosEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPhotosListAdapter extends BaseAdapter {
    private List<PhotosEntity> mDatas;
    private Context mContext;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;

    /**
     * The same drawable serves as both the loading and the failure placeholder, so a slot looks
     * identical until its image arrives. Images are cached in memory and on disk, and EXIF
     * orientation is applied.
     */
    public MyPhotosListAdapter(Context context) {
        animateFirstListener = new AnimateFirstDisplayListener();
        mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_background)            // resource or drawable
                .showImageOnFail(R.drawable.photo_background)       // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();

    }

    public void setData(List<PhotosEntity> data) {
        mDatas = data;
    }

    @Override
    public int getCount() {
        // With no data the count is 0, so the list never asks getView for a row and mDatas is
        // never read there while null.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (mDatas == null) {
            return 0;
        } else {
            //处理越下标问题
            if (position >= mDatas.size()) {
                // An index past the end is clamped to the last item: with 3 records, position 5
                // reads index 2.
                position = mDatas.size() - 1;
            }
            return mDatas.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view, and its holder is stored as
        // the tag so that later reuse skips the id lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_photos_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvDate.setText(formatDate(mDatas.get(position).getCreate_time()));

        List<PhotosEntity.PicsEntity> pics = mDatas.get(position).getPics();
        // A recycled row may still show images from an earlier record, so all four slots are
        // hidden first. INVISIBLE keeps their space, which keeps the row's width the same whatever
        // the picture count.
        holder.mImgPhoto1.setVisibility(View.INVISIBLE);
        holder.mImgPhoto2.setVisibility(View.INVISIBLE);
        holder.mImgPhoto3.setVisibility(View.INVISIBLE);
        holder.mImgPhoto4.setVisibility(View.INVISIBLE);
        // Only indexes 0 to 3 have a case, so any pictures after the fourth are skipped. With 2
        // pictures, slots 1 and 2 become visible and slots 3 and 4 stay hidden.
        for (int i = 0; i < pics.size(); i++) {
            switch (i) {
                case 0:
                    holder.mImgPhoto1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(pics.get(0).getPic_path(), holder.mImgPhoto1, options, animateFirstListener);
                    break;
                case 1:
                    holder.mImgPhoto2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(pics.get(1).getPic_path(), holder.mImgPhoto2, options, animateFirstListener);
                    break;
                case 2:
                    holder.mImgPhoto3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(pics.get(2).getPic_path(), holder.mImgPhoto3, options, animateFirstListener);
                    break;
                case 3:
                    holder.mImgPhoto4.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(pics.get(3).getPic_path(), holder.mImgPhoto4, options, animateFirstListener);
                    break;
            }
        }
        //如果到最后一个item时候
        if (position == mDatas.size() - 1) {
            holder.mVDirver.setVisibility(View.INVISIBLE);
        } else {
            holder.mVDirver.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private String formatDate(String create_time) {
        // create_time must be a decimal string of seconds that fits in an int, otherwise parseInt
        // throws NumberFormatException.
        return formatData("yyyy年MM月dd日", Integer.parseInt(create_time));
    }

    class ViewHolder {
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.img_photo1)
        ImageView mImgPhoto1;
        @Bind(R.id.img_photo2)
        ImageView mImgPhoto2;
        @Bind(R.id.img_photo3)
        ImageView mImgPhoto3;
        @Bind(R.id.img_photo4)
        ImageView mImgPhoto4;
        @Bind(R.id.ll_img)
        LinearLayout mLlImg;
        @Bind(R.id.v_dirver)
        ImageView mVDirver;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A timestamp of 0 yields an empty string. Any other value is taken as seconds and multiplied
     * by 1000 in long arithmetic: 86400 becomes 86,400,000 ms, one day after the epoch. That
     * instant is formatted in the default time zone and locale.
     */
    public static String formatData(String dataFormat, long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        return sdf.format(new Date(timeStamp * 1000));
    }
}
