/*
 * Covers two settings actions: fetching the user's data and updating the APK.
 */
package com.fennevex.ldriver.listener.proxy;

public interface ISettingProxy {
    void getUserData();
    void updateApk();
}
