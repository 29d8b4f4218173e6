/*
 * Registers the presenter with each module that getRefHandles returns when it is constructed, and
 * unregisters it in onDestroy. A null list and null entries are skipped both times.
 */
package com.fennevex.ldriver.base;

import android.content.Context;

import com.fennevex.ldriver.listener.IUpdateView;

import java.util.List;

/**
 * Presenters receive the messages of the modules that getRefHandles names, from construction until
 * onDestroy.
 */
public abstract class BasePresenter implements IUpdateView {
	protected Context mActContext;
	private List<BaseModule> refHandles;

	public BasePresenter(Context context) {
		mActContext = context;
		refHandles = getRefHandles();
		if (refHandles != null) {
			for (BaseModule module : refHandles) {
				if (module != null) {
					module.attachRefHandle(this);
				}
			}
		}
	}

	/**
	 * Called from the base constructor before subclass fields are initialised, so implementations
	 * must not rely on their own instance fields.
	 */
	protected abstract List<BaseModule> getRefHandles();

	public void onDestroy() {
		if (refHandles != null) {
			for (BaseModule module : refHandles) {
				if (module != null) {
					module.detachRefHandle(this);
				}
			}
		}
	}
}
