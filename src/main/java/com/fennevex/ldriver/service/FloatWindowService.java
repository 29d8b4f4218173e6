/*
 * Shows a floating speech button over other apps as a system-alert window and connects it to the
 * application's YZSControl through listener callbacks. onCreate registers with the YZSControl, and
 * onStartCommand adds the window once. Touches drag the button after a 200 ms hold and snap it to
 * the left or right edge on release, saving the position in TTSStartActivityModule so
 * initWindowParams restores it next time. A click starts wake playback, and the callbacks swap the
 * button's background and show a text bubble. The view, the window parameters and the TextViews
 * are static so the static show and hide can reach them.
 */
package com.fennevex.ldriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennevex.azjspeech.module.YZSControl;
import com.fennevex.azjspeech.module.YZSControlListener;
import com.fennevex.common.utils.ConnectivityUtil;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.TTSStartActivityModule;

public class FloatWindowService extends Service implements YZSControlListener {
    private static final String TAG = FloatWindowService.class.getSimpleName();

    /**
     * Null until createFloatView runs, so show and hide do nothing before then.
     */
    static View floatView;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a drag; ACTION_UP sets it back to 0.
     */
    private long downTime = 0l;
    static WindowManager.LayoutParams wmParams;
    static WindowManager mWindowManager;
    /**
     * text is shown when the button sits at the right edge (x == sW), and rightText when it sits
     * at the left edge (x == 0).
     */
    private static TextView text, rightText;
    private static AnimationDrawable animationDrawable;
    private static YZSControl yzsControl;

    private static View boView;
    WindowManager.LayoutParams eatParams;
    boolean hasAddEat = false;
    boolean hasAddView = false;
    /**
     * Screen width in pixels, read once when the view is created; it is the x value of the right
     * snap edge.
     */
    static int sW;
    int sH;
    private long moveTime;

