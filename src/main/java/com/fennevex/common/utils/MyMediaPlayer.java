/*
 * Plays audio URLs through one MediaPlayer, mirrors its progress on a SeekBar and moves through
 * the music list held by GetDisplayDataModule when a track ends. playUrl prepares asynchronously;
 * onPrepared then asks for long audio focus, and when the focus manager reports requestSuccess,
 * play starts the track. A one-second Timer posts to a Handler, which moves the SeekBar and
 * publishes play time while a prepared track plays. Focus changes pause, resume or stop playback,
 * and stop releases the player and sets the mediaPlayer field to null.
 */
package com.fennevex.common.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.fennevex.azjspeech.message.AudioMessage;
import com.fennevex.azjspeech.module.AudioFocusManager;
import com.fennevex.azjspeech.module.AudioListener;
import com.fennevex.ldriver.listener.onCompletion;
import com.fennevex.ldriver.model.gson.MusicListEntity;
import com.fennevex.ldriver.module.GetDisplayDataModule;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, AudioListener,MediaPlayer.OnErrorListener {
    private static final String TAG = MyMediaPlayer.class.getSimpleName();
    private SeekBar seekBar;
    public MediaPlayer mediaPlayer;
    private Timer mTimer = new Timer();
    /**
     * isClick marks a track started by clickPlay until it is prepared. isPrepared gates the progress
     * updates. isPlay remembers whether to resume when focus comes back, and whether a finished
     * track advances.
     */
    private boolean isClick = false, isPrepared = false, isPlay = false;
    private onCompletion mCompletion;

    /**
     * Reports focus outcomes back through this class's requestSuccess, requestFail and
     * AudioFocusChange.
     */
    private final AudioFocusManager focusManager = new AudioFocusManager(InnerAPI.context, this);

    public MyMediaPlayer(SeekBar seekBar, onCompletion listener) {
        this.seekBar = seekBar;
        mCompletion = listener;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fires at once and then every 1000 ms.
        mTimer.schedule(timerTask, 0, 1000);
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null) return;
            // Skips updates while the user holds the seek bar, so the bar does not jump under the
            // finger, and before the track is prepared.
            if (mediaPlayer.isPlaying() && !seekBar.isPressed() && isPrepared) {
                // The TimerTask runs on the Timer thread; the Handler carries the update to the
                // thread whose Looper it was created on, where the SeekBar can be changed.
                handler.sendEmptyMessage(0);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Clamps the position so the bar never goes past its maximum.
            if (position >= duration) position = duration;
            if (duration > 0) {
                // Scales playback position to the bar: max 100, position 30000 ms and duration
                // 120000 ms give 100 * 30000 / 120000 = 25.
                long pos = seekBar.getMax() * position / duration;
                seekBar.setProgress((int) pos);
                GetDisplayDataModule.getInstance().setPlayTime(position, duration);
            }
        }
    };

    public void play() {
        if (mediaPlayer != null) {
            isPlay = true;
            mediaPlayer.start();
        }
    }

    public void playUrl(String url) {
        try {
            // reset returns the player to the idle state, so a new data source can be set on a
            // player that has already played.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Returns at once; playback waits for onPrepared and then for the focus grant.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clickPlay(String url) {
        isClick = true;
        playUrl(url);
    }

    public void pause() {
        if (mediaPlayer != null) {
            isPlay = false;
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Gives up audio focus before the player is released.
            focusManager.abandon();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins only once focus is granted, through requestSuccess.
        focusManager.requestLong();
        isPrepared = true;
        mCompletion.onPrepared(mp);
        // Cleared after preparation, so the natural end of this track advances the list.
        isClick = false;
        Log.e("mediaPlayer", "onPrepared");

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
        isPrepared = false;
        // A completion while isClick is still set does not advance the list; it only clears the
        // flag.
        if (isClick) {
            isClick = false;

        } else {
            mCompletion.onCompletion();
            List<MusicListEntity> models = GetDisplayDataModule.getInstance().getmMusicList();
            if (models != null && models.size() > 0) {
                int playIndex = GetDisplayDataModule.getInstance().getPlayIndex();
                // Wraps to the start: with 3 tracks, index 2 becomes 0 and index 0 becomes 1. An
                // index at or past the end of the list stays as it is.
                if ((playIndex + 1) == models.size()) {
                    playIndex = 0;
                } else if ((playIndex + 1) < models.size()) {
                    playIndex = (playIndex + 1);
                }
                // Advances unless the user paused (isPlay false); otherwise the list stops here.
                if (isPlay) {
                    playUrl("http://" + models.get(playIndex).getAUDIO());
                    GetDisplayDataModule.getInstance().setPlayInfo(models.get(playIndex));
                    GetDisplayDataModule.getInstance().setPlayIndex(playIndex);
                } else {
                    isClick = false;
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (isPrepared) {
            // percent runs from 0 to 100, so it lines up with the bar's primary progress only when
            // the bar's max is 100.
            seekBar.setSecondaryProgress(percent);
            if (mediaPlayer.getDuration() > 0) {
                // Here pos feeds only the log line below.
                long pos = seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
                Log.e(pos + "% play", percent + " buffer");
            }
        }
    }

    @Override
    public void requestSuccess() {
        play();
    }

    @Override
    public void requestFail() {
        // Pauses without clearing isPlay.
        mediaPlayer.pause();
    }

    @Override
    public void AudioFocusChange(int type) {
        switch (type) {
            case AudioMessage.PAUSE:
                // temporary loss: remember whether it was playing, then pause
                isPlay = mediaPlayer.isPlaying();
                mediaPlayer.pause();
                // Reports the changed player state through the listener's onPrepared.
                mCompletion.onPrepared(mediaPlayer);
                break;
            case AudioMessage.RESUME:
                // focus regained: resume only if it was playing before
                if (isPlay) {
                    play();
                    mCompletion.onPrepared(mediaPlayer);
                }
                break;
            case AudioMessage.STOP:
                // permanent loss: pause without resuming and give the focus back; the player stays
                // for the next track
                pause();
                focusManager.abandon();
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so a failed track
        // goes down the same path as a finished one.
        return false;
    }
}
