/*
 * Screen that only supplies the activity_fans_or_follow layout to BaseActivity; its setup hooks
 * are empty and initProxy returns no presenter.
 */
package com.fennevex.ldriver.activity.user;

import android.os.Bundle;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;

/**
 * 粉丝或关注列表
 */
public class FansOrFollowActivity extends BaseActivity {

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_fans_or_follow;
    }
}
