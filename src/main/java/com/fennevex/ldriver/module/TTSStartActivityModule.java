/*
 * Turns numeric voice-command types, with optional text, into app actions: starting activities,
 * forwarding Messages to mHandler, or stepping the music volume. Most actions depend on which
 * activity is on top of the current task, checked by isForeground. A command is therefore ignored
 * outside its screens, and several targets are not started again when already shown. mType
 * remembers which mode of LineOrDestinationActivity was last opened. Activities start from the
 * application context with a new-task flag.
 */
package com.fennevex.ldriver.module;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;

import com.fennevex.ldriver.activity.CollectionActivity;
import com.fennevex.ldriver.activity.InteractionActivity;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.activity.LineOrDestinationActivity;
import com.fennevex.ldriver.activity.LoginActivity;
import com.fennevex.ldriver.activity.MainActivity;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.activity.MusicListActivity;
import com.fennevex.ldriver.activity.MyLineActivity;
import com.fennevex.ldriver.activity.OflineMapActivity;
import com.fennevex.ldriver.activity.PersonalCenterActivity;
import com.fennevex.ldriver.activity.SettingActivity;
import com.fennevex.ldriver.activity.ShowPhotosActivity;
import com.fennevex.ldriver.activity.user.GroupActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.config.Constant;

import java.util.List;

public class TTSStartActivityModule extends BaseModule{

    private Context mContext;
    /**
     * "0" until 4000 sets "1" or 5000 sets "2"; setType overwrites it.
     */
    private String mType= "0";
    /**
     * x and y are only stored and returned here; no method in this class reads them.
     */
    private int x=0;
    private int y=0;

