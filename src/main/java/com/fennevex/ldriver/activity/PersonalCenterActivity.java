/*
 * Shows the signed-in user's profile: avatar, name, message count, fans and following counts, plus
 * a grid of shortcut icons. initProxy builds a PersonalCenterPresenter and wraps it in a
 * ModifyInternetProxy, then requests the user-center data through that proxy. onResume requests
 * the data again each time the screen returns. The data arrives in updateUI, which fills the
 * labels and loads the avatar. init wires every clickable view to onClick, which hands each action
 * to the presenter or closes the screen.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMainProxy;
import com.fennevex.ldriver.listener.view.IPersonCenterView;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.presenter.PersonalCenterPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Acts both as the click handler for its own views and as the IPersonCenterView that the presenter
 * reports back to.
 */
public class PersonalCenterActivity extends BaseActivity
                                    implements View.OnClickListener,IPersonCenterView{
    @Bind(R.id.btn_location)
    TextView mBtnLocation;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.tv_username)
    TextView mTvUsername;
    @Bind(R.id.tv_main_message)
    TextView mTvMainMessage;
    @Bind(R.id.rl_message)
    RelativeLayout mRlMessage;
    @Bind(R.id.tv_follow)
    TextView mTvFollow;
    @Bind(R.id.rl_follow)
    RelativeLayout mRlFollow;
    @Bind(R.id.tv_fans)
    TextView mTvFans;
    @Bind(R.id.rl_fans)
    RelativeLayout mRlFans;
    @Bind(R.id.rl_center)
    RelativeLayout mRlCenter;
    @Bind(R.id.img_center_line)
    ImageView mImgCenterLine;
    @Bind(R.id.img_center_team)
    ImageView mImgCenterTeam;
    @Bind(R.id.img_center_setting)
    ImageView mImgCenterSetting;
    @Bind(R.id.img_center_photos)
    ImageView mImgCenterPhotos;
    @Bind(R.id.img_center_collection)
    ImageView mImgCenterCollection;
    @Bind(R.id.img_center_offmap)
    ImageView mImgCenterOffmap;
    /**
     * Holds the avatar display settings; init fills it and updateUI uses it.
     */
    private DisplayImageOptions options;

    private PersonalCenterPresenter mPersonalCenterPresenter;

    /**
     * Reused for every avatar load, so each load shares the same listener instance.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Stays null until initProxy runs. onResume checks it so a resume before initialization does
     * not fail.
     */
    private IMainProxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding reads views from the activity's current content view, so it has to come after
        // super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        // The activity is passed twice, once as the context and once as the view that receives
        // results.
        mPersonalCenterPresenter = new PersonalCenterPresenter(this,this);
        // bind() returns an object implementing IMainProxy. Data requests go through this proxy,
        // while navigation calls in onClick go to the presenter directly.
        proxy = (IMainProxy) new ModifyInternetProxy(mPersonalCenterPresenter).bind();
        // Starts the first load of the user-center data as soon as the presenter exists.
        proxy.updateUserCenter();
        return mPersonalCenterPresenter;
    }

    @Override
    public void init() {
        // Draws the avatar as a circle with a 5-pixel border in the title color, and falls back to
        // default_icon when loading fails or the URI is empty. Caching is off, so every update
        // loads the avatar anew.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .displayer(new CircleBitmapDisplayer(getResources().getColor(R.color.title), 5.0F))//设置为圆形，颜色和宽度
                .build();

        mTvTitle.setText(R.string.title_personal_center);
        // All of these views share this activity as their listener, and onClick tells them apart
        // by view id.
        mBtnBack.setOnClickListener(this);
        mImgCenterCollection.setOnClickListener(this);
        mImgCenterLine.setOnClickListener(this);
        mImgCenterTeam.setOnClickListener(this);
        mImgCenterSetting.setOnClickListener(this);
        mImgCenterPhotos.setOnClickListener(this);
        mImgCenterOffmap.setOnClickListener(this);
        mRlFans.setOnClickListener(this);
        mRlFollow.setOnClickListener(this);
        mRlMessage.setOnClickListener(this);

        // The location button is part of the shared title bar but has no use on this screen.
        mBtnLocation.setVisibility(View.GONE);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. The follow and fans rows share one presenter method and
        // differ only in the string argument.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_message:
                mPersonalCenterPresenter.goToMessage();
                break;
            case R.id.rl_follow:
                mPersonalCenterPresenter.goToFansOrFollow("follow");
                break;
            case R.id.rl_fans:
                mPersonalCenterPresenter.goToFansOrFollow("fans");
                break;
            case R.id.img_center_line:
                mPersonalCenterPresenter.goToLine();
                break;
            case R.id.img_center_team:
                mPersonalCenterPresenter.goToTeam();
                break;
            case R.id.img_center_setting:
                mPersonalCenterPresenter.goToSetting();
                break;
            case R.id.img_center_photos:
                mPersonalCenterPresenter.goToPhotos();
                break;
            case R.id.img_center_collection:
                mPersonalCenterPresenter.goToCollection();
                break;
            case R.id.img_center_offmap:
                mPersonalCenterPresenter.goToOffLine();
                break;
        }
    }

    @Override
    public void updateUI(Object data) {
        // Any data that is not a UserCenterEntity makes this cast throw. A null entity leaves the
        // screen unchanged.
        UserCenterEntity entity = (UserCenterEntity) data;
        if (entity != null) {
            // The counts and avatar are applied only for uid "-1" or the signed-in user's own uid.
            // Data for any other uid is dropped, so another user's profile never overwrites this
            // screen.
            if (entity.getUid().equals("-1")||entity.getUid().equals(UserModule.getInstance().getUser().getUid())) {
                mTvFans.setText(entity.getFans());
                mTvFollow.setText(entity.getFollowing());
                mTvUsername.setText(entity.getNickname());
                mTvMainMessage.setText(entity.getMsg_count());
                ImageLoader.getInstance().displayImage(entity.getAvatar(), mImgIcon, options, animateFirstListener);
            }
        }
    }

    @Override
    public void activityFinish() {
        finish();
    }

    @Override
    public void showToast(String message) {
        ToastFactory.getToast(getApplicationContext(),message).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the counts each time the activity comes to the foreground, for example after
        // returning from the message or fans screens.
        if(proxy!=null) {
            proxy.updateUserCenter();
        }
    }
}
