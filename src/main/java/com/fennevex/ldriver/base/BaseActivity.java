/*
 * Gives every subclass the same creation sequence: a full-screen window without a title,
 * registration with the application's activity list, layout inflation and view binding, then init,
 * initProxy and initialize in that order. Resume and pause forward to the analytics agent and show
 * or hide the floating window. Destroy unregisters the activity and releases the presenter. The
 * progress dialog lives in a static field, so all these activities share one dialog.
 */
package com.fennevex.ldriver.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.service.FloatWindowService;
import com.umeng.analytics.MobclickAgent;

/**
 * 规定了Activity的创建方式,具体见initialize接口
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Null means no dialog is up; the field is shared by every activity built on this class.
	 */
	private static ProgressDialog mDialog;

	protected BasePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LDApplication.appInstance.addActivity(this);

		// Views are bound after the layout is set, and the presenter is created before initialize
		// so that setup there can use it.
		setContentView(getLayout());
		ButterKnife.bind(this);

		// 初始化
		init();
		presenter = initProxy();
		// 初始化监听
		initialize(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		FloatWindowService.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		FloatWindowService.hide();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DismissProgressDialog();
		LDApplication.appInstance.removeActivity(this);

		if (presenter != null) {
			presenter.onDestroy();
		}
	}

	public void ShowAlterProgressDialog(Context context) {
		// A second call while a dialog exists does nothing; since the dialog is not cancelable,
		// only the back-key listener or DismissProgressDialog closes it.
		if (mDialog == null) {
			mDialog = new ProgressDialog(context);
			mDialog.setCancelable(false);
			mDialog.show();

			mDialog.getWindow().setContentView(R.layout.dialog);

			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && (mDialog != null) && mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}
					return false;
				}
			});
		}
	}

	public void DismissProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * activity初始化
	 * 
	 */
	public abstract void init();

	/**
	 * 初始化控件或者监听
	 * 
	 */
	public abstract void initialize(Bundle savedInstanceState);

	/**
	 * 设置布局,自动加载，只需要取得布局 即可
	 * 
	 */
	public abstract int getLayout();

	protected abstract BasePresenter initProxy();

}
