/*
 * Lists saved search strings and, when there is at least one, appends a final row reading
 * "清除历史记录". getCount, getItem and getView all account for that extra row past the end of mDatas.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevex.ldriver.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private List<String> mDatas;
    private Context mContext;

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> list) {
        // The caller's list is kept rather than copied, so later changes to it appear on the next
        // refresh.
        mDatas = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, otherwise one extra row. For example, 3 entries give
        // 4 rows, with position 3 as the trailing row.
        return mDatas == null ? 0 : mDatas.size() == 0 ? mDatas.size() : mDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        if (mDatas == null)
            return null;

        // The trailing row's position equals size, so it returns the last saved entry instead of
        // going out of bounds.
        if (position >= mDatas.size()) {
            position = mDatas.size() - 1;
            return mDatas.get(position);
        }

        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_search_history_list, null);
            viewHolder.destName = (TextView) convertView.findViewById(R.id.tv_dest_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position < mDatas.size()) {
            viewHolder.destName.setText(mDatas.get(position).toString());

        }

        // getCount is 0 for an empty list, so this trailing-row text is only set when mDatas has
        // entries.
        if (position != 0 && position == mDatas.size()) {
            viewHolder.destName.setText("清除历史记录");
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView destName;
    }
}
