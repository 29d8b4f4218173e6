/*
 * Looks up the system ConnectivityManager's active network and reports whether it is connected,
 * and whether it is WiFi.
 */
package com.fennevex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class ConnectivityUtil {

    /** 是否有可用的网络连接 */
    public static boolean isInternetAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** 当前连接是否为 WiFi */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, which both public checks turn
        // into false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
