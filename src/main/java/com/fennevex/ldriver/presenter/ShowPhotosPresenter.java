/*
 * Loads the current user's photo list and a photo's details through UserModule and reacts to
 * network and result messages. getMyPhotos requests the list. On the list-success code the cached
 * list is pushed to the view, while a failure or an empty result shows the no-data state.
 * Regaining connectivity triggers getMyPhotos again, and the details-success code opens
 * PhotosDetailsActivity.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.PhotosDetailsActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IShowPhotosProxy;
import com.fennevex.ldriver.listener.view.IShowPhotosView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.PhotosEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.UserModule;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotosPresenter extends BasePresenter implements IShowPhotosProxy {

    private Context mContext;
    private IShowPhotosView mIshowPhotosView;

    public ShowPhotosPresenter(Context _context, IShowPhotosView _ishowPhotosView) {
        super(_context);
        this.mContext = _context;
        this.mIshowPhotosView = _ishowPhotosView;
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        // Both modules are supplied to the BasePresenter hook; the codes below cover user-data
        // results and network state.
        List<BaseModule> list = new ArrayList<>();
        list.add(UserModule.getInstance());
        list.add(ComprehensiveModule.getInstance());
        return list;
    }

    @Override
    public void onUpdateUI(Message msg) {
        // Most branches close the loading dialog first. NET_CONN_INTERNET re-requests the list
        // instead, and the details branch closes the dialog inside goToPhotosDetails.
        switch (msg.what) {
            case Constant.BASE_GETDATA_TIME_OUT: //网络超时
                mIshowPhotosView.dismissDialog();
                mIshowPhotosView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.NET_NO_INTERNET: //网络已断开
                mIshowPhotosView.dismissDialog();
                mIshowPhotosView.showToastErr(mContext.getString(R.string.net_not_connected));
                break;
            case Constant.NET_CONN_INTERNET://获取我的全景照片
                getMyPhotos();
                break;
            case Constant.USER_REF_GET_USER_PHOTOS_LIST_SUCCESS://获取我的全景照片_SUCCESS
                mIshowPhotosView.dismissDialog();
                showPhotosList();
                break;
            case Constant.USER_REF_GET_PHOTOS_DETAIL_SUCCESS://查看
                goToPhotosDetails();
                break;
            case Constant.USER_REF_GET_USER_PHOTOS_LIST_FAILD:
                mIshowPhotosView.dismissDialog();
                mIshowPhotosView.noData();
                break;
            case Constant.USER_REF_GET_USER_PHOTOS_LIST_SUCCESS_NO_DATA:
                mIshowPhotosView.dismissDialog();
                mIshowPhotosView.noData();
                break;
        }
    }

    /*[进入我的photo详情]*/
    private void goToPhotosDetails() {
        mIshowPhotosView.dismissDialog();
        // No extras are attached to this intent.
        mContext.startActivity(new Intent(mContext, PhotosDetailsActivity.class));
    }

    /*[将拿到的list传给界面]*/
    private void showPhotosList() {
        List<PhotosEntity> photosEntityList = UserModule.getInstance().getPhotosEntityList();
        // A null list leaves the view unchanged, although the loading dialog was already dismissed
        // by the caller.
        if (photosEntityList != null) {
            mIshowPhotosView.notify(photosEntityList);
        }
    }

    /**
     * [查看我的photo]
     */
    @Override
    public void getMyPhotos() {
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_collection_photo);
        User user = UserModule.getInstance().getUser();
        // Without a cached user nothing is requested, so no result code follows.
        if (user != null) {
            String uid = "&uid=" + user.getUid();
            // For uid 7 this is the photo resource URL followed by "&uid=7".
            String urlParams = url + uid;
            UserModule.getInstance().getPhotoList(urlParams);
        }
    }

    /**
     * [获取查看的详情DETILAS]
     *
     * @param id
     */
    @Override
    public void getMyPhotosDetails(String id) {
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_collection_photo_detail);
        // The id is appended as given: an id of "abc" gives the detail URL followed by
        // "&docid=abc". Success comes back as USER_REF_GET_PHOTOS_DETAIL_SUCCESS.
        String urlParams = url + "&docid=" + id;
        UserModule.getInstance().getPhotoListDetails(urlParams);
    }
}
