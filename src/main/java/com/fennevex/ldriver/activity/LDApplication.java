/*
 * onCreate publishes the static context and instance first. It then initialises the image loader,
 * then the config module, then the music module, and finally registers for connectivity
 * broadcasts. The activity list grows through addActivity and shrinks through removeActivity and
 * quit. The speech control is a lazily created static shared by every caller of getYzsControl.
 */
package com.fennevex.ldriver.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.fennevex.azjspeech.module.YZSControl;
import com.fennevex.azjspeech.util.ArrayStringUtil;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.MusicModule;
import com.fennevex.ldriver.service.FloatWindowService;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the shared context, the image loader and the modules, keeps the open activities so the
 * app can quit at once, and hands network changes to ComprehensiveModule.
 */
public class LDApplication extends Application {
	/**
	 * Set in onCreate and null until then, so getService and getYzsControl must not run before the
	 * application is created.
	 */
	public static Context appContext;
	public static LDApplication appInstance;
	private static YZSControl yzsControl;
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		appInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ConfigModule.getInstance().init();
		MusicModule.getInstance().init();
		// The intent's extras are ignored, so ComprehensiveModule has to read the current network
		// state itself.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ComprehensiveModule.getInstance().notifyConnectivityChange();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static LDApplication getInstance() {
		return appInstance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void quit() {
		// Iterates over a copy because finish() may lead an activity to call removeActivity, which
		// would otherwise change the list mid-loop and throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public static Intent getService() {
		return new Intent(appContext, FloatWindowService.class);
	}

	/**
	 * Synchronized so that concurrent first calls create only one YZSControl, which is also handed
	 * to ArrayStringUtil before being returned.
	 */
	public static synchronized YZSControl getYzsControl() {
		if (yzsControl == null) {
			yzsControl = new YZSControl(appContext);
			ArrayStringUtil.setYzsControl(yzsControl);
		}
		return yzsControl;
	}

	/**
	 * Covers local and HTTP URIs, with the package name as the HTTP user agent and both layers
	 * reporting to the same bandwidth meter.
	 */
	public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
		return new DefaultDataSourceFactory(this, bandwidthMeter,
				new DefaultHttpDataSourceFactory(getPackageName(), bandwidthMeter));
	}
}
