/*
 * Backs the settings screen: it shows the cached user's avatar and details, logs out, and checks
 * for a newer app build. updateApk asks UserModule for version info. onUpdateUI receives the
 * result, and checkVersion compares the server's version code with the installed one. It opens a
 * two-button update dialog only when the server's code is higher. Confirming the dialog opens the
 * update URL with a VIEW intent, provided some activity can handle it.
 */
package com.fennevex.ldriver.presenter;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ISettingProxy;
import com.fennevex.ldriver.listener.view.IsettingView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.model.params.updateInfoEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.UserModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * [逻辑处理类]
 */
public class SettingPresenter extends BasePresenter implements ISettingProxy {
    private static final String TAG = SettingPresenter.class.getSimpleName();
    /**
     * Non-null only while the update dialog is up. showChooseDialog does nothing while it is set,
     * so repeated success messages do not stack dialogs; both dialog buttons reset it to null.
     */
    private AlertDialog mUpdateDialog;

    private IsettingView mSettingView;
    private Context mContext;

    private ImageView mIvImg;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public SettingPresenter(Context _context, IsettingView _iSettingView, ImageView _view) {
        super(_context);
        this.mContext = _context;
        this.mSettingView = _iSettingView;
        this.mIvImg = _view;
        // Shows default_icon while loading and on failure, caches in memory and on disk, and draws
        // the avatar as a circle with a 1-pixel fg_line-coloured outline.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .displayer(new CircleBitmapDisplayer(_context.getResources().getColor(R.color.fg_line), 1))
                .build();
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
        // Every handled code except logout closes the loading dialog first.
        switch (msg.what) {
            case Constant.BASE_GETDATA_TIME_OUT: //网络超时
                mSettingView.dismissDialog();
                mSettingView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.USER_REF_LOGIN_OUT_SUCCESS: //关闭界面
                mSettingView.activityFinish();
                break;
            case Constant.USER_REF_GET_UPDATE_INFO_SUCCESS: //获取版本信息成功
                mSettingView.dismissDialog();
                // For this code msg.obj is taken to be an updateInfoEntity.
                checkVersion((updateInfoEntity) msg.obj);
                break;
            case Constant.USER_REF_GET_UPDATE_INFO_FAIL: //无数据
                mSettingView.dismissDialog();
                mSettingView.showToast(mContext.getString(R.string.no_data));
                break;
        }
    }

    private void checkVersion(updateInfoEntity _obj) {
        // A null entity is ignored, so neither the dialog nor the "latest" toast appears.
        if (_obj != null) {
            try {
                // Only a strictly higher server code opens the dialog: with a server code of 12
                // and an installed code of 11 the dialog appears, while 11 against 11 gives the
                // "已经是最新版本!" toast. Any exception raised here is printed and nothing is shown.
                if (_obj.getVersion_code() > getVersionCode()) {
                    showChooseDialog(_obj);
                } else {
                    mSettingView.showToast("已经是最新版本!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showChooseDialog(final updateInfoEntity _obj) {

        if (mUpdateDialog == null) {
            mUpdateDialog = new AlertDialog.Builder(mContext).create();
            // The dialog is shown before the custom layout is set on its window, so the
            // AlertDialog's own content is already installed and the custom view replaces it.
            mUpdateDialog.show();
            // Not cancelable, so the two buttons are the only way out, and both reset
            // mUpdateDialog.
            mUpdateDialog.setCancelable(false);
            Window window = mUpdateDialog.getWindow();
            mUpdateDialog.getWindow()
                    .setContentView(R.layout.dialog_update);

            TextView mTitle = (TextView) window.findViewById(R.id.tv_title);
            TextView mUpdate = (TextView) window.findViewById(R.id.tv_update);
            TextView mDel = (TextView) window.findViewById(R.id.tv_del);
            TextView mCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView mAppVersion = (TextView) window.findViewById(R.id.tv_app_version);

            mTitle.setText("版本更新");
            // If reading the version names fails, both fields keep their layout text, but the
            // buttons are still wired below.
            try {
                mAppVersion.setText(getVersionName());
                mUpdate.setText(_obj.getVersion_name());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tv_del view is the confirm action: it closes and clears the dialog, then opens
            // the update URL.
            mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateDialog.dismiss();
                    mUpdateDialog = null;
                    updateDownload(_obj.getUrl());
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateDialog.dismiss();
                    mUpdateDialog = null;
                }
            });
        }
    }

    /**
     * [更新操作]
     *
     * @param _url
     */
    private void updateDownload(String _url) {
        Intent intent = new Intent();
        Uri content_url = Uri.parse(_url);
        intent.setData(content_url);
        intent.setAction("android.intent.action.VIEW");
        // If no installed activity resolves the VIEW intent for this URL, a toast is shown instead
        // of starting it.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {//可以接收
            ComponentName componentName = intent.resolveActivity(mContext.getPackageManager());
            Log.e(TAG, "componentName = " + componentName.getClassName());
            mContext.startActivity(intent);
        } else {//没有可以打开链接的应用
            mSettingView.showToast("没有匹配的程序");
        }
    }

    /*[通知界面 updateUI]*/
    @Override
    public void getUserData() {
        // Uses only the entity cached in UserModule; when it is null, neither the avatar nor the
        // details are set.
        UserCenterEntity user = UserModule.getInstance().getmUserCenter();
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), mIvImg, options, animateFirstListener);
            mSettingView.updateUserInfo(user);
        }
    }

    @Override
    public void updateApk() {
        // Success or failure arrives in onUpdateUI as USER_REF_GET_UPDATE_INFO_SUCCESS or
        // USER_REF_GET_UPDATE_INFO_FAIL.
        String url = mContext.getString(R.string.base_api) + mContext.getString(R.string.update_apk_url);
        UserModule.getInstance().checkApkVersionCode(url);
    }

    /*[登出系统]*/
    public void loginOut() {
        UserModule.getInstance().loginOut();
    }

    /*[拿到VERSIONNAME]*/
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * Overwritten on each getVersionCode call.
     */
    private PackageInfo packageInfo;

    /**
     * [获取VERSIONCODE]
     *
     * @return
     */
    private int getVersionCode() {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // If this lookup throws NameNotFoundException, the field keeps its previous value; an
            // exception from the return below is caught by checkVersion.
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }
}
