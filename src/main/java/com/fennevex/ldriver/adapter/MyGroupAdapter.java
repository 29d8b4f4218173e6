/*
 * Lists the user's groups, each row showing the team title and a toggle button whose open or
 * closed icon reflects whether that row is the expanded one. Which row is expanded is stored as a
 * position in the UserModule singleton, with -1 meaning none. getView reads that position to pick
 * the icon, and the click handler flips it and tells the onGroupListClick listener the group id
 * and the new state.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.listener.onGroupListClick;
import com.fennevex.ldriver.model.gson.Group;
import com.fennevex.ldriver.module.UserModule;

import java.util.List;

public class MyGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<Group> mDatas;
    private onGroupListClick listClick;

    public MyGroupAdapter(Context context, onGroupListClick _click) {
        mContext = context;
        listClick = _click;
    }

    public void setData(List<Group> data) {
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end fall back to the last group.
        return mDatas == null ? (Object) 0 : mDatas.get(position >= mDatas.size() ? mDatas.size() - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_my_line, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
            holder.btn_navi = (ImageView) convertView.findViewById(R.id.btn_navi);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.iv_img.setImageResource(R.drawable.img_group_list);

        if (position == UserModule.getInstance().getmGroupPosition()) {
            holder.btn_navi.setImageResource(R.drawable.img_group_open);
        } else {
            holder.btn_navi.setImageResource(R.drawable.img_group_close);
        }

        holder.tv_name.setText(mDatas.get(position).getTeam_title());

        // A new listener is attached on every bind so the handler captures this row's position
        // rather than the one the recycled view showed before.
        holder.btn_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking the open row reports false and clears the stored position; clicking any
                // other row reports true and makes it the open one, so at most one row is open.
                // The icons change only when the list next redraws its rows.
                if (position == UserModule.getInstance().getmGroupPosition()) {
                    listClick.onGroupListClickListener(mDatas.get(position).getId(), false);
                    UserModule.getInstance().setGroupPosition(-1);
                } else {
                    listClick.onGroupListClickListener(mDatas.get(position).getId(), true);
                    UserModule.getInstance().setGroupPosition(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView btn_navi;
        ImageView iv_img;
    }
}
