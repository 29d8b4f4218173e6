/*
 * Drives an interaction feed screen in one of two modes: channel mode when no type is given, and
 * user mode when a type and uid are given, which lists one user's items under a header built from
 * that user's profile. Each request builds a URL from string resources and hands it to UserModule.
 * Replies come back as Messages to onUpdateUI, which reads the loaded list or detail back from
 * UserModule and pushes it to the IInteractionView. Paging state (pageIndex, pageCount, hasMore)
 * is shared by loadMore, onRefresh and the request methods, and isRefOver lets each request update
 * the view only once. Taps on list items are routed by type code to the matching activity.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.CityActivity;
import com.fennevex.ldriver.activity.ExtraActivity;
import com.fennevex.ldriver.activity.InteractionActivity;
import com.fennevex.ldriver.activity.LineActivity;
import com.fennevex.ldriver.activity.MediaPlayerVideoActivity;
import com.fennevex.ldriver.activity.PhotosDetailsActivity;
import com.fennevex.ldriver.activity.WebActivity;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.activity.line.WatchActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IInteractionProxy;
import com.fennevex.ldriver.listener.view.IInteractionView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.InteractionChannelEntity;
import com.fennevex.ldriver.model.gson.PhotosDetailsEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.model.params.InteractionEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.GetDisplayDataModule;
import com.fennevex.ldriver.module.LocationModule;
import com.fennevex.ldriver.module.UserModule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InteractionPresenter extends BasePresenter implements IInteractionProxy {

    /**
     * Item type codes compared against the type string passed to getDetail; each one selects where
     * a tapped item opens.
     */
    private static final String FDD = "4";
    private static final String DESTINATION = "2";
    private static final String WATCH_POINT = "3";
    private static final String MY_LINE = "13";
    private static final String LINE = "1";
    private static final String PHOTOS = "11";
    private static final String VIDEO = "14";
    private static final String WEB = "17";
    private static final String SELF_DRIVING_GROUP = "16";

    private Context mContext;
    private IInteractionView mIInteractionView;
    /**
     * Page sent with the next list request; it counts from 0 in channel mode and from 1 in user
     * mode.
     */
    private int pageIndex = 0;
    private String channelType;
    /**
     * Sent as the tag parameter of every channel-mode list request; nothing here changes it.
     */
    private String tag = "1";
    private String mCity;
    /**
     * Profile from the last user center reply; user mode reads its nickname and avatar to build
     * the list header.
     */
    private UserCenterEntity mUser;
    private String mType;
    private String mUid;
    private String channelType1;
    /**
     * Last page index plus one, set from each list reply. It stays 0 until the first reply, so a
     * loadMore before then reports no more data.
     */
    private int pageCount;
    private List<InteractionEntity> interactionEntityList;
    /**
     * Cleared by each list request and set once showInteraction has handled the result, so a
     * repeated success message for the same request does not update the view again.
     */
    private boolean isRefOver = false;
    /**
     * Read by the view through isHasMore; loadMore clears it once the page index passes the last
     * page, and onRefresh sets it again.
     */
    private boolean hasMore = true;

    public boolean isHasMore() {
        return hasMore;
    }

    public InteractionPresenter(Context _context, IInteractionView _iInteractionView,String _type,String _uid) {
        super(_context);

        mContext= _context;
        mIInteractionView = _iInteractionView;

        mType = _type;
        mUid = _uid;

        // A non-null type selects user mode, whose pages count from 1.
        if (mType != null) {
            pageIndex ++;
        }
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<BaseModule>();
        modules.add(UserModule.getInstance());
        modules.add(ComprehensiveModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        switch (Msg.what) {
            // obj holds the page count. User mode counts pages from 1, so its last index equals
            // the count: a count of 3 gives pageCount 4.
            case Constant.USER_REF_GET_INTERACTION_DATA_SUCCESS:  // pageCount

                if (mType != null) {
                    pageCount = (int) Msg.obj + 1;
                } else {
                    pageCount = (int) Msg.obj;
                }

                // The list itself is not carried in the message; showInteraction reads it from
                // UserModule.
                showInteraction();
                break;
            case Constant.USER_REF_GET_INTERACTION_CHANNEL_SUCCESS:
                showInteractionChannel((List<InteractionChannelEntity>)Msg.obj);
                break;

            case Constant.USER_REF_GET_PHOTOS_DETAIL_SUCCESS:
                showVideoPic((Integer)Msg.obj);
                break;

            case Constant.USER_REF_GET_USER_CENTER_SUCCESS:
                showUserInfo((UserCenterEntity)Msg.obj);
                break;
        }
    }

    /**
     * Reply to getUserCenter. In user mode the profile must be stored before the user's list is
     * requested, because showInteraction builds the header from mUser.
     */
    private void showUserInfo(UserCenterEntity userCenterEntity) {

        mUser = userCenterEntity;

        if (mType != null) {
            this.getInteractionData(mUid,mType);
        }
    }

    /**
     * Reply to getVideoPicDetail: an Integer of 1 opens the video player and any other value opens
     * the photo viewer, whichever type code the tapped item had.
     */
    private void showVideoPic(Integer isVideo) {
        if (isVideo.equals(1)) {
            goToVideo();
        } else {
            goToPhotos();
        }
    }

    private void showInteractionChannel(List<InteractionChannelEntity> list) {

        mIInteractionView.showChannel(list);
    }

    /**
     * An empty list shows a no-data toast and still notifies the view so it can clear. Otherwise,
     * in user mode, a list whose first entry has a docid gets a header entry inserted at position
     * 0 that holds only mUser's nickname and avatar; the header sets no docid. A null list in
     * channel mode leaves the view untouched but still marks the request as done.
     */
    private void showInteraction() {

        if (!isRefOver) {
            interactionEntityList = UserModule.getInstance().getInteractionEntityList();

            if (interactionEntityList != null && interactionEntityList.size() == 0) {

                mIInteractionView.showToast("暂无数据");
                mIInteractionView.dismissDialog();
                mIInteractionView.notify(interactionEntityList);
                isRefOver = true;

            } else {

                if (mType !=  null) {

                    if (!TextUtils.isEmpty(interactionEntityList.get(0).getDocid())) {
                        InteractionEntity interactionEntity = new InteractionEntity();
                        InteractionEntity.UserEntity user = new InteractionEntity.UserEntity();
                        user.setName(mUser.getNickname());
                        user.setAvatar(mUser.getAvatar());
                        interactionEntity.setUser(user);

                        interactionEntityList.add(0, interactionEntity);

                        mIInteractionView.dismissDialog();

                    }

                    mIInteractionView.notify(interactionEntityList);
                }

                if (interactionEntityList != null) {
                    mIInteractionView.dismissDialog();
                    mIInteractionView.notify(interactionEntityList);
                }

                isRefOver = true;
            }
        }
    }

    @Override
    public void getInteractionData(String channelType) {

        isRefOver = false;
        // A list emptied by a refresh or a channel change starts again from the first page.
        if (UserModule.getInstance().getInteractionEntityList() == null) {
            pageIndex = 0;
            hasMore = true;
        }

        this.channelType = channelType;

        try {
            String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_interaction_list);

            if (UserModule.getInstance().isLogin()) {
                if (UserModule.getInstance().getUser() != null) {
                    url += "&channelType="+channelType
                            +"&tag="+tag
                            +"&city="+ URLEncoder.encode(getCity(),"utf-8")
                            +"&pageIndex="+pageIndex
                            +"&uid="+ UserModule.getInstance().getUser().getUid()
                            +"&&token="+UserModule.getInstance().getmAuth();

                } else {

                    url += "&channelType="+channelType
                            +"&tag="+tag
                            +"&city="+ URLEncoder.encode(getCity(),"utf-8")
                            +"&pageIndex="+pageIndex;
                }

            } else {

                url += "&channelType="+channelType
                        +"&tag="+tag
                        +"&city="+ URLEncoder.encode(getCity(),"utf-8")
                        +"&pageIndex="+pageIndex;
            }

            UserModule.getInstance().getInteractionData(url,null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getInteractionData(String uid,String type) {

        isRefOver = false;

        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_interaction_list);

        url += "&tuid="+uid+"&pageIndex="+pageIndex;

        UserModule.getInstance().getInteractionData(url,type);

    }

    @Override
    public void loadMore() {

        pageIndex++;

        if (pageIndex <= pageCount - 1) {

            hasMore = true;

            if (mType != null) {
                getInteractionData(mUid,mType);
            } else {
                getInteractionData(channelType);
                if (pageIndex + 1 > pageCount - 1) {
                    hasMore = false;
                    mIInteractionView.setNoMoreData();
                }
            }

        } else {

            hasMore = false;

            mIInteractionView.setNoMoreData();
        }

    }

    @Override
    public void onRefresh() {

        hasMore = true;

        // Channel mode counts pages from 0, user mode from 1 (as the constructor sets).
        if (mType == null) {
            pageIndex = 0;

        } else {
            pageIndex = 1;
        }

        // Cleared before the request; the channel-mode request checks this list to decide whether
        // to restart from the first page.
        UserModule.getInstance().clearInteractionList();

        if (mUid != null) {
            getInteractionData(mUid,mType);
        } else {
            getInteractionData(channelType);
        }
    }

    @Override
    public void getChannelType() {

        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_interaction_channel);

        if (UserModule.getInstance().isLogin()) {
            url += "&token="+UserModule.getInstance().getmAuth()+"&uid="+UserModule.getInstance().getUser().getUid();
            UserModule.getInstance().getInteractionChannel(url);
        } else {
            UserModule.getInstance().getInteractionChannel(url);

        }
    }

    @Override
    public void getVideoPicDetail(String docId) {

        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_interaction_video_pic_detail);

        url += "&docid="+docId;

        UserModule.getInstance().getPhotoListDetails(url);
    }

    @Override
    public void getUserCenter(String _tuid) {

        User user = UserModule.getInstance().getUser();

        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_center_info);

        String uid = "&uid="+user.getUid();

        String tuid = "&tuid="+_tuid;

        url += uid + tuid;

        // 发送网络请求
        UserModule.getInstance().getUserCenterInfo(url);

        Log.d("IN", "getUserCenter() called with: _tuid = [" + _tuid + "]");


    }

    /**
     * Prefers a city set through setCity, then the located city, then a fixed default city name
     * when location gives null or empty.
     */
    private String getCity() {

        String _city = null;

        if (mCity != null) {
            _city = mCity;

        } else {
            String city = LocationModule.getInstance().getCity();

            _city = (!TextUtils.isEmpty(city))? city:"北京市";
        }

        return _city;
    }

    public void setCity (String city) {
        mCity = city;
    }

    /**
     * Clears GetDisplayDataModule's city list before the picker opens, then starts CityActivity
     * with type 5 for a result with request code 0. mContext must be an InteractionActivity or the
     * cast throws.
     */
    public void goToLocation() {

        GetDisplayDataModule.getInstance().clearCityList();

        Intent intent = new Intent();
        intent.setClass(mContext, CityActivity.class);
        intent.putExtra("type", "5");

        ((InteractionActivity)mContext).startActivityForResult(intent, 0);
    }

    /**
     * 点击item
     * @param type
     */
    public void getDetail(String type, InteractionEntity entity) {
        // SELF_DRIVING_GROUP and any unlisted type do nothing. VIDEO and PHOTOS both go through a
        // detail request first, so their screen opens only after the reply arrives.
        switch (type) {

            case DESTINATION:
                goToDestination(entity);
                break;
            case FDD:
                goToFDD(entity);
                break;

            case WATCH_POINT:
                goToWatchPoint(entity);
                break;

            case LINE:
                goToLine(entity);
                break;

            case VIDEO:
            case PHOTOS:
                getPhotosVideo(entity);
                break;
            case WEB:
                goToWeb(entity);
                break;
            case MY_LINE:
                goToMyLine(entity);
                break;

            case SELF_DRIVING_GROUP:
                break;
        }
    }

    private void goToWeb(InteractionEntity entity) {

        Intent intent = new Intent();
        intent.putExtra("title", entity.getTitle());
        intent.putExtra("url", entity.getUrl());

        intent.setClass(mContext, WebActivity.class);

        mContext.startActivity(intent);

    }

    private void goToMyLine(InteractionEntity entity) {
        // Opens ExtraActivity with type 9 and the item's docid as lid.
        Intent intent = new Intent();
        intent.setClass(mContext, ExtraActivity.class);
        intent.putExtra("type", "9");
        intent.putExtra("lid", entity.getDocid());
        mContext.startActivity(intent);
    }

    private void goToVideo() {
        // Uses the detail UserModule stored from the last getVideoPicDetail reply and plays its
        // first media's scrurl; without a stored detail, nothing opens.
        PhotosDetailsEntity photosDetailsEntity = UserModule.getInstance().getPhotosDetailsEntity();

        if (photosDetailsEntity != null) {
            List<PhotosDetailsEntity.SummaryEntity.MediasEntity>  medias = photosDetailsEntity.getSummary().getMedias();

            Intent intent = new Intent();
            intent.setClass(mContext, MediaPlayerVideoActivity.class);
            intent.putExtra("url", medias.get(0).getScrurl());
            mContext.startActivity(intent);
        }
    }

    private void goToPhotos() {
        // PhotosDetailsActivity gets no extras; it opens after the detail reply that UserModule
        // stored.
        mContext.startActivity(new Intent(mContext, PhotosDetailsActivity.class));
    }

    private void getPhotosVideo(InteractionEntity entity) {
        getVideoPicDetail(entity.getDocid());
    }

    /**
     * Same target and extras as goToWatchPoint, except that the type extra is "point" instead of
     * "type".
     */
    private void goToFDD(InteractionEntity entity) {

        Intent intent = new Intent();
        intent.putExtra("spotid", entity.getDocid());
        intent.putExtra("type", "point");
        intent.putExtra("name", entity.getTitle());

        intent.setClass(mContext, WatchActivity.class);

        mContext.startActivity(intent);
    }

    private void goToWatchPoint(InteractionEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("spotid", entity.getDocid());
        intent.putExtra("name", entity.getTitle());
        intent.putExtra("type", "type");
        intent.setClass(mContext, WatchActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * goToDestination and goToLine both pass docid as lid along with the title; only the target
     * activity differs.
     */
    private void goToDestination(InteractionEntity entity) {

        Intent intent = new Intent();
        intent.putExtra("lid", entity.getDocid());
        intent.putExtra("title", entity.getTitle());
        intent.setClass(mContext, DestinationActivity.class);
        mContext.startActivity(intent);
    }

    private void goToLine(InteractionEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("lid", entity.getDocid());
        intent.putExtra("title", entity.getTitle());
        intent.setClass(mContext, LineActivity.class);
        mContext.startActivity(intent);
    }


}
