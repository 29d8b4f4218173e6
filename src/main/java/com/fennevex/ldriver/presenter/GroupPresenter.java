/*
 * Shows the user's groups and turns group messages on or off. getGroupData requests every group
 * for the current user's uid, setGroupOn_Off and updateMyPosition hand URLs to UserModule, and
 * onUpdateUI reacts to the module's replies. A successful switch-on triggers a position upload and
 * then a list reload, and a switch-off success triggers only the reload, so the list is fetched
 * again after each toggle.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IGroupProxy;
import com.fennevex.ldriver.listener.view.IGroupView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.Group;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.UserModule;

import java.util.ArrayList;
import java.util.List;

public class GroupPresenter extends BasePresenter implements IGroupProxy {


    private Context mContext;
    private IGroupView mGroupView;
    /**
     * Becomes true once any shown group has switch_on equal to "1"; nothing in this class sets it
     * back to false.
     */
    private boolean isOpen = false;

    public GroupPresenter(Context _context, IGroupView _iGroupView) {
        super(_context);
        mContext = _context;
        mGroupView = _iGroupView;
    }


    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> list = new ArrayList<>();
        list.add(ComprehensiveModule.getInstance());
        list.add(UserModule.getInstance());
        return list;
    }

    @Override
    public void onUpdateUI(Message msg) {
        switch (msg.what) {
            case Constant.USER_REF_GET_USER_ALL_GROUP_SUCCESS:
                //获取群列表数据
                showGroupList();
                break;

            case Constant.USER_REF_GET_USER_GROUP_OPEN_SUCCESS://设置接收群消息成功,更新位置，获取群列表
                // The position upload is requested before the group list reload.
                updateMyPosition();
                getGroupData();
                break;

            case Constant.USER_REF_GET_USER_GROUP_CLOSED_SUCCESS://位置上传成功,获取群列表
                getGroupData();
                break;

            case Constant.USER_REF_GET_USER_ALL_GROUP_SUCCESS_NO_DATA://无群信息记录
                mGroupView.noData();
                break;
            case Constant.BASE_GETDATA_TIME_OUT:
                mGroupView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.USER_REF_GET_USER_ALL_GROUP_FAILD:
                mGroupView.showToast(mContext.getString(R.string.get_group_list_faild));
                break;
            default:
                break;
        }
    }

    //显示群列表
    private void showGroupList() {
        // A null list leaves the view untouched; otherwise the view gets the list before switch_on
        // is checked.
        List<Group> groupList = UserModule.getInstance().getGroupList();
        if (groupList != null) {
            mGroupView.notify(groupList);
            for(Group group : groupList){
                if(group.getSwitch_on().equals("1")){
                    isOpen = true;
                }
            }
        }
    }

    @Override
    public void getGroupData() {
        String url = mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_all_group);
        User user = UserModule.getInstance().getUser();
        // The parameter starts with "&", so the group URL resource must already carry a query;
        // getUser must return a non-null user here.
        String uid = "&uid="+user.getUid();
        String urlParams = url+uid;
        UserModule.getInstance().getAllGroupList(urlParams);
    }

    @Override
    public void setGroupOn_Off(String team_id, boolean is_on) {
        String url = mContext.getString(R.string.base_user_api)+mContext.getString(R.string.get_user_all_group_switch_on);
        // UserModule takes the arguments in a different order: flag, team id, then URL.
        UserModule.getInstance().setGroupOnOrOff(is_on,team_id,url);
    }

    //更新位置
    @Override
    public void updateMyPosition() {//upload_loc
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.upload_loc);
        UserModule.getInstance().updateLoc(url);
    }

}
