/*
 * Feeds one list view with either fan users or followed users, each row showing avatar, nickname,
 * uid and a sex icon. The string mType picks which of two backing lists getCount, getItem and
 * getView read. setLoadFansList and setFollowLoadList append a page and set the mode, while
 * setRefresh swaps in a whole list. None of the setters notify the view, so callers trigger the
 * redraw themselves. Rows are recycled through ViewHolder, filled by ButterKnife, and avatars load
 * asynchronously through the shared ImageLoader.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.gson.FansEntity;
import com.fennevex.ldriver.model.gson.FollowEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MyFansOrFollowAdapter extends BaseAdapter {

    /**
     * Both lists live side by side, so switching mode leaves the other list's rows intact for when
     * the mode switches back.
     */
    private List<FansEntity> mDatas = new ArrayList<FansEntity>();
    private List<FollowEntity> mFollowDatas = new ArrayList<FollowEntity>();
    private Context mContext;
    /**
     * Holds "fans" or "follow" and stays null until a setter runs, so one of the setters must be
     * called before the list asks for its count.
     */
    private String mType;

    private final DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public MyFansOrFollowAdapter(Context context) {
        mContext = context;
        // default_icon covers loading, failure and a missing URL. Avatars are cropped to circles
        // with a 0.5-wide fg_line-coloured ring and are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .displayer(new CircleBitmapDisplayer(mContext.getResources().getColor(R.color.fg_line), 0.5f)).build();

    }

    /**
     * Appends rather than replaces, so successive pages accumulate; an empty page only switches
     * the mode.
     */
    public void setLoadFansList(List<FansEntity> _mDatas) {

        for (int i = 0; i < _mDatas.size(); i++) {
            mDatas.add(_mDatas.get(i));
        }

        mType = "fans";
    }

    public void setFollowLoadList(List<FollowEntity> _mDatas) {

        for (int i = 0; i < _mDatas.size(); i++) {
            mFollowDatas.add(_mDatas.get(i));
        }

        mType = "follow";
    }


    /**
     * Any type other than exactly "fans" is treated as follow. The unchecked cast means the object
     * must be a list of the matching entity, and the adapter then holds the caller's list
     * reference itself.
     */
    public void setRefresh(Object _mDatas, String type) {

        if (type.equals("fans")) {
            mType = "fans";
            mDatas = (List<FansEntity>) _mDatas;
        } else {
            mType = "follow";
            mFollowDatas = (List<FollowEntity>) _mDatas;
        }
    }

    @Override
    public int getCount() {
        if (mType.equals("fans")) {
            return mDatas == null ? 0 : mDatas.size();
        } else {
            return mFollowDatas == null ? 0 : mFollowDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (mType.equals("fans")) {
            // A position past the end is clamped to the last element, e.g. with size 3, position 5
            // reads index 2.
            return mDatas == null ? (Object) 0 : mDatas.get(position >= mDatas.size() ? mDatas.size() - 1 : position);
        } else {
            return mFollowDatas == null ? (Object) 0 : mFollowDatas.get(position >= mFollowDatas.size() ? mFollowDatas.size() - 1 : position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fans_follow, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mType.equals("fans")) {
            viewHolder.mTvTitle.setText(mDatas.get(position).getUser().getNickname());
            viewHolder.mTvTuid.setText(mDatas.get(position).getUser().getUid());
            if (mDatas.get(position).getUser().getSex().equals("1")) {
                viewHolder.mTvSex.setImageResource(R.drawable.nan);
            } else if (mDatas.get(position).getUser().getSex().equals("2")) {
                viewHolder.mTvSex.setImageResource(R.drawable.nv);
            }
            // The placeholder is set first so a recycled row does not keep the previous user's
            // avatar while the new one loads.
            viewHolder.mIvImg.setImageResource(R.drawable.pictures_no);
            ImageLoader.getInstance().displayImage(mDatas.get(position).getUser().getAvatar(), viewHolder.mIvImg, options, animateFirstListener);
        } else {
            viewHolder.mTvTitle.setText(mFollowDatas.get(position).getUser().getNickname());
            viewHolder.mTvTuid.setText(mFollowDatas.get(position).getUser().getUid());
            if (mFollowDatas.get(position).getUser().getSex().equals("1")) {
                viewHolder.mTvSex.setImageResource(R.drawable.nan);
            } else if (mFollowDatas.get(position).getUser().getSex().equals("2")) {
                viewHolder.mTvSex.setImageResource(R.drawable.nv);
            }
            viewHolder.mIvImg.setImageResource(R.drawable.pictures_no);
            ImageLoader.getInstance().displayImage(mFollowDatas.get(position).getUser().getAvatar(), viewHolder.mIvImg, options, animateFirstListener);

        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.iv_img)
        ImageView mIvImg;

        @Bind(R.id.tv_title)
        TextView mTvTitle;

        @Bind(R.id.tv_sex)
        ImageView mTvSex;

        @Bind(R.id.tv_tuid)
        TextView mTvTuid;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
