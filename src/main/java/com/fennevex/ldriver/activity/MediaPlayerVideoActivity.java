/*
 * init attaches the controller, initialize sets the URI and starts playback, and onDestroy stops
 * playback before the activity is destroyed.
 */
package com.fennevex.ldriver.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;

/**
 * 视频播放界面: plays the extra "url" with the system media controls.
 */
public class MediaPlayerVideoActivity extends BaseActivity {

    private VideoView mVideoView;

    @Override
    public void init() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        // A missing "url" extra makes Uri.parse throw a NullPointerException.
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        mVideoView.start();
    }

    @Override
    protected BasePresenter initProxy() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_media_player_video;
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy releases the player while the view is still attached.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
