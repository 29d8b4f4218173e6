/*
 * Drives the main screen: onUpdateUI turns each module message, picked by Msg.what, into a view
 * update, a request or a player command, and the go-to methods start the other screens. Line and
 * destination text come from rows stored for the current city when they match, or else from a
 * server request whose reply returns through onUpdateUI into onOperLineData. A music-list reply
 * fills list and uriList and calls initializePlayer, which builds one SimpleExoPlayer, hands it to
 * MusicModule and prepares it with one source per URI. releasePlayer saves the play flag, window
 * and position for the next initializePlayer and drops the player.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelections;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.fennevex.azjspeech.message.MusicMessage;
import com.fennevex.common.utils.EventLogger;
import com.fennevex.common.utils.FormatPlayTime;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.InteractionActivity;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.activity.LineOrDestinationActivity;
import com.fennevex.ldriver.activity.LoginActivity;
import com.fennevex.ldriver.activity.MapActivity;
import com.fennevex.ldriver.activity.MessageActivity;
import com.fennevex.ldriver.activity.MusicListActivity;
import com.fennevex.ldriver.activity.PersonalCenterActivity;
import com.fennevex.ldriver.activity.user.FansOrFollowListActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMainProxy;
import com.fennevex.ldriver.listener.view.IMain2View;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.MusicListEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.GetDisplayDataModule;
import com.fennevex.ldriver.module.LocationModule;
import com.fennevex.ldriver.module.MusicModule;
import com.fennevex.ldriver.module.TTSStartActivityModule;
import com.fennevex.ldriver.module.UserModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPresenter extends BasePresenter implements IMainProxy,ExoPlayer.EventListener,
        TrackSelector.EventListener<MappingTrackSelector.MappedTrackInfo>{
    private static final String TAG = MainPresenter.class.getSimpleName();

    private Context mContext;
    private IMain2View main2View;

    /**
     * Line and destination image views and the play button; mPlay's image is swapped between the
     * play and pause drawables on REF_MUSIC_PLAY_PAUSE.
     */
    private ImageView mLineView,mDestinationView,mPlay;

    /**
     * Reused as the output holder for Timeline.getWindow in releasePlayer, so no new Window is
     * made on each release.
     */
    private final Timeline.Window window;

    /**
     * Created in the constructor on the calling thread's looper; the track selector and every
     * media source post their events through it.
     */
    private final Handler mainHandler;

    /**
     * Set when a new player is built and cleared once it is prepared, so sources are built only
     * for a fresh player.
     */
    private boolean playerNeedsSource;

    /**
     * One meter shared by the adaptive track selection and the media data source factory, so both
     * see the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private boolean shouldAutoPlay;
    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private MappingTrackSelector trackSelector;
    private EventLogger eventLogger;
    /**
     * Latest music list from GetDisplayDataModule; uriList holds its URIs in the same order, and
     * the private handler indexes into it.
     */
    private List<MusicListEntity> list;
    /**
     * Resume point saved by releasePlayer: window index and position, where C.TIME_UNSET means
     * resume at the window's default position.
     */
    private int playerWindow;
    private long playerPosition;

    private List<Uri> uriList =new ArrayList<>();

    /**
     * The application context must be an LDApplication, because buildDataSourceFactory casts to
     * it. Auto-login is started as soon as the presenter is built.
     */
    public MainPresenter(Context _context, IMain2View _imain2View, ImageView _lineImg, ImageView _destinationImg,ImageView play) {
        super(_context);
        main2View = _imain2View;
        mContext = _context;

        mLineView = _lineImg;
        mDestinationView = _destinationImg;

        mPlay =play;
        UserModule.getInstance().autoLogin();
        mainHandler = new Handler();
        // Built with the bandwidth meter; buildMediaSource uses this factory for media and chunk
        // loading.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        window = new Timeline.Window();
    }

    /**
     * Lists the module singletons given to BasePresenter for this presenter; MusicListPresenter
     * gives only the first two.
     */
    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<BaseModule>();
        modules.add(ComprehensiveModule.getInstance());
        modules.add(GetDisplayDataModule.getInstance());
        modules.add(UserModule.getInstance());
        modules.add(TTSStartActivityModule.getInstance());
        modules.add(MusicModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        switch (Msg.what) {
            case Constant.BASE_GETDATA_NO_INTERNET:
                main2View.dismissProgressDialog();
                main2View.showNetToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.NET_NO_INTERNET:
                main2View.dismissProgressDialog();
                main2View.showNetToast(mContext.getString(R.string.net_not_connected));
                break;
            // When the network comes back, login is retried and the line and destination text
            // reloaded for the current city.
            case Constant.NET_CONN_INTERNET:
                UserModule.getInstance().autoLogin();
                initLineOrDestinationData(getCityCode());
                break;
            // The type arrives as the String in Msg.obj. Its rows are read back from the database
            // (stored before 21001 is sent) under the city the answer was stored with, which
            // comes in the message's data, since the module's one list holds whichever type
            // answered last and the located city may have changed since the request; with no
            // rows onOperLineData reads the module's list.
            case Constant.LINE_REF_GET_LINE_DATA_SUCCESS:
                onOperLineData(0, (String) Msg.obj, GetDisplayDataModule.getInstance()
                        .getLineAndDestinationDatas((String) Msg.obj, Msg.getData().getString("city")));
                break;
            case Constant.BASE_GETDATA_TIME_OUT:
                main2View.showToast(mContext.getString(R.string.net_timeout));
                break;
            // The first entry's topic becomes the title. The URIs are those of the latest list,
            // one per entry in list order, and the player is built only when the list has at
            // least one entry.
            case Constant.REF_GET_MUSIC_LIST_SUCCESS: {
                list = GetDisplayDataModule.getInstance().getmMusicList();
                if(list!=null&&list.size()>0) {
                    main2View.onUpdateMusicTitle(list.get(0).getTOPIC());
                    uriList.clear();
                    for (MusicListEntity musicListEntity : list) {
                        uriList.add(Uri.parse("http://" + musicListEntity.getAUDIO()));
                    }
                    initializePlayer();
                }
                break;
            }
            case Constant.REF_MUSIC_INFO: {
                main2View.onUpdateMusicTitle((String) Msg.obj);
                break;
            }
            // arg1 is the position and arg2 the duration; a position past the end is clamped, so
            // 95000 and 90000 show as 90000 of 90000.
            case Constant.REF_MUSIC_PLAY_TIME: {

                int position = Msg.arg1;
                int duration = Msg.arg2;
                if(position < duration) {

                }else{
                    position = duration;
                }
                Log.d(TAG, "onUpdateUI() called with: Duration = [" + duration + "]");
                String positionText = FormatPlayTime.formatTime(position);
                String durationText = FormatPlayTime.formatTime(duration);
                main2View.onUpdateMusicPlayTime(positionText, durationText);
                break;
            }
            // Msg.obj is a Boolean; true shows the play drawable and false the pause drawable.
            case Constant.REF_MUSIC_PLAY_PAUSE:
                boolean isPlaying= (boolean) Msg.obj;
                if(isPlaying){
                    mPlay.setImageResource(R.drawable.img_main_music_play);
                }else{
                    mPlay.setImageResource(R.drawable.img_main_music_pause);
                }
                break;
            case Constant.REF_MUSIC_PROGRESS:
                main2View.onUpdateProgress((int)Msg.obj);
                break;
            case Constant.REF_MUSIC_BUFFERED_POSITION_PROGRESS:
                main2View.onUpdateBuffProgress((int)Msg.obj);
                break;
            case Constant.REF_MUSIC_CURRENT_POSITION:
                main2View.onUpdatePosition((String)Msg.obj);
                break;
            case Constant.REF_MUSIC_DURATION:
                main2View.onUpdateDuration((String)Msg.obj);
                break;
            case Constant.REF_MUSIC_UP:
                main2View.onUpdateUp((boolean)Msg.obj);
                break;
            case Constant.REF_MUSIC_NEXT:
                main2View.onUpdateNext((boolean)Msg.obj);
                break;
            case Constant.REF_MUSIC_PRO:
                main2View.onUpdatePro((boolean)Msg.obj);
                break;
            // PLAY and OPEN_MUSIC share one branch; both go to MusicModule's player, not to the
            // player field directly.
            case MusicMessage.PLAY:
            case MusicMessage.OPEN_MUSIC:
                MusicModule.getInstance().setPlay();
                MusicModule.getInstance().getPlayer().setPlayWhenReady(false);
                break;
            case MusicMessage.PREVIOUS:
                MusicModule.getInstance().previous();
                break;
            case MusicMessage.NEXT:
                MusicModule.getInstance().next();
                break;
            // isPause is set before the module is called, so code reading it sees the pause
            // request.
            case MusicMessage.PAUSE:
                isPause=true;
                MusicModule.getInstance().setPlay();
                MusicModule.getInstance().getPlayer().setPlayWhenReady(true);
                break;
            case MusicMessage.OPEN_LIST:
                goToMusicList();
                break;
            // A successful login is followed at once by a request for that user's center info.
            case Constant.USER_REF_LOGIN_SUCCESS:
                getUserCenter((User)Msg.obj);
                break;
            case Constant.USER_REF_GET_USER_CENTER_SUCCESS:
                main2View.updatePersonalCenter(Msg.obj);
                break;
            case Constant.USER_REF_GET_USER_CENTER_FAILD:
                main2View.showNetToast(mContext.getString(R.string.get_user_center_faild));
                break;
            case Constant.USER_REF_LOGIN_OUT_SUCCESS:
                main2View.updatePersonalCenter(Msg.obj);
                break;
            // The location is uploaded only while a user is logged in; otherwise the message is
            // dropped.
            case Constant.USER_REF_UPDATE_POSITION:
                if(UserModule.getInstance().isLogin()){
                    updateMyPosition();
                }
                break;
            default:
                break;
        }
    }
    private void updateMyPosition() {
        // The upload URL is the user API base followed by the upload path, both from string
        // resources.
        String url = mContext.getString(R.string.base_user_api)+ mContext.getString(R.string.upload_loc);
        UserModule.getInstance().updateLoc(url);
    }

    /**
     * Shows the title of the first entry, from index count on, that has both a title and an image,
     * recursing with count + 1 past incomplete entries. Type "2" updates the line text and any
     * other type the destination text. When no entry qualifies no text changes; an empty list
     * leaves the progress dialog open.
     */
    private void onOperLineData(Integer count,String type,List<LineAndDestinationDatas> datasList){
        // A null list, as when the database had no rows for that type and city, falls back to the
        // module's single list, which holds the type that answered last.
        if(datasList==null){
            datasList = GetDisplayDataModule.getInstance().getDatasLists();
        }
        if(count < datasList.size()) {
            LineAndDestinationDatas lineAndDestinationDatas = datasList.get(count);
            if (lineAndDestinationDatas.getTitle() != null && lineAndDestinationDatas.getImage() != null) {
                if ("2".equals(type)) {
                    main2View.updateLineText(lineAndDestinationDatas.getTitle());
                } else {
                    main2View.updateDestinationText(lineAndDestinationDatas.getTitle());
                }
            } else {
                // Recursion goes one entry deeper for each incomplete entry; with entries 0 and 1
                // incomplete and 2 complete, entry 2's title is shown.
                onOperLineData(count + 1, type, datasList);
            }
            // Runs at every level of recursion that is in range, so the dialog may be dismissed
            // more than once; a count past the end does nothing.
            main2View.dismissProgressDialog();
        }
    }

    public void goToMap(){
        mContext.startActivity(new Intent(mContext,MapActivity.class));
    }
    /**
     * 点击线路/目的地：进入线路/目的地列表
     */
    public void goToLineOrDestinationList(String type){
        Intent intent=new Intent();
        intent.putExtra("Type", type);
        intent.setClass(mContext, LineOrDestinationActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Asks for the first page, index 0 and 18 items, of the given channel type for the current
     * city with an empty tag; the reply comes back through onUpdateUI.
     */
    private void getChannelContent(String type) {
        String url = mContext.getString(R.string.base_api)+mContext.getString(R.string.channel_url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channelType",type);
        params.put("tag", "");
        params.put("city", getCityCode());
        params.put("pageIndex", "0");
        params.put("pageSize", "18");
        GetDisplayDataModule.getInstance().getChannelContentForServer(url, params,type,getCityCode(),false);
        Log.d(TAG, "getChannelContent() called with: type = [" + type + "]");
    }

    /**
     * Each type is handled on its own: stored rows are used only if their first row's city equals
     * the current city code, else a fresh server request is made. Type "1" goes to the destination
     * text and "2" to the line text.
     */
    private void initLineOrDestinationData(String city){
        List<LineAndDestinationDatas> destinationDatalists = GetDisplayDataModule.getInstance().getLineAndDestinationDatas("1",city);
        List<LineAndDestinationDatas> lineDataLists = GetDisplayDataModule.getInstance().getLineAndDestinationDatas("2",city);
        if(destinationDatalists!=null&&TextUtils.equals(destinationDatalists.get(0).getCity(), getCityCode())){
            onOperLineData(0,"1",destinationDatalists);
        }else{
            getChannelContent("1");
        }
        if(lineDataLists!=null&&TextUtils.equals(lineDataLists.get(0).getCity(), getCityCode())){
            onOperLineData(0,"2",lineDataLists);
        }else{
            getChannelContent("2");
        }
        getNewDatas();
    }

    /**
     * Needs a logged-in user, as the uid is read from UserModule's user and added to the resource
     * URL as an extra "&uid=" query parameter.
     */
    @Override
    public void getMessage() {
        String url = mContext.getString(R.string.base_user_api)+ mContext.getString(R.string.get_user_message);
        User user = UserModule.getInstance().getUser();
        String uid ="&uid="+user.getUid();
        String urlParams=url+uid;
        UserModule.getInstance().getUserMessage(urlParams);
        Log.d(TAG, "getMessage() called with: userid = " + uid +"urlParams = "+urlParams);
    }

    /**
     * Does nothing when no user is logged in or the module holds no user.
     */
    @Override
    public void updateUserCenter() {
        if(UserModule.getInstance().isLogin()){
            User user = UserModule.getInstance().getUser();
            if(user!=null){
                getUserCenter(user);
            }
        }
    }

    /**
     * uid and tuid both carry the logged-in user's own id, so the request is for that user's own
     * center info.
     */
    private void getUserCenter(User user){
        String url = mContext.getString(R.string.base_user_api)+ mContext.getString(R.string.get_user_center_info);
        String uid ="&uid="+user.getUid();
        String tuid ="&tuid="+user.getUid();
        String urlParams=url+uid+tuid;
        UserModule.getInstance().getUserCenterInfo(urlParams);
        Log.d(TAG, "getMessage() called with: userid = " + uid +"urlParams = "+urlParams);
    }

    private void getNewDatas() {


    }

    @Override
    public void getLineAndDestination() {
        initLineOrDestinationData(getCityCode());
    }

    /**
     * Started from goToPersonalCenter when no user is logged in.
     */
    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    public void goToPersonalCenter() {
        if(UserModule.getInstance().isLogin()){
            goToPersonalCenterActivity();
        }else{
            goToLogin();
        }
    }

    private void goToPersonalCenterActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, PersonalCenterActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * type is passed through as the "type" extra; with no login a toast is shown and no screen is
     * opened.
     */
    public void goToFansOrFollow(String type){
        if(!UserModule.getInstance().isLogin()){
            ToastFactory.getToast(mContext,"未登录，请点击头像登录").show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.setClass(mContext, FansOrFollowListActivity.class);
            mContext.startActivity(intent);
        }
    }
    /**
     * With no login a toast is shown and no screen is opened; otherwise the message screen starts
     * with Type set to "message".
     */
    public void goToMessage(){
        if(!UserModule.getInstance().isLogin()){
            ToastFactory.getToast(mContext,"未登录，请点击头像登录").show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("Type", "message");
            intent.setClass(mContext, MessageActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Uses the city code from LocationModule and falls back to "010" when it is null or empty, so
     * callers always get a non-empty code.
     */
    private String getCityCode(){
        String locationCity = LocationModule.getInstance().getCityCode();
        String city = "010";
        if(!TextUtils.isEmpty(locationCity)){
            city = locationCity;
        }
        return city;
    }

    public void goToInteraction() {
         Intent intent = new Intent();
        intent.setClass(mContext, InteractionActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The cached list is cleared before the request, and the reply is read back through
     * getmMusicList in the REF_GET_MUSIC_LIST_SUCCESS case.
     */
    @Override
    public void getMusicList() {
        GetDisplayDataModule.getInstance().clearMusicList();
        String url = mContext.getString(R.string.get_music_list);
        GetDisplayDataModule.getInstance().getMusicList(url);
    }

    public void goToMusicList() {
        Intent intent=new Intent();
        intent.setClass(mContext, MusicListActivity.class);
        mContext.startActivity(intent);
    }

    public void play(){

    }

    public void next(){

    }

    public void up(){

    }

    /**
     * true attaches the shared BANDWIDTH_METER to the factory and false passes null; the factory
     * itself comes from LDApplication.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((LDApplication) mContext.getApplicationContext())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }
    /**
     * Builds the player only when none exists; while one exists and is prepared, a new uriList
     * takes effect only after releasePlayer. Call it after uriList has been filled.
     */
    public void initializePlayer() {
        if (player == null) {
            eventLogger = new EventLogger();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            // The track selector reports through mainHandler, and this presenter listens for its
            // track selection changes.
            trackSelector = new DefaultTrackSelector(mainHandler, videoTrackSelectionFactory);
            trackSelector.addListener(this);
            player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector, new DefaultLoadControl(),
                    drmSessionManager, false);
            player.addListener(this);
            // MusicModule gets the same player, so its play, previous and next commands act on it.
            MusicModule.getInstance().setPlayer(player);
            // isTimelineStatic is false here, so the saved resume point is not applied and prepare
            // below resets position and state.
            if (isTimelineStatic) {
                if (playerPosition == C.TIME_UNSET) {
                    player.seekToDefaultPosition(playerWindow);
                } else {
                    player.seekTo(playerWindow, playerPosition);
                }
            }
            player.setPlayWhenReady(shouldAutoPlay);
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            // The player has being reinitialized and requires a new array of sources.
            MediaSource[] mediaSources =  new MediaSource[uriList.size()];
            for(int i=0;i<uriList.size();i++) {
                mediaSources[i] = buildMediaSource(uriList.get(i),null);
            }
            // A single URI is prepared directly; two or more are joined in order into one
            // ConcatenatingMediaSource.
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                    : new ConcatenatingMediaSource(mediaSources);
            player.prepare(mediaSource, !isTimelineStatic, !isTimelineStatic);
            playerNeedsSource = false;
        }
    }
    /**
     * The content type comes from the override extension when given, else from the URI's last path
     * segment. For example "a.m3u8" maps to HLS, and an unrecognised name such as "a.mp3" maps to
     * TYPE_OTHER and an ExtractorMediaSource.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type = Util.inferContentType(!TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension
                : uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_SS:
                // For SmoothStreaming and DASH, the manifest is loaded through a factory without
                // the bandwidth meter, while the chunks use mediaDataSourceFactory.
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, eventLogger);
            case C.TYPE_DASH:
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, eventLogger);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        mainHandler, eventLogger);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }
    /**
     * Saves playWhenReady and the window index, and keeps the position only when the current
     * window is seekable; otherwise it stays C.TIME_UNSET.
     */
    public void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            playerWindow = player.getCurrentWindowIndex();
            playerPosition = C.TIME_UNSET;
            Timeline timeline = player.getCurrentTimeline();
            if (timeline != null && timeline.getWindow(playerWindow, window).isSeekable) {
                playerPosition = player.getCurrentPosition();
            }
            player.release();
            // Nulling player makes the next initializePlayer build a new player and set
            // playerNeedsSource again.
            player = null;
            trackSelector = null;
        }
    }
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onTrackSelectionsChanged(TrackSelections<? extends MappingTrackSelector.MappedTrackInfo> trackSelections) {

    }

    /**
     * Package-private pause flag, set to true when a PAUSE message arrives.
     */
    boolean isPause = false;
    private boolean isTimelineStatic = false;
    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the presenter.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constant.REF_MUSIC_PLAY:
                    GetDisplayDataModule.getInstance().getPlayer().clickPlay("http://" + list.get((int) msg.obj).getAUDIO());
                    break;
            }
        }
    };

}
