/*
 * Connects the personal center view to UserModule and starts the screens reachable from it.
 * updateUserCenter requests center info for the logged-in user. When onUpdateUI receives the
 * success code, initData reads the entity cached in UserModule and passes it to the view. Each
 * goTo method builds an explicit Intent on the stored context, some with a type extra, and starts
 * the target activity.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.CollectionActivity;
import com.fennevex.ldriver.activity.MessageActivity;
import com.fennevex.ldriver.activity.MyLineActivity;
import com.fennevex.ldriver.activity.OflineMapActivity;
import com.fennevex.ldriver.activity.SettingActivity;
import com.fennevex.ldriver.activity.ShowPhotosActivity;
import com.fennevex.ldriver.activity.user.FansOrFollowListActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMainProxy;
import com.fennevex.ldriver.listener.view.IPersonCenterView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.module.UserModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心Presenter
 */
public class PersonalCenterPresenter extends BasePresenter implements IMainProxy {
    private static final String TAG = PersonalCenterPresenter.class.getSimpleName();

    private IPersonCenterView iPersonCenterView;

    private Context mContext;

    public PersonalCenterPresenter(Context _context, IPersonCenterView _iPersonCenterView) {
        super(_context);
        this.mContext = _context;
        this.iPersonCenterView = _iPersonCenterView;
    }

    /**
     * Reads the entity cached in UserModule; when it is null the view is left unchanged.
     */
    private void initData() {
        UserCenterEntity userCenterEntity = UserModule.getInstance().getmUserCenter();
        if (userCenterEntity != null) {
            iPersonCenterView.updateUI(userCenterEntity);
        }
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> list = new ArrayList<>();
        list.add(UserModule.getInstance());
        return list;
    }

    @Override
    public void onUpdateUI(Message msg) {
        // Codes not listed here are ignored.
        switch (msg.what) {
            case Constant.USER_REF_GET_USER_CENTER_SUCCESS: //获取用户中心成功
                initData();
                break;
            case Constant.BASE_GETDATA_TIME_OUT: //网络超时
                iPersonCenterView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.USER_REF_LOGIN_OUT_SUCCESS: //关闭界面
                iPersonCenterView.activityFinish();
                break;
        }
    }

    /*[收藏点击]*/
    public void goToCollection() {
        Intent intent = new Intent();
        intent.setClass(mContext, CollectionActivity.class);
        mContext.startActivity(intent);
    }

    /*[go到我的线路]*/
    public void goToLine() {
        Intent intent = new Intent();
        intent.putExtra("type", Constant.Type.MY_LINE);
        intent.setClass(mContext, MyLineActivity.class);
        mContext.startActivity(intent);
    }

    /*[离线地图]*/
    public void goToOffLine() {
        Intent intent = new Intent();
        intent.setClass(mContext,OflineMapActivity.class);
        mContext.startActivity(intent);
    }

    /*[go到我的photo]*/
    public void goToPhotos() {
        Intent intent = new Intent();
        intent.setClass(mContext,ShowPhotosActivity.class);
        mContext.startActivity(intent);
    }

    /*[设置]*/
    public void goToSetting() {
        Intent intent = new Intent();
        intent.setClass(mContext,SettingActivity.class);
        mContext.startActivity(intent);
    }

    /*[我的车队]*/
    public void goToTeam() {
        Intent intent = new Intent();
        intent.setClass(mContext,GroupActivity.class);
        mContext.startActivity(intent);
    }

    /*粉丝或者关注*/
    public void goToFansOrFollow(String _type) {
        Intent intent = new Intent();
        intent.putExtra("type",_type);
        intent.setClass(mContext, FansOrFollowListActivity.class);
        mContext.startActivity(intent);
    }

    /*消息列表界面*/
    public void goToMessage() {
        Intent intent = new Intent();
        // This key is "Type" with a capital T, unlike the "type" key used by goToLine and
        // goToFansOrFollow; the receiving activity has to read the same spelling.
        intent.putExtra("Type","message");
        intent.setClass(mContext, MessageActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void getLineAndDestination() {

    }

    @Override
    public void getMessage() {

    }

    @Override
    public void updateUserCenter() {
        // Nothing is requested unless the user is logged in and a User object is cached, so in
        // that case the view keeps whatever it showed before.
        if (UserModule.getInstance().isLogin()) {
            User user = UserModule.getInstance().getUser();
            if (user != null) {
                getUserCenter(user);
            }
        }
    }

    @Override
    public void getMusicList() {

    }

    /**
     * 获取用户中心
     *
     * @param _user
     */
    private void getUserCenter(User _user) {
        // The parameters start with "&", so this relies on the get_user_center_info resource
        // already carrying a query part. uid and tuid both take the current user's uid: for uid 42
        // the URL ends "&uid=42&tuid=42".
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_center_info);
        String uid = "&uid=" + _user.getUid();
        String tuid = "&tuid=" + _user.getUid();
        String urlParams = url + uid + tuid;

        // If this request succeeds, USER_REF_GET_USER_CENTER_SUCCESS reaches onUpdateUI, which
        // calls initData to fill the view.
        UserModule.getInstance().getUserCenterInfo(urlParams);
        Log.d(TAG, "getMessage() called with: userid = " + uid + "urlParams = " + urlParams);
    }


}