    public FloatWindowService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // registerListener is called on the result directly, so onCreate relies on the application
        // already holding a YZSControl.
        yzsControl = LDApplication.getYzsControl();
        yzsControl.registerListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        // A null intent, which the system passes when it restarts a sticky service, adds no view,
        // and a later start of a running service keeps the view it already added.
        if (intent != null && !hasAddView) {
            createFloatView();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //    创建浮动窗口设置布局参数
    private void createFloatView() {
        // Width and height come from the default display at creation time and are not read again
        // later.
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        sW = mWindowManager.getDefaultDisplay().getWidth();
        sH = mWindowManager.getDefaultDisplay().getHeight();

        // The parameters must exist before addView and the touch handler use wmParams.
        initWindowParams();
        floatView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bo_view, null);
        // show runs after floatView is set but before the window is added, so the view is made
        // visible only when the voice state is on; otherwise it keeps its layout visibility.
        show();
        mWindowManager.addView(floatView, wmParams);
        hasAddView = true;
        boView = floatView.findViewById(R.id.bobobo);
        text = (TextView) floatView.findViewById(R.id.tv_text);
        rightText = (TextView) floatView.findViewById(R.id.tv_right_text);

        // Returning false leaves the event to the view's own handling, so a tap still reaches the
        // click listener below.
        boView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        downTime = 0;
                        moveTime = 0;
                        // Snaps to the nearer edge: with sW = 1080, x = 500 becomes 0 and x = 600
                        // becomes 1080. Gravity TOP|LEFT makes x the left offset.
                        wmParams.x = (wmParams.x <= (sW / 2)) ? 0 : sW;
                        mWindowManager.updateViewLayout(floatView, wmParams);

                        // Saved so that the next initWindowParams places the button where it was
                        // left.
                        TTSStartActivityModule.getInstance().setX(wmParams.x);
                        TTSStartActivityModule.getInstance().setY(wmParams.y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveTime = System.currentTimeMillis();
                        Log.d(TAG, "onTouch() called with: time=" + (moveTime - downTime));
                        // Moves are applied only after a 200 ms hold, so short presses do not
                        // shift the button.
                        if (moveTime - downTime > 200) {
                            // Raw coordinates are screen-absolute. The 45 px puts the window's
                            // corner above and to the left of the finger, and the status bar
                            // height is removed from y because the code treats window y as
                            // starting below the bar.
                            wmParams.x = (int) event.getRawX() - 45;
                            wmParams.y = (int) event.getRawY() - 45 - getStatusBarHeight();
                            mWindowManager.updateViewLayout(floatView, wmParams);
                        }
                        break;
                }
                return false;
            }
        });

        boView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null cases mean speech is not ready yet, so the same toast is shown; wake
                // playback also needs a working network.
                if (yzsControl == null) {
                    ToastFactory.getToast(getApplicationContext(), "语音模块正在初始化...").show();
                } else if (yzsControl.getTtsManager() == null) {
                    ToastFactory.getToast(getApplicationContext(), "语音模块正在初始化...").show();
                } else if (ConnectivityUtil.isInternetAvailable(getApplicationContext())) {
                    // Clears the bubbles and the animation before playback starts.
                    stopAnim();
                    yzsControl.getTtsManager().TTSPlayWake();
                } else {
                    ToastFactory.getToast(getApplicationContext(), getResources().getString(R.string.net_not_connected)).show();
                }
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if the lookup returns
     * identifier 0, the height is taken as 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initWindowParams() {
        wmParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT draws above other apps, and FLAG_NOT_FOCUSABLE leaves key input to the
        // window underneath.
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.windowAnimations = R.style.windowManager;
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Restores the last saved position from TTSStartActivityModule.
        wmParams.x = TTSStartActivityModule.getInstance().getX();
        wmParams.y = TTSStartActivityModule.getInstance().getY();
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDestroy() {
        if (hasAddEat) {
        }
        if (hasAddView) {
            // Removal happens only if the view was added; otherwise mWindowManager may never have
            // been set.
            mWindowManager.removeView(floatView);
        }
        yzsControl.unregisterListener();
        super.onDestroy();
    }

    @Override
    public void analyzeFinish(int type, String text) {
        Log.d(TAG, "analyzeFinish() called with: type = [" + type + "], text = [" + text + "]");
        // Passes the recognized type and text on to start an activity, resets the button, and then
        // releases audio focus.
        TTSStartActivityModule.getInstance().startActivity(type, text);
        stopAnim();
        yzsControl.getTtsManager().abandonFocus();
    }

    @Override
    public void startAnim() {
        // A service restarted without an intent has no view to animate.
        if (!hasAddView) {
            return;
        }
        // The animation comes from the background resource, and setOneShot(false) keeps it looping
        // until stopAnim.
        boView.setBackgroundResource(R.drawable.tts_anim);
        animationDrawable = (AnimationDrawable) boView.getBackground();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @Override
    public void stopAnim() {
        if (!hasAddView) {
            return;
        }
        text.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        // Stays null until startAnim has run at least once.
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
        // Restores the still button image after the animation stops.
        boView.setBackgroundResource(R.drawable.img_tts);
    }

    @Override
    public void setPlayText(String result) {
        // The bubble appears on the side away from the edge, and only the first text per showing
        // is set. stopAnim hides both again. An unsnapped x, or a service without its view, shows
        // nothing.
        if (!hasAddView) {
            return;
        }
        if (wmParams.x == 0) {
            if (rightText.getVisibility() == View.GONE) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(result);
            }
        } else if (wmParams.x == sW) {
            if (text.getVisibility() == View.GONE) {
                text.setVisibility(View.VISIBLE);
                text.setText(result);
            }
        }
    }

    /**
     * Does nothing until the service has created the view; it shows the view only while
     * ConfigModule's voice state is on. hide has no such check.
     */
    public static void show() {
        if (null != floatView && ConfigModule.getInstance().getVoiceState()) floatView.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        if (null != floatView) floatView.setVisibility(View.GONE);
    }
}
