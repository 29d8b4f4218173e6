/*
 * Runs as a process-wide singleton that sends user-related HTTP requests through VolleyRequest,
 * parses each JSON reply by hand into model objects, keeps the results in fields for screens to
 * read, and reports every outcome by posting a Constant-coded Message to the inherited mHandler.
 * Each public request method follows one path: build the URL (most append the URL-encoded auth
 * token kept from the last login), issue a GET or POST, then pass the body to a private onOper… or
 * oper… parser, while network failures mostly post BASE_GETDATA_TIME_OUT. Login state (mAuth,
 * mUser, islogin, loginMode) is written by the shared login parser and read by later authenticated
 * calls, so a login has to finish before them. Some lists are rebuilt on every reply, while route,
 * interaction and member-position lists grow across pages until their clear method runs.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fennevex.common.image.DownloadImgUtils;
import com.fennevex.common.utils.LogUtil;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.GroupMemberPositionEntity;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.FansEntity;
import com.fennevex.ldriver.model.gson.FollowEntity;
import com.fennevex.ldriver.model.gson.Group;
import com.fennevex.ldriver.model.gson.InteractionChannelEntity;
import com.fennevex.ldriver.model.gson.MessageEntity;
import com.fennevex.ldriver.model.gson.MessageListEntity;
import com.fennevex.ldriver.model.gson.MyLineEntity;
import com.fennevex.ldriver.model.gson.PhotosDetailsEntity;
import com.fennevex.ldriver.model.gson.PhotosEntity;
import com.fennevex.ldriver.model.gson.RouteListEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.model.gson.WxAccessTokenEntity;
import com.fennevex.ldriver.model.params.InteractionEntity;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.MyLine.SummaryEntity;
import com.fennevex.ldriver.model.params.MyLine.TravelEntity;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;
import com.fennevex.ldriver.model.params.updateInfoEntity;
import com.fennevex.ldriver.net.VolleyRequest;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Desc: 用户业务逻辑类
 */
public class UserModule extends BaseModule {
    private static final String TAG = UserModule.class.getSimpleName();

    /**
     * Set to true only by a successful reply in onOperLoginResult, and set back to false by
     * loginOut or setIslogin; exit() leaves it unchanged.
     */
    private boolean islogin = false;

    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly constructed module.
     */
    private volatile static UserModule instance;

    /**
     * 获取微信 access_token 的请求地址
     */
    private String wxtokenUrl;
    /**
     * 我关注的人的列表
     */
    private List<FollowEntity> followEntityList;
    /**
     * 关注我的人的列表
     */
    private List<FansEntity> fansEntityList;
    /**
     * 消息列表
     */
    private List<MessageEntity> messageEntityList;
    /**
     * 消息列表详情
     */
    private List<MessageListEntity> messageListEntityList;
    /**
     * 路线数据类
     */
    private List<RouteListEntity> routeListEntities;
    /**
     * 视点信息类
     */
    private SummaryEntity summaryEntity;
    /**
     * 最外层对象
     */
    private MyLineEntity myLineEntity;
    /**
     * 游记数组类
     */
    private List<TravelEntity> travelEntityList;
    /**
     * 图片数据类
     */
    private List<TravelEntity.ImagesEntity> imagesEntityList;
    /**
     * 出行目的数据类
     */
    private List<ViewSpotEntity> viewSpotEntityList;
    /**
     * 群组数据列表
     */
    private List<Group> groupList;
    /**
     * 点击为了设置群开关的群索引
     */
    private int mGroupPosition = -1;
    /**
     * 收藏的路线
     */
    private List<LineAndDestinationDatas> collectionLineList;

    /**
     * Replaced by a new list on every successful photo-list reply, so it only ever holds the page
     * that was parsed last.
     */
    private List<PhotosEntity> photosEntityList;

    /**
     * Rebuilt by onOperPhotosDetailsResult only when the reply's code is 0; otherwise the previous
     * details stay in place.
     */
    private PhotosDetailsEntity photosDetailsEntity;

    /**
     * Accumulates across interaction pages: operData appends to it, and only clearInteractionList
     * empties it and resets it to null.
     */
    private List<InteractionEntity> interactionEntityList;

    /**
     * Accumulates across replies like the interaction list; only clearMemberPosition empties it
     * and resets it to null.
     */
    private List<GroupMemberPositionEntity> memberPositionList;

    /** 用户登录认证 */
    private String mAuth;
    /**
     * 登录注册成功后返回的用户数据类
     */
    private User mUser;
    /**
     * 个人中心数据类
     */
    private UserCenterEntity mUserCenter;

    /**
     * Only stored and returned by this class; the Weibo SSO flow itself is driven by whoever calls
     * setSso.
     */
    private SsoHandler mSsoHandler;

    /**
     * Becomes true after a successful location upload in updateLoc, and false when a group list is
     * parsed or an upload reply fails or is not JSON.
     */
    private boolean isGroupOpen = false;

    /**
     * Holds the ConfigModule mode (PT, WX, QQ or WB) of the login in progress. Each login callback
     * sets it before calling the shared parser, because saveUserInfo persists this value for
     * autoLogin.
     */
    private String loginMode;

    /**
     * The token is returned already URL-encoded, or null before any login and after exit().
     */
    public String getmAuth() {
        return mAuth;
    }

    public PhotosDetailsEntity getPhotosDetailsEntity() {
        return photosDetailsEntity;
    }

    public UserCenterEntity getmUserCenter() {
        return mUserCenter;
    }