    public TTSStartActivityModule(Context _context) {
        super(_context);
        mContext=_context;
        // Fetched once; codes 3006 and 3007 use it for single steps of the music stream.
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    private static TTSStartActivityModule instance;
    /**
     * Locked creation of the single instance, always on the application context.
     */
    public static TTSStartActivityModule getInstance() {
        synchronized (TTSStartActivityModule.class) {
            if (instance == null) {
                instance = new TTSStartActivityModule(LDApplication.appContext);
            }
        }
        return instance;
    }

    public void startActivity(int type,String text){
        // Codes are grouped by thousands, and any code not listed is ignored. 3000–3004 go to
        // mHandler as the message what whatever screen is on top, while 3005 goes through the
        // screen check in goToMainModule.
        switch (type){
            case 1000:
            case 2000:
            case 3005:
            case 4000:
            case 5000:
            case 6000:
                goToMainModule(type);
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                goToPersonal(type);
                break;
            case 3000:
            case 3001:
            case 3002:
            case 3003:
            case 3004:
                Message.obtain(mHandler, type).sendToTarget();
                break;
            case 3006:
                // Flag 0 changes the volume by one step without showing the system volume panel.
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); // 调高声音
                break;
            case 3007:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0); // 降低声音
                break;
            case 4001:
                openCity(text);
                break;
            case 6001:
            case 6002:
            case 6003:
            case 6004:
            case 6005:
            case 6006:
            case 6007:
            case 6008:
            case 6009:
            case 6010:
            case 6011:
            case 6012:
                gotoMap(type,text);
                break;


        }

    }
    private void openCity(String text){
        // The spoken city text reaches DestinationModule only while LineOrDestinationActivity is
        // on top; otherwise it is dropped.
        if(isForeground(mContext,LineOrDestinationActivity.class.getName())){
            DestinationModule.getInstance().openCity(text);
        }


    }
    private void goToMainModule(int type){
        // Acts only while one of six hub screens is on top; each case then skips when its own
        // target is already shown.
        if(isForeground(mContext, PersonalCenterActivity.class.getName())||isForeground(mContext, MainActivity.class.getName())
                ||isForeground(mContext, LineOrDestinationActivity.class.getName())||isForeground(mContext, MapActivity.class.getName())
                ||isForeground(mContext, InteractionActivity.class.getName()) ||isForeground(mContext, MusicListActivity.class.getName())){
            // One intent serves whichever case runs; only the LineOrDestination and map cases use
            // it.
            Intent intent = new Intent();
            switch (type){
                case 1000:
                    goToPersonalCenter(1000);
                    break;
                case 2000:
                    if(!isForeground(mContext, InteractionActivity.class.getName())){
                        goToInterActive();
                    }

                    break;
                case 3005:
                    if(!isForeground(mContext, MusicListActivity.class.getName())){
                        // 3005 is forwarded to mHandler only when MusicListActivity is not already
                        // on top.
                        Message.obtain(mHandler, type).sendToTarget();
                    }
                    break;
                case 4000:
                    // With LineOrDestinationActivity on top and mType "1", 4000 does nothing. With
                    // mType "2" it opens the screen again with Type "1" and mType becomes "1";
                    // 5000 mirrors this for "2".
                    if(isForeground(mContext, LineOrDestinationActivity.class.getName())&&mType.equals("1")){
                        break;
                    }
                    intent.putExtra("Type","1");
                    intent.setClass(mContext, LineOrDestinationActivity.class);
                    start(intent);
                    mType="1";
                    break;
                case 5000:
                    if(isForeground(mContext, LineOrDestinationActivity.class.getName())&&mType.equals("2")){
                        break;
                    }
                    intent.putExtra("Type","2");
                    intent.setClass(mContext, LineOrDestinationActivity.class);
                    start(intent);
                    mType="2";
                    break;
                case 6000:
                    if(!isForeground(mContext, MapActivity.class.getName())){
                        intent.setClass(mContext, MapActivity.class);
                        start(intent);
                    }

                    break;
            }
        }

    }
    private void goToPersonal(int type){
        // Acts only while one of seven personal-area screens is on top and, unlike goToMainModule,
        // starts the target even when it is already shown.
        if(isForeground(mContext, PersonalCenterActivity.class.getName())||
                isForeground(mContext, MyLineActivity.class.getName())||
                isForeground(mContext, CollectionActivity.class.getName())||
                isForeground(mContext, ShowPhotosActivity.class.getName())||
                isForeground(mContext, SettingActivity.class.getName())||
                isForeground(mContext, GroupActivity.class.getName())||
                isForeground(mContext, OflineMapActivity.class.getName())){
            Intent intent = new Intent();
            switch (type){
                case 1000:
                    goToPersonalCenter(1000);
                    break;
                case 1001:
                    intent.putExtra("type", Constant.Type.MY_LINE);
                    intent.setClass(mContext, MyLineActivity.class);
                    start(intent);
                    break;
                case 1002:
                    intent.setClass(mContext, ShowPhotosActivity.class);
                    start(intent);
                    break;
                case 1003:
                    intent.setClass(mContext, GroupActivity.class);
                    start(intent);
                    break;
                case 1004:
                    intent.setClass(mContext, CollectionActivity.class);
                    start(intent);
                    break;
                case 1005:
                    intent.setClass(mContext, SettingActivity.class);
                    start(intent);
                    break;

                case 1006:
                    intent.setClass(mContext, OflineMapActivity.class);
                    start(intent);
                    break;
            }
        }

    }
    private void goToInterActive(){
        Intent intent = new Intent();
        intent.setClass(mContext, InteractionActivity.class);
        start(intent);
    }

    private void gotoMap(int type,String text){
        // Map commands pass through only while MapActivity is on top, with type as what and the
        // text as obj.
        if(isForeground(mContext, MapActivity.class.getName())){
            Message.obtain(mHandler, type,text).sendToTarget();
        }
    }

    public void goToPersonalCenter(int type) {
        // Returns when PersonalCenterActivity or LoginActivity is on top, so repeating the command
        // stacks neither; otherwise login state picks the target.
        if (isForeground(mContext, PersonalCenterActivity.class.getName()) ||
                isForeground(mContext, LoginActivity.class.getName()))
            return;
        if (UserModule.getInstance().isLogin())
            goToPersonalCenterActivity();
        else
            goToLogin();
    }

    private void goToLogin(){
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        start(intent);
    }

    private void goToPersonalCenterActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, PersonalCenterActivity.class);
        start(intent);
    }

    private void start(Intent intent){
        // The singleton holds the application context, and starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags set
        // earlier on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Compares the full class name with the top activity of the most recent task, as reported by
     * getRunningTasks(1). A null context, an empty name or an empty task list give false.
     */
    private boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    /**
     * Final, assigned in the constructor before any command can use it.
     */
    private final AudioManager mAudioManager;


    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Overwrites the remembered LineOrDestination mode that cases 4000 and 5000 check.
     */
    public void setType(String _Type){
        mType=_Type;
    }


}
