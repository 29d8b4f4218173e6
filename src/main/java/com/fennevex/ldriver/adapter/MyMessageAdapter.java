/*
 * Lists conversations as rows of avatar, nickname, last message and a new-messages mark. setData
 * stores the list. getView reuses rows through a ViewHolder in the view tag, fills the texts from
 * the MessageEntity at that position and shows or hides the mark. It then loads the avatar through
 * the shared ImageLoader over a default icon.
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
import com.fennevex.ldriver.model.gson.MessageEntity;

import java.util.List;

/**
 * My conversations: the other user's avatar and nickname, the last message, and a mark while the
 * conversation has new messages.
 */
public class MyMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageEntity> mDatas;

    public MyMessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list without notifying the view, so notifyDataSetChanged has to follow
     * before any row changes.
     */
    public void setData(List<MessageEntity> data) {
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
            convertView = View.inflate(mContext, R.layout.item_message, null);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_msg_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg_nickname);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
            holder.tv_new = (TextView) convertView.findViewById(R.id.tv_msg_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageEntity message = mDatas.get(position);
        // The nickname shown here and the avatar loaded below both come from the entity's to_user
        // fields.
        holder.tv_name.setText(message.getTo_user_nickname());
        holder.tv_content.setText(message.getMessage());
        // Any has_new count above zero shows the mark: 3 gives VISIBLE, while 0 or a negative
        // count gives GONE. GONE also frees the mark's space, and this branch clears a mark left
        // on a recycled row.
        holder.tv_new.setVisibility(message.getHas_new() > 0 ? View.VISIBLE : View.GONE);
        holder.iv_avatar.setImageResource(R.drawable.default_icon);
        // a recycled row must not get the avatar still loading for its old conversation
        holder.iv_avatar.setTag(null);
        ImageLoader.getInstance().loadImage(message.getTo_user_avatar(), holder.iv_avatar, true);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_content;
        TextView tv_new;
    }
}
