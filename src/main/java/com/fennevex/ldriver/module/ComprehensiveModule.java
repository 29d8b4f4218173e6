/*
 * Turns connectivity checks into handler messages: NET_CONN_INTERNET when internet is available
 * and NET_NO_INTERNET otherwise. The instance is shared through a lazily built singleton.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Message;

import com.fennevex.common.utils.ConnectivityUtil;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.config.Constant;

/**
 * 功  能：仅仅用于全局监听, 如 网络变更
 */
public class ComprehensiveModule extends BaseModule {

	private static ComprehensiveModule instance;
	private long lastMils;

	private ComprehensiveModule(Context _context) {
		super(_context);
	}

	public static ComprehensiveModule getInstance() {
		synchronized (ComprehensiveModule.class) {
			if (instance == null) {
				instance = new ComprehensiveModule(LDApplication.appContext);
			}
			return instance;
		}
	}

	public void notifyConnectivityChange() {
		boolean isHasInternet = ConnectivityUtil.isInternetAvailable(mContext);
		if (isHasInternet) {
			long curMils = System.currentTimeMillis();
			// Connected messages are throttled to one per 3000 ms, and lastMils starts at 0, so
			// the first one passes. Calls at t and t+2000 send one message, and a call at t+3000
			// sends again. No-internet messages are never throttled.
			if ( (curMils - lastMils) >= 3000) {
				lastMils = curMils;
				Message.obtain(mHandler, Constant.NET_CONN_INTERNET).sendToTarget();
			}
		} else {
			notifyNoInternet();
		}
	}

	public void notifyNoInternet() {
		Message.obtain(mHandler, Constant.NET_NO_INTERNET).sendToTarget();
	}
}
