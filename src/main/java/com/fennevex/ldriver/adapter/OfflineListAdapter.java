/*
 * Lists offline map data by province, with one row per city built by the static cityView, which
 * the downloaded-cities list also uses. Province headers show the province name and an up or down
 * arrow taken from isOpen. isOpen is kept only when this adapter is registered as the
 * ExpandableListView's group expand and collapse listener. Each city row takes its status text and
 * visible buttons from the city's state and percent, and its buttons call the OfflineMapManager to
 * pause, download or remove maps.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;

import java.util.List;

/**
 * All offline maps: provinces as groups, their cities as children, each city with its state and
 * a button to download, pause, continue or delete it. The manager's callbacks refresh the list.
 */
public class OfflineListAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    private List<OfflineMapProvince> provinceList;
    private OfflineMapManager amapManager;
    private Context mContext;
    /** Open state of each group, kept by the expand and collapse callbacks for the arrow. */
    private boolean[] isOpen;

    /**
     * isOpen is sized from the province list here, so it has one flag per province as the list
     * stood at construction. All groups start closed.
     */
    public OfflineListAdapter(List<OfflineMapProvince> provinceList, OfflineMapManager amapManager, Context context) {
        this.provinceList = provinceList;
        this.amapManager = amapManager;
        mContext = context;
        isOpen = new boolean[provinceList.size()];
    }

    @Override
    public int getGroupCount() {
        return provinceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each province's own city list gives the child count and the children, so child positions
        // are indexes into that list.
        return provinceList.get(groupPosition).getCityList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return provinceList.get(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only the position inside its province, so the same id appears in every
        // group, and hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The arrow comes from isOpen rather than the isExpanded argument, so it shows what the
        // expand and collapse callbacks last recorded.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_offline_province, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_province_name))
                .setText(provinceList.get(groupPosition).getProvinceName());
        ((ImageView) convertView.findViewById(R.id.iv_province_arrow)).setImageResource(isOpen[groupPosition]
                ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return cityView(mContext, convertView, (OfflineMapCity) getChild(groupPosition, childPosition), amapManager);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        isOpen[groupPosition] = false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        isOpen[groupPosition] = true;
    }

    /**
     * Row of one city (item_offline_city), also used by OfflineDownloadedAdapter: name, size in MB,
     * state with percent, and its buttons.
     */
    static View cityView(final Context context, View convertView, final OfflineMapCity city,
                         final OfflineMapManager manager) {
        CityHolder holder;
        if (convertView == null) {
            holder = new CityHolder();
            convertView = View.inflate(context, R.layout.item_offline_city, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_offline_city_name);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_offline_city_size);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_offline_city_status);
            holder.btn_action = (Button) convertView.findViewById(R.id.btn_offline_city_action);
            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_offline_city_delete);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        // State and percent are read once here for the drawn texts. The click handler reads the
        // state again when the tap happens.
        int state = city.getState();
        int percent = city.getcompleteCode();
        String status;
        String action;
        // Example: LOADING at 42 shows the downloading text with 42% and the pause action. UNZIP
        // and SUCCESS get no action, so the button is hidden. PAUSE and STOP share the continue
        // action. Any state not listed, such as CHECKUPDATES, shows an empty status and the
        // download action.
        switch (state) {
            case OfflineMapStatus.LOADING:
                status = "下载中 " + percent + "%";
                action = "暂停";
                break;
            case OfflineMapStatus.UNZIP:
                status = "解压中 " + percent + "%";
                action = null;
                break;
            case OfflineMapStatus.WAITING:
                status = "等待中";
                action = "暂停";
                break;
            case OfflineMapStatus.PAUSE:
            case OfflineMapStatus.STOP:
                status = "已暂停 " + percent + "%";
                action = "继续";
                break;
            case OfflineMapStatus.SUCCESS:
                status = "已下载";
                action = null;
                break;
            case OfflineMapStatus.ERROR:
                status = "下载失败";
                action = "下载";
                break;
            default:
                status = "";
                action = "下载";
                break;
        }
        holder.tv_name.setText(city.getCity());
        // The size is divided by 1024 twice and shown with one decimal: 52428800 gives 50.0M.
        holder.tv_size.setText(String.format("%.1fM", city.getSize() / 1024f / 1024f));
        holder.tv_status.setText(status);
        // A null action hides the button.
        holder.btn_action.setVisibility(action == null ? View.GONE : View.VISIBLE);
        holder.btn_action.setText(action);
        // only a started or downloaded map has something to delete
        boolean started = state != OfflineMapStatus.CHECKUPDATES && state != OfflineMapStatus.ERROR;
        // Example: a paused or downloaded city shows delete, while a city in CHECKUPDATES or ERROR
        // does not.
        holder.btn_delete.setVisibility(started ? View.VISIBLE : View.GONE);

        // Listeners are replaced on every bind because rows are recycled. The anonymous classes
        // capture this bind's city and manager, so a reused row acts on the city it now shows.
        holder.btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state at tap time decides the action, not the state that was drawn. So a row
                // drawn before the state changed still acts on the new state: waiting or loading
                // pauses, and anything else downloads or continues by city name.
                int now = city.getState();
                if (now == OfflineMapStatus.LOADING || now == OfflineMapStatus.WAITING) {
                    // the manager pauses every running and waiting download, not just this city
                    manager.pause();
                } else {
                    try {
                        manager.downloadByCityName(city.getCity());
                    } catch (AMapException e) {
                        // A refused download request is reported as a toast carrying the library's
                        // error message, and the row stays as it was.
                        ToastFactory.getToast(context, e.getErrorMessage()).show();
                    }
                }
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by city name, and this handler does not redraw the row itself.
                manager.remove(city.getCity());
            }
        });
        return convertView;
    }

    static class CityHolder {
        TextView tv_name;
        TextView tv_size;
        TextView tv_status;
        Button btn_action;
        Button btn_delete;
    }
}
