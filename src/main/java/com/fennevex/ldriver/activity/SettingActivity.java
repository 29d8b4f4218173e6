/*
 * Settings screen that shows the user's name, sex icon and address, toggles voice together with a
 * floating window, starts an app update and logs out. initProxy builds a SettingPresenter, wraps
 * it in a ModifyInternetProxy to get an ISettingProxy, and requests user data at once. Results
 * come back through the IsettingView methods this class implements: updateUserInfo, showToast,
 * dismissDialog and activityFinish. The voice flag lives in the ConfigModule singleton: init reads
 * it to pick the icon and onClick flips it.
 */
package com.fennevex.ldriver.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ISettingProxy;
import com.fennevex.ldriver.listener.view.IsettingView;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.presenter.SettingPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;
import com.fennevex.ldriver.service.FloatWindowService;

public class SettingActivity extends BaseActivity implements View.OnClickListener, IsettingView {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.iv_img)
    ImageView mIvImg;
    @Bind(R.id.rl_icon)
    RelativeLayout mRlIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sex)
    ImageView mTvSex;
    @Bind(R.id.tv_addr)
    TextView mTvAddr;
    @Bind(R.id.verson_update)
    RelativeLayout mVersonUpdate;
    @Bind(R.id.login_out)
    Button mLoginOut;
    @Bind(R.id.iv_voice_state)
    ImageView mIvVoiceState;
    private SettingPresenter presenter;
    private ISettingProxy proxy;

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        // mIvImg is handed to the presenter here; this class never sets it itself.
        presenter = new SettingPresenter(this, this, mIvImg);
        // User data and the update go through the object returned by bind, cast to ISettingProxy;
        // only loginOut is called on the presenter directly.
        proxy = (ISettingProxy) new ModifyInternetProxy(presenter).bind();
        // updateUserInfo is where this screen fills in the name, sex icon and address.
        proxy.getUserData();
        return presenter;
    }

    @Override
    public void init() {
        mTvTitle.setText(getString(R.string.title_setting));
        mBtnBack.setOnClickListener(this);
        mVersonUpdate.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
        mIvVoiceState.setOnClickListener(this);
        // The stored flag picks the icon: true shows img_group_open and false shows
        // img_group_close, the same mapping onClick uses.
        if (ConfigModule.getInstance().getVoiceState()) {
            mIvVoiceState.setImageResource(R.drawable.img_group_open);
        } else {
            mIvVoiceState.setImageResource(R.drawable.img_group_close);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through SettingActivity$$ViewBinder, with this activity as both
        // target and source.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_voice_state:
                // Each toggle updates the icon, the stored flag and the floating window together,
                // so all three stay in step. For example, a true flag becomes false, the icon
                // becomes img_group_close and FloatWindowService is hidden.
                if (ConfigModule.getInstance().getVoiceState()) {
                    mIvVoiceState.setImageResource(R.drawable.img_group_close);
                    ConfigModule.getInstance().setVoiceState(false);
                    FloatWindowService.hide();
                } else {
                    mIvVoiceState.setImageResource(R.drawable.img_group_open);
                    ConfigModule.getInstance().setVoiceState(true);
                    FloatWindowService.show();
                }
                break;
            case R.id.verson_update:
                // The progress dialog is shown before the update request; dismissDialog is the
                // method that closes it.
                ShowAlterProgressDialog(this);
                proxy.updateApk();
                break;
            case R.id.login_out:
                loginOut();
                break;
        }
    }

    private void loginOut() {
        presenter.loginOut();
    }

    @Override
    public void updateUserInfo(UserCenterEntity user) {
        mTvName.setText(user.getNickname());
        Drawable drawable;
        // A sex code of "1" picks the nan drawable and any other value, such as "2", picks nv. The
        // drawable is placed to the right of the name text.
        if (user.getSex().equals("1")) {
            drawable = getResources().getDrawable(R.drawable.nan);
        } else {
            drawable = getResources().getDrawable(R.drawable.nv);
        }
        mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // When province and city are equal, only the city is shown, so "Beijing"/"Beijing" gives
        // "Beijing". Otherwise both are joined with a space, so "Hebei"/"Shijiazhuang" gives
        // "Hebei Shijiazhuang".
        if (user.getPos_province().equals(user.getPos_city())) {
            mTvAddr.setText(user.getPos_city());
        } else {
            mTvAddr.setText(user.getPos_province() + " " + user.getPos_city());
        }
    }

    @Override
    public void activityFinish() {
        finish();
    }

    @Override
    public void showToast(String string) {
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

}
