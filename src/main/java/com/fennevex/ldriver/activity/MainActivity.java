/*
 * Home screen that ties together the personal-center summary, the latest line and destination
 * entries, the navigation buttons and a music player bar. Clicks are routed to MainPresenter for
 * navigation or to the MusicModule singleton for playback. The presenter and the playback
 * callbacks push text, progress and button states back through the IMain2View and onCompletion
 * methods. initProxy wraps the presenter in a ModifyInternetProxy and sends the first music-list
 * and line/destination requests, and onResume refreshes the user summary each time the screen
 * returns. A second back press within two seconds tears down the session, location, map, player
 * and service before quitting.
 */
package com.fennevex.ldriver.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.common.utils.MyMediaPlayer;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.onCompletion;
import com.fennevex.ldriver.listener.proxy.IMainProxy;
import com.fennevex.ldriver.listener.view.IMain2View;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.module.GetDisplayDataModule;
import com.fennevex.ldriver.module.LocationModule;
import com.fennevex.ldriver.module.MapModule;
import com.fennevex.ldriver.module.MusicModule;
import com.fennevex.ldriver.module.UserModule;
import com.fennevex.ldriver.presenter.MainPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IMain2View,
		onCompletion{
	private ImageView mInteraction;
	private ImageView mMap;
	private ImageView mPersonalCenter;
	private RelativeLayout mDestination;
	private RelativeLayout mLine;
	private ImageView mLineImg;
	private ImageView mDestinationImg;
	private TextView mLineText;
	private TextView mDestinationText;
	private IMainProxy proxy;
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always takes the toast branch, because the current time is far above 2000.
	 */
	private long exitTime = 0;
	private ImageView mBack;
	private TextView mTitle;
	//个人中心
	private TextView mUsername;
	private ImageView mIcon;
	private TextView mFans;
	private TextView mFollow;
	private RelativeLayout mFollowLayout;
	private RelativeLayout mFansLayout;
	private RelativeLayout mMessageLayout;
	private TextView mMessage;
	//音乐界面
	private ImageView mMusicList;
	//音乐进度条
	private SeekBar mSeekBar;
	//播放器
	private MyMediaPlayer mPlayer;
	//暂停和播放
	private ImageView mPlay;
	private TextView mMusicTitle;
	private ImageView mMusicUp;
	private ImageView mMusicNext;
	private TextView mPositionTime;
	private TextView mDurationTime;
	/**
	 * In this class the getMusicList, getLineAndDestination and updateUserCenter requests go
	 * through proxy, while navigation and playback calls go straight to the presenter.
	 */
	private MainPresenter mainPresenter;
	//个人中心头像
	private DisplayImageOptions options;
	/**
	 * Shared by every avatar load in updatePersonalCenter and passed to ImageLoader as its loading
	 * listener.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@Override
	public void initialize(Bundle savedInstanceState) {
	}
	@Override
	protected BasePresenter initProxy() {
		// The presenter gets the references that mLineImg, mDestinationImg and mPlay hold at the
		// moment this runs.
		mainPresenter = new MainPresenter(this,
				this,mLineImg, mDestinationImg,mPlay);
		// bind() returns an object that is used as IMainProxy, and the two requests below are sent
		// through it rather than on the presenter itself.
		proxy = (IMainProxy) new ModifyInternetProxy(mainPresenter).bind();
		proxy.getMusicList();
		proxy.getLineAndDestination();
		// Publishes the seek bar and player fields to the shared GetDisplayDataModule singleton so
		// that code outside this activity can reach them.
		GetDisplayDataModule.getInstance().setSeekBar(mSeekBar);
		GetDisplayDataModule.getInstance().setPlayer(mPlayer);
		return mainPresenter;
	}
	@Override
	public void init() {
		// Avatar options turn off memory and disk caching, so each displayImage call loads the
		// image again. default_icon is shown on failure or for an empty URI, and
		// CircleBitmapDisplayer draws the avatar round with a stroke of width 5 in the title
		// colour.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.cacheInMemory(false).cacheOnDisk(false)
				.considerExifParams(false)
				.displayer(new CircleBitmapDisplayer(getResources().getColor(R.color.title), 5))
				.build();

		initView();
		// The progress dialog stays up until dismissProgressDialog is called.
		ShowAlterProgressDialog(this);
		// Starts the application's service with the same intent that onKeyDown later passes to
		// stopService.
		startService(LDApplication.getService());
	}

	@Override
	public int getLayout() {
		return R.layout.activity_main2;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		//线路，目的地以及标志
		mLineImg = (ImageView) findViewById(R.id.img_showline);
		mDestinationImg = (ImageView) findViewById(R.id.img_showdestination);
		mLineText = (TextView) findViewById(R.id.tv_showline);
		mDestinationText = (TextView) findViewById(R.id.tv_showdestination);
		//主页5大按钮
		mPersonalCenter = (ImageView) findViewById(R.id.img_icon);
		mDestination = (RelativeLayout) findViewById(R.id.layout_destination);
		mInteraction = (ImageView) findViewById(R.id.btn_interaction);
		mLine = (RelativeLayout) findViewById(R.id.layout_line);
		mMap = (ImageView) findViewById(R.id.btn_map);
		//头部
		mBack = (ImageView) findViewById(R.id.btn_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(getString(R.string.app_name));
		mBack.setVisibility(View.GONE);
		//个人中心
		mUsername = (TextView) findViewById(R.id.tv_username);
		mIcon = (ImageView) findViewById(R.id.img_icon);
		mFans = (TextView) findViewById(R.id.tv_fans);
		mFollow = (TextView) findViewById(R.id.tv_follow);
		mFollowLayout = (RelativeLayout) findViewById(R.id.rl_follow);
		mFansLayout = (RelativeLayout) findViewById(R.id.rl_fans);
		mMessageLayout = (RelativeLayout) findViewById(R.id.rl_message);
		mMessage = (TextView) findViewById(R.id.tv_main_message);
		//音乐界面
		mMusicList = (ImageView)findViewById(R.id.btn_muisc_list);
		//音乐进度条
		mSeekBar = (SeekBar)findViewById(R.id.seek_music);

		mPlay = (ImageView)findViewById(R.id.btn_play);

		mMusicTitle = (TextView)findViewById(R.id.tv_music_name);

		mMusicUp = (ImageView)findViewById(R.id.btn_up);

		mMusicNext = (ImageView)findViewById(R.id.btn_next);

		mPositionTime = (TextView)findViewById(R.id.tv_position_time);

		mDurationTime = (TextView)findViewById(R.id.tv_duration_time);

		initOnClickListener();
	}

	/**
	 * 初始化点击事件
	 */
	private void initOnClickListener() {
		mPersonalCenter.setOnClickListener(this);
		mDestination.setOnClickListener(this);
		mInteraction.setOnClickListener(this);
		mLine.setOnClickListener(this);
		mMap.setOnClickListener(this);
		mFollowLayout.setOnClickListener(this);
		// Both the fans count text and its surrounding layout are wired, and onClick sends both of
		// them to the fans list.
		mFans.setOnClickListener(this);
		mFansLayout.setOnClickListener(this);
		mMessageLayout.setOnClickListener(this);
		mMusicList.setOnClickListener(this);
		mPlay.setOnClickListener(this);
		// The seek bar uses its own listener rather than onClick, so that a drag can be turned
		// into a seek.
		mSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		mMusicUp.setOnClickListener(this);
		mMusicNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_icon://个人中心
				mainPresenter.goToPersonalCenter();
				break;
			case R.id.rl_message:
				mainPresenter.goToMessage();
				break;
			case R.id.rl_follow:
				// The string tells the presenter which list to open: follow for followed users,
				// fans for followers.
				mainPresenter.goToFansOrFollow("follow");
				break;
			case R.id.tv_fans:
			case R.id.rl_fans:
				mainPresenter.goToFansOrFollow("fans");
				break;
			case R.id.btn_muisc_list:
				mainPresenter.goToMusicList();
				break;
			case R.id.btn_up:
				// The playback buttons bypass the presenter and call the MusicModule singleton
				// directly.
				MusicModule.getInstance().previous();
				break;
			case R.id.btn_play:
				MusicModule.getInstance().play();
				break;
			case R.id.btn_next:
				MusicModule.getInstance().next();
				break;
			case R.id.layout_destination://目的地
				// Destination uses code 1 and line uses code 2, the same values Map2Activity
				// checks in its type extra to choose its title.
				mainPresenter.goToLineOrDestinationList("1");
				break;
			case R.id.layout_line://行程
				mainPresenter.goToLineOrDestinationList("2");
				break;
			case R.id.btn_interaction://互动
				mainPresenter.goToInteraction();
				break;
			case R.id.btn_map://地图
				mainPresenter.goToMap();
				break;
		}
	}

	@Override
	public void updatePersonalCenter(Object o) {
		// The summary is shown only when the entity's uid is -1 or equals the logged-in user's
		// uid, and nothing happens when either the entity or the logged-in user is null. Example:
		// with a logged-in uid of 42, an entity with uid 7 leaves the views untouched.
		UserCenterEntity user = (UserCenterEntity) o;
		if(user == null || UserModule.getInstance().getUser() == null){
			return;
		}
		if(user.getUid().equals("-1") || user.getUid().equals(UserModule.getInstance().getUser().getUid())) {
			mFans.setText(user.getFans());
			mFollow.setText(user.getFollowing());
			mUsername.setText(user.getNickname());
			mMessage.setText(user.getMsg_count());
			ImageLoader.getInstance().displayImage(user.getAvatar(), mIcon, options, animateFirstListener);
			Log.d(TAG, "updatePersonalCenter() called with: " + "user = [" + user.getFollowing() + "]");
		}
	}

	@Override
	public void updateDestinationText(String text) {
		// Prefixes the text with a fixed label meaning most recent update.
		mDestinationText.setText("最近更新:"+text);
	}

	@Override
	public void updateInteraction(Object o) {

	}

	@Override
	public void updateLineText(String text) {
		mLineText.setText("最近更新:"+text);
	}

	@Override
	public void showNetToast(Object message) {
		// The message object must be a String; any other type fails the cast.
		ToastFactory.getToast(getApplicationContext(), (String) message).show();
	}

	@Override
	public void updateLineBitmap(Bitmap bitmap) {

	}

	@Override
	public void dismissProgressDialog() {
		DismissProgressDialog();
	}

	@Override
	public void updateMessage(int size) {

	}

	@Override
	public void showToast(String string) {
		ToastFactory.getToast(getApplicationContext(), string).show();
	}

	/**
	 * 更新音乐名称
	 *
	 * @param topic
	 */
	@Override
	public void onUpdateMusicTitle(String topic) {
		mMusicTitle.setText(topic);
	}

	/**
	 * 更新音乐播放时间
	 *
	 * @param position
	 * @param duration
	 */
	@Override
	public void onUpdateMusicPlayTime(String position, String duration) {
		mPositionTime.setText(position);
		mDurationTime.setText(duration);
	}

	@Override
	public void next() {
		// A manual next takes the same path as a finished track, so both reset the time labels and
		// the progress bar in the same way.
		onCompletion();
	}

	@Override
	public void up() {
		// The title is read from GetDisplayDataModule before the presenter is asked to move back.
		if (GetDisplayDataModule.getInstance().getPlayInfo() != null) {
			mMusicTitle.setText(GetDisplayDataModule.getInstance().getPlayInfo()
					.getTOPIC());
		}
		mainPresenter.up();
		// The labels show a buffering placeholder and zero time, and both the played and buffered
		// progress are cleared. Unlike onCompletion, this also switches the play button to the
		// pause image.
		mDurationTime.setText("缓冲");
		mPositionTime.setText("00:00");
		mSeekBar.setProgress(0);
		mSeekBar.setSecondaryProgress(0);
		mPlay.setImageResource(R.drawable.img_main_music_pause);
	}

	/**
	 * 重新获得音乐播放位置
	 *
	 * @param mPosition
	 */
	@Override
	public void onUpdatePosition(String mPosition) {
		mPositionTime.setText(mPosition);
	}

	/**
	 * 获得音乐播放持续时间
	 *
	 * @param mDuration
	 */
	@Override
	public void onUpdateDuration(String mDuration) {
		mDurationTime.setText(mDuration);
	}

	/**
	 * 更新播放进度
	 *
	 * @param progress
	 */
	@Override
	public void onUpdateProgress(int progress) {
		mSeekBar.setProgress(progress);
	}

	/**
	 * 更新缓冲进度
	 *
	 * @param buffProgress
	 */
	@Override
	public void onUpdateBuffProgress(int buffProgress) {
		mSeekBar.setSecondaryProgress(buffProgress);
	}

	/**
	 * 更新上一首按钮是否可点击
	 *
	 * @param b
	 */
	@Override
	public void onUpdateUp(boolean b) {
		mMusicUp.setEnabled(b);
	}

	/**
	 * 更新下一首按钮是否可点击
	 *
	 * @param b
	 */
	@Override
	public void onUpdateNext(boolean b) {
		mMusicNext.setEnabled(b);
	}

	/**
	 * 更新进度条是否可点击
	 *
	 * @param b
	 */
	@Override
	public void onUpdatePro(boolean b) {
		mSeekBar.setEnabled(b);
	}

	/**
	 * @param keyCode 按下返回键时提示，两秒内再按一次退出应用
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are handled in two steps. Example: a press at 10000 ms shows the toast and
		// stores 10000. A press at 11500 ms is 1500 ms later, not over 2000, so the app shuts
		// down. A press at 13000 ms would instead be 3000 ms later and only show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (System.currentTimeMillis() - exitTime > 2000) {
				ToastFactory.getToast(getApplication(), "再按一次退出该应用").show();
				exitTime = System.currentTimeMillis();
			} else {
				// Shutdown order: tell the Umeng analytics agent the process is ending, log out,
				// stop location updates, deactivate the map, release the player, stop the service
				// started in init, and finally quit through the application object.
				MobclickAgent.onKillProcess(this);
				UserModule.getInstance().exit();
				LocationModule.getInstance().stopLocation();
				MapModule.getInstance().deactivate();
				mainPresenter.releasePlayer();
				stopService(LDApplication.getService());
				LDApplication.getInstance().quit();
			}
		}
		// Returns false for every key, the back key included, and never calls the superclass
		// handler.
		return false;
	}

	/**
	 * 播放完成之后更新界面
	 */
	@Override
	public void onCompletion() {
		if (GetDisplayDataModule.getInstance().getPlayInfo() != null) {
			mMusicTitle.setText(GetDisplayDataModule.getInstance().getPlayInfo()
					.getTOPIC());
		}
		mainPresenter.next();
		mDurationTime.setText("缓冲");
		mPositionTime.setText("00:00");
		mSeekBar.setProgress(0);
		mSeekBar.setSecondaryProgress(0);
	}

	/**
	 * 播放之前更新界面
	 *
	 * @param mp
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != null) {
			// The icon mirrors the player's state right after preparation: the play image while
			// playing, the pause image otherwise. A null player leaves the icon unchanged.
			if (mp.isPlaying() == true) {
				mPlay.setImageResource(R.drawable.img_main_music_play);
			} else {
				mPlay.setImageResource(R.drawable.img_main_music_pause);
			}
		}
	}

	@Override
	public void play() {
		mainPresenter.play();
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
									  boolean fromUser) {
			// Only user drags update the label, converting the bar position into a playback time
			// with positionValue and formatting it with stringForTime. Progress set through
			// onUpdateProgress leaves the label alone.
			if(fromUser == true)
				mPositionTime.setText(MusicModule.getInstance().stringForTime(MusicModule.getInstance().positionValue(progress)));
		}


		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
			// The dragging flag stays true from touch down until release.
			MusicModule.getInstance().setDragging(true);
		}


		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			MusicModule.getInstance().setDragging(false);
			// The seek happens only on release, after the dragging flag is cleared, to the
			// position derived from the final bar value.
			MusicModule.getInstance().getPlayer().seekTo(MusicModule.getInstance().positionValue(seekbar.getProgress()));

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// proxy is assigned only in initProxy, so the check skips the user-summary request while
		// it is still null.
		if(proxy != null) {
			proxy.updateUserCenter();
		}
		// Restores the track title from the shared play info every time the screen returns.
		if (GetDisplayDataModule.getInstance().getPlayInfo() != null) {
			mMusicTitle.setText(GetDisplayDataModule.getInstance().getPlayInfo()
					.getTOPIC());
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
