/*
 * Displays a chat conversation, putting messages from other users on the left layout and the
 * signed-in user's own messages, matched by uid against UserModule, on the right. Instead of
 * recycling convertView, it caches one inflated row per message in views, keyed by the message id
 * parsed as an int, so each message keeps the layout it was first built with. setData either
 * reverses a batch onto the existing list or replaces it. formatDate turns the second-based
 * timestamp into a short display time.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.common.utils.TimeUtil;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.gson.MessageListEntity;
import com.fennevex.ldriver.module.UserModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageDetailsAdapter extends BaseAdapter {


    /**
     * Starts empty and is only replaced by a non-empty list, so getCount and getItem need no null
     * check.
     */
    private List<MessageListEntity> mDatas = new ArrayList<MessageListEntity>();
    private Context mContext;
    /**
     * Row cache by message id, filled in getView the first time each message is drawn.
     */
    private Map<Integer, View> views;

    private final DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public MyMessageDetailsAdapter(Context context) {
        mContext = context;
        views = new HashMap<Integer, View>();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no).showImageOnFail(R.drawable.pictures_no).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new CircleBitmapDisplayer(mContext.getResources().getColor(R.color.fg_line))).build();
    }

    public void setData(List<MessageListEntity> _mDatas) {

        // An empty batch changes nothing.
        if (_mDatas.size() > 0) {

            // When the first item's talk_id is "-1", the batch is appended in reverse, e.g. [a, b,
            // c] adds c, b, a after the messages already held; otherwise the batch replaces the
            // list outright.
            if (_mDatas.get(0).getTalk_id().equals("-1")) {
                for (int i = _mDatas.size(); i > 0; i--) {
                    mDatas.add(_mDatas.get(i - 1));
                }
            } else {
                mDatas = _mDatas;
            }
        }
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

        // The passed convertView is discarded in favour of the cached row for this message id.
        // That lookup is null the first time, so a row gets inflated below.
        convertView = views.get(Integer.parseInt(mDatas.get(position).getId()));

        // The side is chosen by comparing the sender's uid with the signed-in user's uid; any
        // mismatch goes left.
        if (!mDatas.get(position).getUser().getUid().equals(UserModule.getInstance().getUser().getUid())) {
            ViewLeftHolder mLeftHolder = null;
            if (convertView == null) {
                mLeftHolder = new ViewLeftHolder();
                convertView = View.inflate(mContext, R.layout.item_msg_left, null);
                mLeftHolder.tv_date = (TextView) convertView.findViewById(R.id.date);
                mLeftHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                mLeftHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                convertView.setTag(mLeftHolder);
                views.put(Integer.parseInt(mDatas.get(position).getId()), convertView);
            } else {
                mLeftHolder = (ViewLeftHolder) convertView.getTag();
            }
            mLeftHolder.tv_date.setText(formatDate(mDatas.get(position).getCreate_time()));
            mLeftHolder.tv_content.setText(mDatas.get(position).getContent());
            ImageLoader.getInstance().displayImage(mDatas.get(position).getUser().getAvatar(), mLeftHolder.iv_icon, options, animateFirstListener);
        } else {
            ViewRightHolder mRightHolder = null;
            if (convertView == null) {
                mRightHolder = new ViewRightHolder();
                convertView = View.inflate(mContext, R.layout.item_msg_right, null);
                mRightHolder.tv_date = (TextView) convertView.findViewById(R.id.date);
                mRightHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                mRightHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                convertView.setTag(mRightHolder);
                views.put(Integer.parseInt(mDatas.get(position).getId()), convertView);
            } else {
                mRightHolder = (ViewRightHolder) convertView.getTag();
            }
            mRightHolder.tv_date.setText(formatDate(mDatas.get(position).getCreate_time()));
            mRightHolder.tv_content.setText(mDatas.get(position).getContent());
            ImageLoader.getInstance().displayImage(mDatas.get(position).getUser().getAvatar(), mRightHolder.iv_icon, options, animateFirstListener);
        }

        return convertView;
    }

    private static String formatDate(String create_time) {
        String timeData = null;
        // create_time holds seconds as a decimal string parsed into an int. Multiplying by 1000L
        // makes the product long, so values near Integer.MAX_VALUE do not overflow when converted
        // to milliseconds.
        long times = Integer.parseInt(create_time) * 1000L;
        Date date = new Date(times);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String time = format.format(date);
        if (!TextUtils.isEmpty(time)) {
            // When TimeUtil.getMistiming returns true, the yyyy-MM-dd HH:mm:ss text is trimmed to
            // MM-dd HH:mm by dropping the first five and last three characters. Otherwise it is
            // trimmed to just HH:mm from the part after the space.
            if (TimeUtil.getMistiming(time)) {
                timeData = time.substring(5, time.length() - 3);//yyyy-mm-dd HH:MM:ss去秒
            } else {
                timeData = time.split(" ")[1].substring(0, time.split(" ")[1].length() - 3);
            }
        }
        return timeData;
    }

    private class ViewLeftHolder {
        TextView tv_date;
        TextView tv_content;
        ImageView iv_icon;
    }

    private class ViewRightHolder {
        TextView tv_date;
        TextView tv_content;
        ImageView iv_icon;
    }
}