    public void setmUserCenter(UserCenterEntity mUserCenter) {
        this.mUserCenter = mUserCenter;
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps the common path lock-free, and
     * the second test inside the lock stops two threads from both constructing. The instance is
     * built with LDApplication.appContext rather than with a caller's context.
     */
    public static UserModule getInstance() {
        if (instance == null) {
            synchronized (UserModule.class) {
                if (instance == null) {
                    instance = new UserModule(LDApplication.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so extra instances with their own separate fields can exist
     * beside the singleton returned by getInstance.
     */
    public UserModule(Context _context) {
        super(_context);
    }

    /**
     * POSTs the username and password form to url. Any HTTP success goes to the shared parser,
     * even a reply that rejects the credentials, and the raw username and password are passed
     * along so they can be saved for the PTLogin replay in autoLogin.
     */
    public void login(Map<String, String> params, String url, final String username,
                      final String password) {
        VolleyRequest.getInstance().requestPostInfo(url, params, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                // Must be set before onOperLoginResult runs, since saveUserInfo reads loginMode
                // while persisting the login.
                UserModule.this.loginMode = ConfigModule.PT;
                onOperLoginResult(dataContent,username,password, "", "");
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                // Every failure, whatever errorCode says, is reported the same way, as a timeout
                // message.
                sendTimeOutMsg();
            }
        });
    }

    /**
     * Shared parser for all four login routes. On result true it stores the encoded auth, builds a
     * User from data.userinfo (optString yields "" for any missing field), marks the module logged
     * in, persists the credentials and posts LOGIN_SUCCESS with the User as obj. On result false
     * it posts LOGIN_FAILD with one of two fixed texts. A body that is not JSON, or that lacks
     * result, data, auth, userinfo or msg, ends in the catch and posts nothing at all.
     */
    private void onOperLoginResult(String dataContent, String username, String password, String token, String openid) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.getBoolean("result")) {
                User user = new User();
                JSONObject dataEntity = jsonObject.getJSONObject("data");
                try {
                    // Encoded once here because the token is later appended directly into query
                    // strings; a token such as a+b/c is stored as a%2Bb%2Fc. If encoding fails,
                    // mAuth keeps its previous value.
                    mAuth = URLEncoder.encode(dataEntity.getString("auth"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONObject userinfo = dataEntity.getJSONObject("userinfo");
                user.setAvatar(userinfo.optString("avatar"));
                user.setAvatar128(userinfo.optString("avatar128"));
                user.setEmail(userinfo.optString("email"));
                user.setFans(userinfo.optString("fans"));
                user.setFollowing(userinfo.optString("following"));
                user.setInvite_code(userinfo.optString("invite_code"));
                user.setMobile(userinfo.optString("mobile"));
                user.setNickname(userinfo.optString("nickname"));
                user.setScore(userinfo.optString("score"));
                user.setSex(userinfo.optString("sex"));
                user.setTitle(userinfo.optString("title"));
                user.setSignature(userinfo.optString("signature"));
                user.setUid(userinfo.optString("uid"));
                user.setUsername(userinfo.optString("username"));
                // The user and the login flag are set before the message is posted, so a handler
                // that reads getUser or isLogin on LOGIN_SUCCESS sees the new state.
                setUser(user);
                islogin=true;
                saveUserInfo(username, password, token, openid);
                Message.obtain(mHandler,Constant.USER_REF_LOGIN_SUCCESS,user).sendToTarget();
            } else {
                // Only an exact match with this server text maps to the user-not-found reason; any
                // other msg is shown as a wrong username or password. A reply without msg throws
                // here and posts nothing.
                if ( jsonObject.getString("msg").equals("用户不存在或被禁用！")){
                    Message.obtain(mHandler, Constant.USER_REF_LOGIN_FAILD, "用户不存在").sendToTarget();
                }else {
                    Message.obtain(mHandler, Constant.USER_REF_LOGIN_FAILD, "用户名或密码错误").sendToTarget();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Persists the auto-login flag as true together with the current loginMode. The username and
     * password are non-empty only for the PT route, and only the Weibo route passes a token and
     * openid.
     */
    private void saveUserInfo(String username, String password, String token, String openid) {
        ConfigModule.getInstance().saveLoginInfo(true, loginMode, password, username, token, openid);
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    public boolean isLogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    /**
     * The caller's URL must already contain a query string, because "&auth=" is appended directly;
     * before a login mAuth is null and string concatenation appends the text "null". The reply is
     * handled by onOperGetFansResult.
     */
    public void getUserFans(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperGetFansResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public List<FansEntity> getFansEntityList() {
        return fansEntityList;
    }

    /**
     * Replaces fansEntityList before parsing, so a failed or malformed reply leaves an empty list.
     * An empty page posts NO_DATA with total_page boxed into obj; otherwise SUCCESS carries arg1 =
     * total_page and arg2 = totalCount, for example a reply with total_page 3 and totalCount "25"
     * gives arg1 3 and arg2 25.
     */
    private void onOperGetFansResult(String dataContent) {
        try {
            fansEntityList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(dataContent);
            int total_page;
            String totalCount;
            if (jsonObject.getBoolean("result")) {
                JSONObject data = jsonObject.getJSONObject("data");
                totalCount = data.getString("totalCount");
                total_page = data.getInt("total_page");
                JSONArray fans = data.getJSONArray("fans");
                for (int i = 0; i < fans.length(); i++) {
                    FansEntity fansEntity = new FansEntity();
                    FansEntity.UserEntity userEntity = new FansEntity.UserEntity();
                    // getBoolean is strict: an entry without isFollowed throws JSONException, the
                    // rest of the page is abandoned and no message is posted, unlike the follow
                    // parser, which defaults it to false.
                    fansEntity.setIsFollowed(fans.getJSONObject(i).getBoolean("isFollowed"));
                    userEntity.setUid(fans.getJSONObject(i).getJSONObject("user").getString("uid"));
                    userEntity.setAvatar(fans.getJSONObject(i).getJSONObject("user").getString("avatar"));
                    userEntity.setNickname(fans.getJSONObject(i).getJSONObject("user").getString("nickname"));
                    userEntity.setSex(fans.getJSONObject(i).getJSONObject("user").getString("sex"));
                    userEntity.setSignature(fans.getJSONObject(i).getJSONObject("user").getString("signature"));
                    fansEntity.setUser(userEntity);
                    fansEntity.setWho_follow(fans.getJSONObject(i).getString("who_follow"));
                    fansEntityList.add(fansEntity);
                }
                if (fansEntityList != null && fansEntityList.size() == 0) {
                    Message.obtain(mHandler, Constant.USER_REF_GET_FANS_SUCCESS_NO_DATA, total_page).sendToTarget();
                } else {
                    // totalCount arrives as a string and is parsed here; a non-numeric value
                    // throws NumberFormatException, which the JSONException handler below does not
                    // catch.
                    Message.obtain(mHandler, Constant.USER_REF_GET_FANS_SUCCESS, total_page,
                            Integer.parseInt(totalCount)).sendToTarget();
                }
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_FANS_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same URL rule as the other authenticated GETs: urlParams must already hold a query string
     * for "&auth=" to land correctly.
     */
    public void getUserFollow(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperGetFollowResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public List<FollowEntity> getFollowEntityList() {
        return followEntityList;
    }

    /**
     * Mirrors the fans parser but reads the following array and follow_who. The list is replaced
     * before parsing, so a failed reply leaves it empty.
     */
    private void onOperGetFollowResult(String dataContent) {
        try {
            followEntityList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(dataContent);
            String totalCount;
            int total_page;
            if (jsonObject.getBoolean("result")) {
                JSONObject data = jsonObject.getJSONObject("data");
                totalCount = data.getString("totalCount");
                total_page = data.getInt("total_page");
                JSONArray following = data.getJSONArray("following");
                for (int i = 0; i < following.length(); i++) {
                    FollowEntity followEntity = new FollowEntity();
                    FollowEntity.UserEntity userEntity = new FollowEntity.UserEntity();

                    // optBoolean gives false when isFollowed is missing, so one incomplete entry
                    // does not abandon the page.
                    followEntity.setIsFollowed(following.getJSONObject(i).optBoolean("isFollowed"));
                    userEntity.setUid(following.getJSONObject(i).getJSONObject("user").getString("uid"));
                    userEntity.setAvatar(following.getJSONObject(i).getJSONObject("user").getString("avatar"));
                    userEntity.setNickname(following.getJSONObject(i).getJSONObject("user").getString("nickname"));
                    userEntity.setSex(following.getJSONObject(i).getJSONObject("user").getString("sex"));
                    userEntity.setSignature(following.getJSONObject(i).getJSONObject("user").getString("signature"));
                    followEntity.setUser(userEntity);
                    followEntity.setFollow_who(following.getJSONObject(i).getString("follow_who"));
                    followEntityList.add(followEntity);
                }
                if (followEntityList != null && followEntityList.size() == 0) {
                    // Unlike the fans case, the no-data message here carries no page count.
                    Message.obtain(mHandler, Constant.USER_REF_GET_FOLLOW_SUCCESS_NO_DATA).sendToTarget();
                } else {
                    Message.obtain(mHandler, Constant.USER_REF_GET_FOLLOW_SUCCESS, total_page,
                            Integer.parseInt(totalCount)).sendToTarget();
                }
                Log.e("usermodule", followEntityList.size() + "" );
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_FOLLOW_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is handled by onOperGetMessageResult, which filters the conversation list.
     */
    public void getUserMessage(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperGetMessageResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * Replaces messageEntityList first, so a failed reply leaves an empty list. SUCCESS is posted
     * even when every entry was filtered out, so readers must check the list size themselves.
     */
    private void onOperGetMessageResult(String dataContent) {
        try {
            messageEntityList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.getBoolean("result")) {
                JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    MessageEntity entity = new MessageEntity();
                    entity.setHas_new(list.getJSONObject(i).getInt("has_new"));
                    entity.setMessage(list.getJSONObject(i).getString("message"));
                    entity.setTalk_id(list.getJSONObject(i).getInt("talk_id"));
                    entity.setTo_uid(list.getJSONObject(i).getInt("to_uid"));
                    entity.setTo_user_avatar(list.getJSONObject(i).getString("to_user_avatar"));
                    entity.setTo_user_nickname(list.getJSONObject(i).getString("to_user_nickname"));
                    // Conversations whose partner nickname is exactly "admin" are dropped from the
                    // list; every other entry is kept.
                    if (!entity.getTo_user_nickname().equals("admin")){
                        messageEntityList.add(entity);
                    }
                }
                Message.obtain(mHandler, Constant.USER_REF_GET_MESSAGE_SUCCESS).sendToTarget();
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_MESSAGE_FAILD).sendToTarget();
            }
            Log.d("onOperGetMessageResult", "dataContent = [" + jsonObject.getBoolean("result") + "]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<MessageEntity> getMessageEntityList() {
        return messageEntityList;
    }

    /**
     * Fetches the messages inside one conversation; results are read through
     * getMessageListEntityList.
     */
    public void getUserMessageList(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperGetMessageListResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public List<MessageListEntity> getMessageListEntityList() {
        return messageListEntityList;
    }

    /**
     * The list is replaced only when result is true, so a failed reply keeps the previous
     * conversation. When data is missing or is not an array, optJSONArray gives null and NO_DATA
     * is posted with an empty list.
     */
    private void onOperGetMessageListResult(final String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.getBoolean("result")) {
                messageListEntityList = new ArrayList<>();
                JSONArray data = jsonObject.optJSONArray("data");
                if (data == null) {
                    Message.obtain(mHandler, Constant.USER_REF_GET_MESSAGE_LIST_NO_DATA).sendToTarget();
                } else {
                    for (int i=0;i< data.length();i++){
                        MessageListEntity entity = new MessageListEntity();
                        MessageListEntity.UserEntity userEntity = new MessageListEntity.UserEntity();
                        entity.setContent( data.getJSONObject(i).optString("content"));
                        entity.setCreate_time( data.getJSONObject(i).optString("create_time"));
                        entity.setTalk_id( data.getJSONObject(i).optString("talk_id"));
                        entity.setId( data.getJSONObject(i).optString("id"));
                        entity.setUid( data.getJSONObject(i).optString("uid"));
                        // The nested user fields use getString, so one entry without a user object
                        // or nickname throws and no message is posted for the whole reply.
                        userEntity.setNickname( data.getJSONObject(i).getJSONObject("user").getString("nickname"));
                        userEntity.setAvatar(data.getJSONObject(i).getJSONObject("user").getString("avatar"));
                        userEntity.setUid(data.getJSONObject(i).getJSONObject("user").getString("uid"));
                        entity.setUser(userEntity);
                        messageListEntityList.add(entity);
                    }
                    Message.obtain(mHandler, Constant.USER_REF_GET_MESSAGE_LIST_SUCCESS).sendToTarget();
                }
            }else {
                Message.obtain(mHandler, Constant.USER_REF_GET_MESSAGE_LIST_FAILD).sendToTarget();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The reply fills mUserCenter and is also posted as obj, so the handler gets the data without
     * calling the getter.
     */
    public void getUserCenterInfo(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperUserCenterResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * Every field except invite_code uses getString, so a profile missing any other key throws,
     * mUserCenter keeps its old value and nothing is posted.
     */
    private void onOperUserCenterResult(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.getBoolean("result")) {
                UserCenterEntity centerEntity = new UserCenterEntity();

                JSONObject user_info = jsonObject.getJSONObject("data").getJSONObject("user_info");

                centerEntity.setAvatar(user_info.getString("avatar"));
                centerEntity.setEmail(user_info.getString("email"));
                centerEntity.setFans(user_info.getString("fans"));
                centerEntity.setFollowing(user_info.getString("following"));
                centerEntity.setInvite_code(user_info.optString("invite_code"));
                centerEntity.setMobile(user_info.getString("mobile"));
                centerEntity.setNickname(user_info.getString("nickname"));
                centerEntity.setScore(user_info.getString("score"));
                centerEntity.setSex(user_info.getString("sex"));
                centerEntity.setTitle(user_info.getString("title"));
                centerEntity.setSignature(user_info.getString("signature"));
                centerEntity.setUid(user_info.getString("uid"));
                centerEntity.setMsg_count(user_info.getString("msg_count"));
                centerEntity.setAddress(user_info.getString("address"));
                centerEntity.setPos_city(user_info.getString("pos_city"));
                centerEntity.setPos_community(user_info.getString("pos_community"));
                centerEntity.setPos_district(user_info.getString("pos_district"));
                centerEntity.setPos_province(user_info.getString("pos_province"));
                setmUserCenter(centerEntity);
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_CENTER_SUCCESS,centerEntity).sendToTarget();
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_CENTER_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the user, the auth token and both message lists. islogin, mUserCenter and the other
     * cached lists are left as they are, so this is usually paired with loginOut.
     */
    public void exit() {
        if (mUser != null || messageEntityList != null ||
                mAuth != null || messageListEntityList != null) {
            mUser = null;
            messageEntityList = null;
            mAuth = null;
            messageListEntityList = null;
        }
    }

    /**
     * Pages are appended to the cached list; call clearMyRouteList before loading the first page
     * so that old entries are not shown twice.
     */
    public void getMyRouteList(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperRouteListResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public List<RouteListEntity> getRouteListEntities() {
        return routeListEntities;
    }

    /**
     * Appends each page to routeListEntities, creating it only when null; two pages of 10 routes
     * leave 20 entries. SUCCESS carries totalPage boxed in obj, a missing list posts DATA_NULL,
     * and an empty array still posts SUCCESS.
     */
    private void onOperRouteListResult(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.getBoolean("result")) {
                if (routeListEntities == null) {
                    routeListEntities = new ArrayList<>();
                }
                JSONObject data = jsonObject.optJSONObject("data");
                int totalPage = data.optInt("totalPage");
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        RouteListEntity routeListEntity = new RouteListEntity();
                        routeListEntity.setCreatetime(list.optJSONObject(i).optString("createtime"));
                        routeListEntity.setId(list.optJSONObject(i).optString("id"));
                        routeListEntity.setRoute_name(list.optJSONObject(i).optString("route_name"));
                        routeListEntity.setThumb(list.optJSONObject(i).optString("thumb"));
                        routeListEntity.setUid(list.optJSONObject(i).optString("uid"));
                        routeListEntity.setUpdatetime(list.optJSONObject(i).optString("updatetime"));
                        routeListEntities.add(routeListEntity);
                    }
                    Message.obtain(mHandler, Constant.USER_REF_GET_USER_ROUTELIST_SUCCESS, totalPage).sendToTarget();
                } else {
                    Message.obtain(mHandler, Constant.USER_REF_GET_DATA_NULL).sendToTarget();
                }
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_ROUTELIST_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one route's summary, view spots and travel notes into myLineEntity.
     */
    public void getMyLineDetail(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperMyLineResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public MyLineEntity getMyLineEntity() {
        return myLineEntity;
    }

    /**
     * Success here is code == 0, not result. A new MyLineEntity is built each time, but
     * summaryEntity and travelEntityList keep their values from an earlier reply when a section is
     * missing, so stale data can be attached to the new entity.
     */
    private void onOperMyLineResult(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.optInt("code") == 0) {
                myLineEntity = new MyLineEntity();
                JSONObject summary = jsonObject.optJSONObject("summary");
                if (summary != null) {
                    summaryEntity = new SummaryEntity();
                    summaryEntity.setDesc(summary.optString("desc"));
                    summaryEntity.setImage(summary.optString("image"));
                    summaryEntity.setLid(summary.optInt("lid"));
                    summaryEntity.setLine(summary.optString("line"));
                    summaryEntity.setTitle(summary.optString("title"));
                    summaryEntity.setType(summary.optInt("type"));
                    summaryEntity.setUrl(summary.optString("url"));
                }
                JSONArray viewSpotArray = jsonObject.optJSONArray("viewspot");
                if (viewSpotArray != null) {
                    // The view-spot list is cleared and refilled in place instead of replaced.
                    // Collection replies refill the same object, so a MyLineEntity and
                    // getViewSpotEntityList share one changing list.
                    if (viewSpotEntityList != null) {
                        viewSpotEntityList.clear();
                    } else {
                        viewSpotEntityList = new ArrayList<>();
                    }
                    for (int i = 0; i < viewSpotArray.length(); i++) {
                        JSONObject viewSpot = viewSpotArray.optJSONObject(i);
                        ViewSpotEntity viewSpotEnity = new ViewSpotEntity();
                        viewSpotEnity.setDesc(viewSpot.optString("desc"));
                        viewSpotEnity.setImage(viewSpot.optString("image"));
                        viewSpotEnity.setGeo(viewSpot.optString("geo"));
                        viewSpotEnity.setId(viewSpot.optString("id"));
                        viewSpotEnity.setType(viewSpot.optString("type"));
                        viewSpotEnity.setSoptid(viewSpot.optString("soptid"));
                        viewSpotEnity.setName(viewSpot.optString("name"));
                        viewSpotEnity.setLat(viewSpot.optString("lat"));
                        viewSpotEnity.setLng(viewSpot.optString("lng"));
                        viewSpotEnity.setIsCustom(viewSpot.optInt("isCustom"));
                        viewSpotEnity.setIsFavorite(viewSpot.optInt("isFavorite"));
                        viewSpotEnity.setIsPraise(viewSpot.optInt("isPraise"));
                        viewSpotEntityList.add(viewSpotEnity);
                    }
                }
                JSONArray travelArray = jsonObject.optJSONArray("travel");
                if (travelArray != null) {
                    travelEntityList = new ArrayList<>();
                    for (int i = 0; i < travelArray.length(); i++) {
                        JSONObject travel = travelArray.optJSONObject(i);
                        TravelEntity travelEntity = new TravelEntity();
                        travelEntity.setDate(travel.optString("date"));
                        travelEntity.setTitle(travel.optString("title"));
                        JSONArray images = travel.optJSONArray("images");
                        // A new images list is made for every travel item, so after the loop the
                        // field only refers to the images of the last item.
                        imagesEntityList = new ArrayList<>();
                        for (int j = 0; j < images.length(); j++) {
                            TravelEntity.ImagesEntity imageEntity = new TravelEntity.ImagesEntity();
                            imageEntity.setDesc(images.optJSONObject(j).optString("desc"));
                            imageEntity.setImage(images.optJSONObject(j).optString("image"));
                            imagesEntityList.add(imageEntity);
                        }
                        travelEntity.setImages(imagesEntityList);
                        travelEntityList.add(travelEntity);
                    }
                }
                // The three parts are attached only after parsing, so a reply that throws part way
                // through leaves the previous myLineEntity returned by the getter.
                myLineEntity.setSummaryEntity(summaryEntity);
                myLineEntity.setTravelEntity(travelEntityList);
                myLineEntity.setViewSpotEntity(viewSpotEntityList);
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_LINE_DETAIL_SUCCESS).sendToTarget();
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_LINE_DETAIL_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's groups; parsing also resets isGroupOpen to false.
     */
    public void getAllGroupList(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperAllGroupResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    /**
     * isGroupOpen is cleared before parsing, so it stays false until the next successful
     * updateLoc. groupList is replaced only when result is true.
     */
    private void onOperAllGroupResult(String dataContent) {
        try {
            isGroupOpen = false;
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.optBoolean("result")) {
                groupList = new ArrayList<>();
                JSONArray data = jsonObject.optJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    Group group = new Group();
                    group.setId(data.optJSONObject(i).optString("id"));
                    group.setSwitch_on(data.optJSONObject(i).optString("switch_on"));
                    group.setTeam_title(data.optJSONObject(i).optString("team_title"));
                    Log.e("HHH", "team_title =" + data.optJSONObject(i).optString("team_title") +
                            "switch_on = " + data.optJSONObject(i).optString("switch_on"));
                    groupList.add(group);
                }
                // An empty data array posts the NO_DATA variant; the null test always passes
                // because the list was just created.
                if (groupList != null && groupList.size() == 0) {
                    Message.obtain(mHandler, Constant.USER_REF_GET_USER_ALL_GROUP_SUCCESS_NO_DATA).sendToTarget();
                } else {
                    Message.obtain(mHandler, Constant.USER_REF_GET_USER_ALL_GROUP_SUCCESS).sendToTarget();
                }
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_ALL_GROUP_FAILD).sendToTarget();
                isGroupOpen = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a logged-in user, because mUser.getUid() is read here. The auth token goes into the
     * URL while team_id, uid and is_on ("1" to switch on, "0" to switch off) go in the POST body.
     */
    public void setGroupOnOrOff(boolean isOn, String team_id, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("team_id", team_id);
        params.put("uid", mUser.getUid());
        if (isOn) {
            params.put("is_on", "1");
        } else {
            params.put("is_on", "0");
        }
        String urlParams = url + "&auth=" + mAuth;
        VolleyRequest.getInstance().requestPostInfo(urlParams, params, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperGroupOnOrOff(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * Three outcomes: result true posts OPEN_SUCCESS; result false with msg "非法操作" posts
     * GROUP_FAILD; any other false reply cancels the pending position upload and posts
     * CLOSED_SUCCESS.
     */
    private void onOperGroupOnOrOff(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.optBoolean("result")) {
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_GROUP_OPEN_SUCCESS).sendToTarget();
            } else {
                if (jsonObject.optString("msg").equals("非法操作")) {
                    Message.obtain(mHandler, Constant.USER_REF_GET_USER_GROUP_FAILD).sendToTarget();
                } else {
                    // Removing the queued USER_REF_UPDATE_POSITION message stops the delayed
                    // location upload before the switched-off state is reported.
                    removeMessage();
                    Message.obtain(mHandler, Constant.USER_REF_GET_USER_GROUP_CLOSED_SUCCESS).sendToTarget();
                }
            }
            Log.e("onOperGroupOnOrOff", jsonObject.optString("msg"));
        } catch (JSONException e) {
            Log.e("onOperGroupOnOrOff", "出错了");
            e.printStackTrace();
        }
    }

    /**
     * POSTs the current longitude and latitude from LocationModule plus the user id, so both a
     * location fix and a logged-in user must be present. On success a delayed
     * USER_REF_UPDATE_POSITION message is queued and isGroupOpen becomes true.
     */
    public void updateLoc(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", LocationModule.getInstance().getLon().toString());
        params.put("latitude", LocationModule.getInstance().getLat().toString());
        params.put("uid", mUser.getUid());
        String urlParams = url + "&auth=" + mAuth;
        VolleyRequest.getInstance().requestPostInfo(urlParams, params, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                Log.d(TAG, "updateLoc onSuccess() called with: dataContent = [" + dataContent + "]");
                try {
                    JSONObject jsonObject = new JSONObject(dataContent);
                    // Any pending update message is removed first, so at most one stays queued;
                    // two replies arriving within Constant.TIME still leave a single pending
                    // message.
                    mHandler.removeMessages(Constant.USER_REF_UPDATE_POSITION);
                    if (jsonObject.optBoolean("result")) {
                        mHandler.sendEmptyMessageDelayed(Constant.USER_REF_UPDATE_POSITION, Constant.TIME);
                        isGroupOpen = true;
                    } else {
                        isGroupOpen = false;
                    }
                } catch (JSONException e) {
                    isGroupOpen = false;
                }
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                // A network failure posts the timeout message without queueing a new update and
                // without changing isGroupOpen.
                sendTimeOutMsg();
            }
        });
    }

    /**
     * type is one of the Constant.Type collection kinds and decides whether the reply fills
     * collectionLineList or viewSpotEntityList.
     */
    public void getCollectionDestinationList(String urlParams, final int type) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(final String dataContent) {
                onOperCollectionDestinationResult(dataContent, type);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public List<ViewSpotEntity> getViewSpotEntityList() {
        return viewSpotEntityList;
    }

    public List<LineAndDestinationDatas> getCollectionLineList() {
        return collectionLineList;
    }

    /**
     * Both target lists are reset before the type check, so after any successful reply the list
     * for the other kind is empty. A missing or empty list posts DATA_NULL; the success messages
     * carry total_page boxed in obj.
     */
    private void onOperCollectionDestinationResult(final String dataContent, int type) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.optBoolean("result")) {
                if (viewSpotEntityList != null) {
                    viewSpotEntityList.clear();
                } else {
                    viewSpotEntityList = new ArrayList<>();
                }
                collectionLineList = new ArrayList<>();
                JSONObject data = jsonObject.optJSONObject("data");
                int total_page = data.optInt("total_page");
                JSONArray list = data.optJSONArray("list");
                if (list == null || list.length() == 0) {
                    Message.obtain(mHandler, Constant.USER_REF_GET_DATA_NULL).sendToTarget();
                } else {
                    if (type == Constant.Type.COLLECTION_LINE) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject lineObject = list.optJSONObject(i);
                            LineAndDestinationDatas lineAndDestinationDatas = new LineAndDestinationDatas();
                            lineAndDestinationDatas.setImage(lineObject.optString("image"));
                            lineAndDestinationDatas.setId(lineObject.optString("id"));
                            lineAndDestinationDatas.setLid(lineObject.optString("lid"));
                            lineAndDestinationDatas.setLine(lineObject.optString("line"));
                            lineAndDestinationDatas.setTitle(lineObject.optString("title"));
                            lineAndDestinationDatas.setType(lineObject.optString("type"));
                            lineAndDestinationDatas.setUrl(lineObject.optString("url"));
                            // Only lines with a non-empty image are kept; SUCCESS is still posted
                            // when every entry was filtered out.
                            if (!TextUtils.isEmpty(lineAndDestinationDatas.getImage())) {
                                collectionLineList.add(lineAndDestinationDatas);
                            }
                        }
                        Message.obtain(mHandler, Constant.USER_REF_GET_USER_COLLECTION_LINE_SUCCESS, total_page).sendToTarget();
                    } else {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject viewSpot = list.optJSONObject(i);
                            ViewSpotEntity viewSpotEnity = new ViewSpotEntity();
                            viewSpotEnity.setDesc(viewSpot.optString("desc"));
                            viewSpotEnity.setImage(viewSpot.optString("image"));
                            viewSpotEnity.setGeo(viewSpot.optString("geo"));
                            viewSpotEnity.setId(viewSpot.optString("id"));
                            viewSpotEnity.setType(viewSpot.optString("type"));
                            viewSpotEnity.setSoptid(viewSpot.optString("soptid"));
                            viewSpotEnity.setName(viewSpot.optString("name"));
                            viewSpotEnity.setLat(viewSpot.optString("lat"));
                            viewSpotEnity.setLng(viewSpot.optString("lng"));
                            viewSpotEnity.setIsCustom(viewSpot.optInt("isCustom"));
                            viewSpotEnity.setIsFavorite(viewSpot.optInt("isFavorite"));
                            viewSpotEnity.setIsPraise(viewSpot.optInt("isPraise"));
                            // Camps and photos reuse ViewSpotEntity with other keys: a camp entry
                            // with title "T" and obj_id "9" ends with name "T" and soptid "9",
                            // overwriting the values read just above.
                            if (type == Constant.Type.COLLECTION_CAMP) {
                                viewSpotEnity.setName(viewSpot.optString("title"));
                                viewSpotEnity.setSoptid(viewSpot.optString("obj_id"));
                            } else if(type == Constant.Type.COLLECTION_PHOTOS){
                                viewSpotEnity.setSoptid(viewSpot.optString("group_id"));
                                viewSpotEnity.setName(viewSpot.optString("pic_desc"));
                            }

                            viewSpotEntityList.add(viewSpotEnity);
                        }
                        Message.obtain(mHandler, Constant.USER_REF_GET_USER_COLLECTION_DESTINATION_SUCCESS, total_page)
                                .sendToTarget();
                    }
                }
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_COLLECTION_DESTINATION_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void getPhotoList(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams + "&auth=" + mAuth, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperPhotosResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public List<PhotosEntity> getPhotosEntityList() {
        return photosEntityList;
    }

    /**
     * photosEntityList is replaced on every successful reply. An empty list posts NO_DATA;
     * otherwise each album's nested pics array is converted before SUCCESS is posted without
     * payload.
     */
    private void onOperPhotosResult(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.optBoolean("result")) {
                photosEntityList = new ArrayList<>();
                JSONObject data = jsonObject.optJSONObject("data");
                String totalCount = data.optString("totalCount");
                int totalPage = data.optInt("totalPage");
                JSONArray list = data.optJSONArray("list");
                if(list.length() == 0) {
                    Message.obtain(mHandler, Constant.USER_REF_GET_USER_PHOTOS_LIST_SUCCESS_NO_DATA).sendToTarget();
                } else {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject photos = list.optJSONObject(i);
                        PhotosEntity photosEntity = new PhotosEntity();
                        photosEntity.setTitle(photos.optString("title"));
                        photosEntity.setId(photos.optString("id"));
                        photosEntity.setCover(photos.optString("cover"));
                        photosEntity.setCreate_time(photos.optString("create_time"));
                        photosEntity.setDesc(photos.optString("desc"));
                        JSONArray pics = photos.optJSONArray("pics");
                        List<PhotosEntity.PicsEntity> picsEntityList = new ArrayList<>();
                        for (int j = 0; j < pics.length(); j++) {
                            JSONObject pic = pics.optJSONObject(j);
                            PhotosEntity.PicsEntity picsEntity = new PhotosEntity.PicsEntity();
                            picsEntity.setTitle(pic.optString("title"));
                            picsEntity.setCreatetime(pic.optString("createtime"));
                            picsEntity.setId(pic.optString("id"));
                            picsEntity.setTitle(pic.optString("pic_desc"));
                            picsEntity.setPic_path(pic.optString("pic_path"));
                            picsEntityList.add(picsEntity);
                        }
                        photosEntity.setPics(picsEntityList);
                        photosEntityList.add(photosEntity);
                    }
                    Message.obtain(mHandler, Constant.USER_REF_GET_USER_PHOTOS_LIST_SUCCESS).sendToTarget();
                }
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_USER_PHOTOS_LIST_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * No auth token is appended here, so urlParams must already be a complete request URL.
     */
    public void getPhotoListDetails(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperPhotosDetailsResult(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public boolean isGroupOpen() {
        return isGroupOpen;
    }

    /**
     * Success is code == 0. The message is posted only when at least one media item exists, with
     * the first item's isvideo flag boxed into obj; an empty medias array or a non-zero code posts
     * nothing.
     */
    private void onOperPhotosDetailsResult(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.optInt("code") == 0) {
                JSONObject summary = jsonObject.optJSONObject("summary");
                photosDetailsEntity = new PhotosDetailsEntity();
                PhotosDetailsEntity.SummaryEntity summaryEntity = new PhotosDetailsEntity.SummaryEntity();
                List<PhotosDetailsEntity.SummaryEntity.MediasEntity> mediasEntityList = new ArrayList<>();
                JSONArray medias = summary.optJSONArray("medias");
                for (int i = 0; i < medias.length(); i++) {
                    PhotosDetailsEntity.SummaryEntity.MediasEntity mediasEntity = new PhotosDetailsEntity
                            .SummaryEntity.MediasEntity();
                    mediasEntity.setImage(medias.optJSONObject(i).optString("image"));
                    mediasEntity.setIsvideo(medias.optJSONObject(i).optInt("isvideo"));
                    mediasEntity.setScrurl(medias.optJSONObject(i).optString("scrurl"));
                    mediasEntity.setGeo(medias.optJSONObject(i).optString("geo"));
                    mediasEntity.setPic_exif_address(medias.optJSONObject(i).optString("pic_exif_address"));
                    mediasEntity.setPic_exif_city(medias.optJSONObject(i).optString("pic_exif_city"));
                    mediasEntity.setPic_exif_time(medias.optJSONObject(i).optString("pic_exif_time"));
                    mediasEntity.setPid(medias.optJSONObject(i).optString("pid"));
                    mediasEntityList.add(mediasEntity);
                }
                summaryEntity.setMedias(mediasEntityList);
                photosDetailsEntity.setSummary(summaryEntity);
                if (mediasEntityList.size() > 0) {
                    Message.obtain(mHandler, Constant.USER_REF_GET_PHOTOS_DETAIL_SUCCESS, photosDetailsEntity.getSummary().getMedias().get(0)
                            .getIsvideo()).sendToTarget();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by most request callbacks as the only failure signal, whatever the HTTP error was.
     */
    private void sendTimeOutMsg() {
        Message.obtain(mHandler, Constant.BASE_GETDATA_TIME_OUT).sendToTarget();
    }

    /**
     * Clearing and nulling the list makes the next route reply start a fresh list.
     */
    public void clearMyRouteList() {
        if (routeListEntities != null) {
            routeListEntities.clear();
            routeListEntities = null;
        }
    }

    /**
     * The URL is remembered in wxtokenUrl and requested as is. Missing fields default to "" or 0,
     * and only a body that is not JSON posts the FAILD message; the entity is sent as obj on
     * success.
     */
    public void getWXAccessToken(String url) {
        wxtokenUrl = url;
        VolleyRequest.getInstance().requestGetInfo(url, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                try {
                    WxAccessTokenEntity tokenEntity = new WxAccessTokenEntity();
                    JSONObject jsonObject = new JSONObject(dataContent);
                    tokenEntity.setAccess_token(jsonObject.optString("access_token"));
                    tokenEntity.setExpires_in(jsonObject.optInt("expires_in"));
                    tokenEntity.setOpenid(jsonObject.optString("openid"));
                    tokenEntity.setRefresh_token(jsonObject.optString("refresh_token"));
                    tokenEntity.setScope(jsonObject.optString("scope"));
                    tokenEntity.setUnionid("unionid");
                    Message.obtain(mHandler, Constant.USER_REF_WX_GET_ACCESS_TOKEN_SUCCESS, tokenEntity).sendToTarget();
                } catch (JSONException e) {
                    Message.obtain(mHandler, Constant.USER_REF_WX_GET_ACCESS_TOKEN_FAILD).sendToTarget();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * optInt gives 0 when errcode is missing, so such a reply counts as success. The caller's
     * token entity is forwarded unchanged so the handler can go on with it.
     */
    public void checkAccessToken(String urlParams, final WxAccessTokenEntity entity) {
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                try {
                    JSONObject jsonObject = new JSONObject(dataContent);
                    if (jsonObject.optInt("errcode") == 0) {
                        Message.obtain(mHandler, Constant.USER_REF_WX_CHECK_ACCESS_TOKEN_SUCCESS, entity).sendToTarget();
                    } else {
                        Message.obtain(mHandler, Constant.USER_REF_WX_CHECK_ACCESS_TOKEN_FAILD).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * The result flag is checked first so a rejection is reported as WX_LOGIN_FAILD with the
     * server msg; otherwise the shared parser reads the same body again. Empty credentials are
     * saved, and autoLogin does not replay this mode.
     */
    public void wxLogin(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                try {
                    JSONObject jsonObject = new JSONObject(dataContent);
                    if (!jsonObject.optBoolean("result")) {
                        Message.obtain(mHandler, Constant.USER_REF_WX_LOGIN_FAILD, jsonObject.optString("msg")).sendToTarget();
                    } else {
                        UserModule.this.loginMode = ConfigModule.WX;
                        onOperLoginResult(dataContent, "", "", "", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * No pre-check is made, so a rejected QQ login reaches the shared parser and is reported with
     * the generic login-failed texts.
     */
    public void qqLogin(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                Log.d(TAG, "onSuccess: dataContent" + dataContent);
                UserModule.this.loginMode = ConfigModule.QQ;
                onOperLoginResult(dataContent, "", "", "", "");
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * token and openid are handed to the shared parser so they are saved and can be replayed by
     * WBLogin.
     */
    public void sinaLogin(String urlParams, final String token, final String openid) {
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
               UserModule.this.loginMode = ConfigModule.WB;
                onOperLoginResult(dataContent, "", "", token, openid);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    public void setSso(SsoHandler ssoHandler) {
        mSsoHandler = ssoHandler;
    }

    public SsoHandler getmSsoHandler() {
        return mSsoHandler;
    }

    /**
     * Runs only when ConfigModule has the auto-login flag set, and replays only the PT and WB
     * modes; WX, QQ, any other mode or a null mode does nothing. Results arrive through the same
     * handler messages as a manual login.
     */
    public void autoLogin() {
        // 按本地保存的登录方式自动登录
        boolean autoLogin = ConfigModule.getInstance().isAutoLogin();
        if (autoLogin) {
            String login_mode = ConfigModule.getInstance().getLoginMode();
            if (login_mode != null) {
                switch (login_mode) {
                    case ConfigModule.PT:
                        PTLogin();
                        break;
                    case ConfigModule.WB:
                        WBLogin();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the Weibo login URL from two string resources and appends the saved token and
     * openid, so the combined resource URL must already contain a query string.
     */
    private void WBLogin() {
        // 触发微博登录操作
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.user_sina_login);
        String token = ConfigModule.getInstance().getToken();
        String openId = ConfigModule.getInstance().getOpenId();
        String urlParams = url + "&access_token=" + token + "&openid=" + openId;
        sinaLogin(urlParams, token, openId);
        LogUtil.d("WBLogin", url);
    }

    /**
     * Posts the saved username and password through login(), which sets loginMode to PT again on
     * any HTTP success.
     */
    private void PTLogin() {
        // 触发普通登录操作
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.user_login);
        String password = ConfigModule.getInstance().getPassword();
        String username = ConfigModule.getInstance().getUsername();
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        login(params, url, username, password);
        Log.d(TAG, "PTLogin() called with: success");
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // ConfigModule is updated first; mAuth and mUser are not touched here, which is why exit()
        // exists.
        ConfigModule.getInstance().setLandState(false);
        // A placeholder profile with uid "-1", zero counts and empty nickname and avatar replaces
        // the last fetched profile and is sent as obj with LOGIN_OUT_SUCCESS.
        UserCenterEntity user = new UserCenterEntity();
        user.setFans("0");
        user.setFollowing("0");
        user.setNickname("");
        user.setMsg_count("0");
        user.setAvatar("");
        user.setUid("-1");
        mUserCenter = user;
        islogin = false;
        Message.obtain(mHandler, Constant.USER_REF_LOGIN_OUT_SUCCESS, mUserCenter).sendToTarget();
    }

    /**
     * type is only tested for null by the parser, where it picks between two reply formats. A
     * network failure posts no message at all.
     */
    public void getInteractionData(String urlParams, final String type) {
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperInteraction(dataContent, type);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
            }
        });
    }

    /**
     * Call before loading the first page; otherwise operData keeps appending to the earlier pages.
     */
    public void clearInteractionList() {
        if(interactionEntityList != null) {
            interactionEntityList.clear();
            interactionEntityList = null;
        }
    }

    public List<InteractionEntity> getInteractionEntityList() {
        return interactionEntityList;
    }

    /**
     * A non-null type expects result plus data.list and data.totalPage; a null type expects code
     * == 0 plus datas and page_info.page_count. Failed replies in either format post nothing.
     */
    private void onOperInteraction(String dataContent, String type) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if(type != null) {
                if(jsonObject.optBoolean("result")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray datas = data.optJSONArray("list");
                    int totalPage = data.optInt("totalPage");
                    operData(datas);
                    Message.obtain(mHandler, Constant.USER_REF_GET_INTERACTION_DATA_SUCCESS, totalPage).sendToTarget();
                }
            } else {
                if (jsonObject.optInt("code") == 0) {
                    JSONObject pageInfo = jsonObject.optJSONObject("page_info");
                    // Defaults to 0 when page_info is absent, and that value is still posted with
                    // SUCCESS.
                    int page_count = 0;
                    if (pageInfo != null) {
                        page_count = pageInfo.optInt("page_count");
                    }
                    JSONArray datas = jsonObject.optJSONArray("datas");
                    operData(datas);
                    Message.obtain(mHandler, Constant.USER_REF_GET_INTERACTION_DATA_SUCCESS, page_count).sendToTarget();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends parsed items to interactionEntityList, creating it when null. Items are added only
     * when they end up with at least one image, so the list can grow by fewer entries than the
     * array holds.
     */
    private void operData(JSONArray datas) {
        if(interactionEntityList == null) {
            interactionEntityList = new ArrayList<>();
        }
        for (int i = 0; i < datas.length(); i++) {
            List<InteractionEntity.ImageEntity> imageEntityList = new ArrayList<>();
            InteractionEntity interactionEntity = new InteractionEntity();
            interactionEntity.setComment(datas.optJSONObject(i).optString("comment"));
            interactionEntity.setContent(datas.optJSONObject(i).optString("content"));
            interactionEntity.setDocid(datas.optJSONObject(i).optString("docid"));
            interactionEntity.setHudong_id(datas.optJSONObject(i).optString("hudong_id"));
            interactionEntity.setLike(datas.optJSONObject(i).optString("like"));
            interactionEntity.setShare(datas.optJSONObject(i).optString("share"));
            interactionEntity.setTime(datas.optJSONObject(i).optString("time"));
            interactionEntity.setTitle(datas.optJSONObject(i).optString("title"));
            interactionEntity.setType(datas.optJSONObject(i).optString("type"));
            interactionEntity.setUrl(datas.optJSONObject(i).optString("url"));
            // Items of type "11" or "14" carry an array of images with geo and addr; every other
            // type carries a single image string.
            if (datas.optJSONObject(i).optString("type").equals("11") || datas.optJSONObject(i).optString("type").equals("14")) {
                JSONArray image = datas.optJSONObject(i).optJSONArray("image");
                // An item of these types without an image array is skipped before its user is read
                // and is never added.
                if (image == null) {
                    continue;
                }
                for (int j = 0; j < image.length(); j++) {
                    InteractionEntity.ImageEntity imageEntity = new InteractionEntity.ImageEntity();
                    // Reading stops at the first image whose geo is one of these two literal
                    // values, so later images are dropped as well: for images A, B with geo
                    // "0.000000,0.000000", and C, only A is kept.
                    if (image.optJSONObject(j).optString("geo").equals("0.000000,") || image.optJSONObject(j).optString("geo").equals("0.000000,0.000000")) {
                        break;
                    }
                    imageEntity.setAddr(image.optJSONObject(j).optString("addr"));
                    imageEntity.setGeo(image.optJSONObject(j).optString("geo"));
                    imageEntity.setPic(image.optJSONObject(j).optString("pic"));
                    imageEntityList.add(imageEntity);
                }
                // When every image was dropped, the image list is not set and the item is left out
                // by the check at the end of the loop.
                if(imageEntityList.size() > 0) {
                    interactionEntity.setImage(imageEntityList);
                }
            } else {
                // The single image string is wrapped into a one-element list even when it is
                // empty, so items of these types always pass the final size check.
                String image = datas.optJSONObject(i).optString("image");
                InteractionEntity.ImageEntity imageEntity = new InteractionEntity.ImageEntity();
                imageEntity.setPic(image);
                imageEntityList.add(imageEntity);
                interactionEntity.setImage(imageEntityList);
            }
            JSONObject user = datas.optJSONObject(i).optJSONObject("user");
            InteractionEntity.UserEntity userEntity = new InteractionEntity.UserEntity();
            userEntity.setAvatar(user.optString("avatar"));
            userEntity.setName(user.optString("name"));
            userEntity.setSex(user.optString("sex"));
            userEntity.setUid(user.optString("uid"));
            interactionEntity.setUser(userEntity);
            // Only items that have a non-empty image list reach the shared list.
            if(interactionEntity.getImage() != null && interactionEntity.getImage().size() > 0) {
                interactionEntityList.add(interactionEntity);
            }
        }
    }

    /**
     * 获取互动频道列表
     * @param urlParams
     */
    public void getInteractionChannel(String urlParams) {
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperInteractionChannel(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });

    }

    /**
     * Channels are not cached on the module; the new list is sent only as obj. A missing cid
     * becomes "0" through optInt, and a non-zero code posts FAILD.
     */
    private void onOperInteractionChannel(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.optInt("code") == 0) {
                List<InteractionChannelEntity> entities = new ArrayList<>();
                JSONArray datas = jsonObject.optJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    InteractionChannelEntity entity = new InteractionChannelEntity();
                    entity.setName(datas.optJSONObject(i).optString("name"));
                    entity.setCid(datas.optJSONObject(i).optInt("cid") + "");
                    entities.add(entity);
                }
                Message.obtain(mHandler, Constant.USER_REF_GET_INTERACTION_CHANNEL_SUCCESS, entities).sendToTarget();
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_INTERACTION_CHANNEL_FAILD).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取组员位置
     * @param urlParams
     */
    public void getGroupMemberPosition(String urlParams){
        // Failures are ignored: no timeout message is posted for this request.
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperGroupMemberPosition(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {

            }
        });
    }

    /**
     * Appends to memberPositionList, so calling this twice without clearMemberPosition lists every
     * member twice. A non-zero code posts nothing; SUCCESS carries no payload and readers use
     * getMemberPositionList.
     */
    private void onOperGroupMemberPosition(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if(jsonObject.optInt("code") == 0){
                if (memberPositionList == null){
                    memberPositionList  = new ArrayList<>();
                }
                JSONArray datas = jsonObject.optJSONArray("datas");
                for (int i=0;i<datas.length();i++){
                    GroupMemberPositionEntity entity = new GroupMemberPositionEntity();
                    entity.setName(datas.optJSONObject(i).optString("name"));
                    entity.setGeo(datas.optJSONObject(i).optString("geo"));
                    memberPositionList.add(entity);
                }
                Message.obtain(mHandler, Constant.MAP_REF_GET_MEMBER_POSITION_SUCCESS).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets to null, so the next member-position reply creates a fresh list.
     */
    public void clearMemberPosition(){
        if (memberPositionList != null){
            memberPositionList.clear();
            memberPositionList = null;
        }

    }


    public List<GroupMemberPositionEntity> getMemberPositionList() {
        return memberPositionList;
    }

    /**
     * -1 means no group has been chosen; the index is only stored here and read back by
     * getmGroupPosition.
     */
    public void setGroupPosition(int position) {
        mGroupPosition = position;
    }

    public int getmGroupPosition() {
        return mGroupPosition;
    }

    /**
     * Cancels the delayed position-update message queued by updateLoc.
     */
    public void removeMessage() {
        mHandler.removeMessages(Constant.USER_REF_UPDATE_POSITION);
    }

    /**
     * The URL is requested as given, without auth; the result is read by operUpdate.
     */
    public void checkApkVersionCode(String url) {
        VolleyRequest.getInstance().requestGetInfo(url, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                operUpdate(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });

    }

    /**
     * Success depends only on a datas object being present; its fields default to 0 or "" when
     * missing, and the entity is posted as obj.
     */
    private void operUpdate(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            JSONObject data = jsonObject.optJSONObject("datas");
            if(data != null) {
                updateInfoEntity entity = new updateInfoEntity();
                int version_code = data.optInt("version_code");
                String version_name = data.optString("version_name");
                String url = data.optString("url");
                entity.setUrl(url);
                entity.setVersion_code(version_code);
                entity.setVersion_name(version_name);
                Message.obtain(mHandler, Constant.USER_REF_GET_UPDATE_INFO_SUCCESS, entity).sendToTarget();
            } else {
                Message.obtain(mHandler, Constant.USER_REF_GET_UPDATE_INFO_FAIL).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are only logged, so no timeout message is posted for the splash request.
     */
    public void requestSplashImg(String url) {
        VolleyRequest.getInstance().requestGetInfo(url, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                operSplashImg(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                Log.e(TAG, "onFailure: request splash img error");
            }
        });
    }

    /**
     * Only the first element of the array under key "6" is used. The image is downloaded only when
     * its link differs from the one saved in ConfigModule, and the link is saved only after a
     * successful download, so a failed download is retried on the next request.
     */
    private void operSplashImg(String dataContent) {
        if( dataContent != null) {
            try {
                JSONObject jsonObj = new JSONObject(dataContent);
                JSONArray jsonarr = jsonObj.optJSONArray("6");
                final String piclink = jsonarr.optJSONObject(0).optString("piclink");
                if(piclink != null && !piclink.equals(ConfigModule.getInstance().getSplashImage())) {
                    // The file work runs on a new plain thread, away from the callback's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ldriver/");
                            if(!file.exists()) {
                                file.mkdirs();
                            }
                            // The file is named after the last path segment of piclink: a link
                            // ending in /img/s1.jpg is saved as ldriver/s1.jpg under external
                            // storage, and any existing file with that name is deleted first.
                            File filePhoto = new File(Environment.getExternalStorageDirectory().getPath() + "/ldriver/" + piclink.substring(piclink.lastIndexOf("/") + 1, piclink.length()));
                            if(filePhoto.exists()) {
                                filePhoto.delete();
                            }
                            boolean flag = DownloadImgUtils.downloadImgByUrl(piclink, filePhoto);
                            if(flag) {
                                // Saving the link only when the download succeeded keeps the
                                // stored link matching a file that exists on disk.
                                ConfigModule.getInstance().setSplashImg(piclink);
                            }
                        }
                    }).start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
