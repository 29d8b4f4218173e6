/*
 * Gives the settings screen its feedback: user info as a UserCenterEntity, a toast, dialog
 * dismissal and finishing the activity.
 */
package com.fennevex.ldriver.listener.view;

import com.fennevex.ldriver.model.gson.UserCenterEntity;

public interface IsettingView {
    void showToast(String msg);
    void  dismissDialog();

    void updateUserInfo(UserCenterEntity userCenterEntity);

    void activityFinish();
}
