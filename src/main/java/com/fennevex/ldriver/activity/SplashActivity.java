/*
 * Splash screen that either skips straight to MainActivity on first show or shows a splash image
 * for three seconds before opening MainActivity with a fade. The image is a file in the
 * external-storage ldriver folder, named after the stored splash link. With no link or no file, a
 * bundled default is shown and the link is cleared. A new splash image request is sent through
 * UserModule in both branches. initView looks up overridePendingTransition by reflection for the
 * fade, and the delayed open is posted on a Handler that onDestroy clears.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.module.ConfigModule;
import com.fennevex.ldriver.module.UserModule;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Holds android.app.Activity once initView resolves it; it is used only to look up
     * overrideAnimation.
     */
    Class<?> activityClass;
    private ImageView mIvSplash;

    // 用来存放activity的两个参数类型
    Class[] paramTypes = {int.class, int.class};

    // 用来调用动画效果的方法
    Method overrideAnimation = null;

    // Holds the delayed open of MainActivity, so leaving the splash early can cancel it.
    private final Handler handler = new Handler();

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    private void initView() {
        try {
            // 准备好Activity和Method两个参数
            activityClass = Class.forName("android.app.Activity");
            // If the lookup throws, overrideAnimation stays null and SplashRunnable skips the
            // fade.
            overrideAnimation = activityClass.getDeclaredMethod("overridePendingTransition", paramTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIvSplash = (ImageView) findViewById(R.id.iv_splash);
    }

    private void initData() {
        // The 3000 ms delay starts here, before the image is decoded, and not when the image
        // appears.
        handler.postDelayed(new SplashRunnable(), 3000);
        String piclink =  ConfigModule.getInstance().getSplashImage();
        if (TextUtils.isEmpty(piclink)){
            mIvSplash.setBackgroundResource(R.drawable.img_splash_default);
        }else {
            // The file name is everything after the last slash, so a link ending in
            // /img/splash_01.jpg gives splash_01.jpg. A link with no slash is used whole, because
            // lastIndexOf returns -1 and the substring starts at 0.
            String fileName = piclink.substring(piclink.lastIndexOf("/") + 1, piclink.length());
            // The image is expected at the external storage root, then ldriver/, then the file
            // name.
            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ldriver/" + fileName;
            File file = new File(imgPath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                Drawable drawable = new BitmapDrawable(bitmap);
                mIvSplash.setBackground(drawable);
            }  else
            {
                // Clearing the stored link means later launches take the empty-link branch and
                // show the default until a new link is stored.
                ConfigModule.getInstance().setSplashImg("");
                mIvSplash.setBackgroundResource(R.drawable.img_splash_default);
            }
        }
        // The request URL is base_api followed by splash_img_url, both string resources; it is
        // sent after the current image is already set.
        UserModule.getInstance().requestSplashImg(getString(R.string.base_api) + getString(R.string.splash_img_url));
    }



    @Override
    protected BasePresenter initProxy() {
        return null;
    }


    @Override
    public void init() {
        // On first show the splash is skipped: MainActivity opens at once and the flag is cleared
        // so later launches take the other branch. Because initView and initData never run on this
        // branch, no delayed open is posted.
        if (ConfigModule.getInstance().isFirstShow()) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            ConfigModule.getInstance().setSplash_show(false);
            UserModule.getInstance().requestSplashImg(getString(R.string.base_api) + getString(R.string.splash_img_url));
            finish();
        } else {
            initView();
            initData();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback. A SplashRunnable still waiting, for example
        // when the user leaves within three seconds, then never starts MainActivity after this
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private class SplashRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            // The transition is invoked right after finish so the fade applies to this exit; when
            // the reflective lookup failed, the default transition is used.
            if (overrideAnimation != null) {
                try {
                    // 激活Activity里的 overridePendingTransition 方法
                    overrideAnimation
                            .invoke(SplashActivity.this, android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
