/*
 * Base for modules that hold a context and a main-looper RefHandler, which views attach to or
 * detach from as IUpdateView targets. It also offers helpers for resource strings and external
 * storage paths.
 */
package com.fennevex.ldriver.base;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.listener.IUpdateView;
import com.fennevex.ldriver.module.RefHandler;

public abstract class BaseModule {
	protected Context mContext;
	protected RefHandler mHandler;

	public BaseModule(Context _context) {
		mContext = _context;
		mHandler = new RefHandler(Looper.getMainLooper());
	}

	public void attachRefHandle(IUpdateView handle) {
		if (mHandler != null) {
			mHandler.attach(handle);
		}
	}

	public void detachRefHandle(IUpdateView handle) {
		if (mHandler != null) {
			mHandler.detach(handle);
		}
	}

	public String getRootDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public String getAppDir() {
		// The app_dir resource is appended to the storage root as is, with no separator added.
		return getRootDir() + mContext.getString(R.string.app_dir);
	}

	public String getString(int strId) {
		return mContext.getResources().getString(strId);
	}

	public String[] getStringArray(int arrId) {
		return mContext.getResources().getStringArray(arrId);
	}
}
