/*
 * Stores login state, credentials, token and openid, traffic and voice switches, and splash
 * settings in one private SharedPreferences file named by ModuleName. init must run before any
 * getter or setter, because preferences stays null until then and each accessor dereferences it.
 * Every setter writes synchronously with commit, one key per call.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;

/**
 * 功  能：配置文件管理
 */
public class ConfigModule extends BaseModule{

    /**
     * These are key strings, not values; changing one orphans data already saved under the old
     * key.
     */
    private static final String  land_state  = "land_state";
    private static final String  login_mode  = "login_mode";
    private static final String  username    = "username";
    private static final String  password    = "password";
    private static final String  access_token    = "token";
    private static final String  openId    = "openid";

    private static final String  traffic     = "traffic";
    private static final String  voice_state = "voice_state";

    /**
     * Login mode names stored by setLoginMode; PT is returned when no mode was saved.
     */
    public static final String WX             = "WeChat";
    public static final String QQ             = "qq";
    public static final String WB             = "Sina";
    public static final String PT             = "Ordinary";
    private static final String splash_show     = "splash_show";

    private Context                  mContext;
    private static ConfigModule instance;
    private String ModuleName = "com.fennevex.ldriver";
    private SharedPreferences  preferences;

    public ConfigModule(Context _context) {
        super(_context);
        mContext = _context;
    }


    /**
     * Built lazily on first call with the application context; init is not called here, so callers
     * must call it once.
     */
    public static ConfigModule getInstance() {
        synchronized (ConfigModule.class)
        {
            if (instance == null)
            {
                instance = new ConfigModule(LDApplication.appContext);
            }
        }
        return instance;
    }


    public void init() {
        preferences = mContext.getSharedPreferences(ModuleName, Context.MODE_PRIVATE);
    }
    //判断是否已经登录
    public boolean isAutoLogin() {
        // Returns false when the key was never written.
        return preferences.getBoolean(land_state, false);
    }

    public void setLandState(boolean b) {
        preferences.edit().putBoolean(land_state, b).commit();
    }

    public void setLoginMode(String mode){
        preferences.edit().putString(login_mode, mode).commit();
    }

    public String getLoginMode(){
        return preferences.getString(login_mode,PT);
    }
    /**
     * Writes six keys with six separate commits, so they are not saved as one unit. Note that
     * passWord comes before userName in the parameter list.
     */
    public void saveLoginInfo(boolean isAuto,String loginMode, String passWord, String userName,String token, String openid) {
        setLandState(isAuto);
        setLoginMode(loginMode);
        setUserName(userName);
        setPassWord(passWord);
        setOpenId(openid);
        setToken(token);
    }

    private void setPassWord(String pwd) {
        preferences.edit().putString(password, pwd).commit();
    }
    private void setUserName(String userN) {
        preferences.edit().putString(username, userN).commit();
    }

    public String getUsername(){
        // Username, password, token and openid all return an empty string when unset.
        return preferences.getString(username,"");
    }

    public String getPassword(){
        return preferences.getString(password,"");
    }

    private void setToken(String token) {
        preferences.edit().putString(access_token, token).commit();
    }

    private void setOpenId(String openid) {
        preferences.edit().putString(openId, openid).commit();
    }

    public String getToken(){
        return preferences.getString(access_token,"");
    }

    public String getOpenId(){
        return preferences.getString(openId,"");
    }

    public void setTraffic(Boolean isTraffic) {
        preferences.edit().putBoolean(traffic, isTraffic).commit();
    }

    public boolean hasTraffic() {
        return preferences.getBoolean(traffic, false);
    }

    public void setVoiceState(Boolean isOpen) {
        preferences.edit().putBoolean(voice_state, isOpen).commit();
    }

    public boolean getVoiceState() {
        return preferences.getBoolean(voice_state, false);
    }

    /**
     * Returns true until false is stored through setSplash_show, so it reports a first show before
     * anything is saved.
     */
    public boolean isFirstShow(){
        return preferences.getBoolean(splash_show, true);
    }

    public void setSplash_show(boolean show){
        preferences.edit().putBoolean(splash_show, show).commit();
    }
    public void setSplashImg(String piclink){
        // splash_img is a literal key, not among the constants above; getSplashImage must use the
        // same string.
        preferences.edit().putString("splash_img", piclink).commit();
    }
    public String getSplashImage(){
        return preferences.getString("splash_img", "");
    }
}
