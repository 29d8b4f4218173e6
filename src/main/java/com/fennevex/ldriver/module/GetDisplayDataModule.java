/*
 * Loads line and destination listings by POST and copies each entry into a shared list. Each entry
 * is then upserted into the local database keyed by lid, type and city, page counts are recorded
 * per type, and the handler message is posted only after the database write. The class also
 * fetches a city list and an audio list by GET, appending each to a lazily created list until its
 * clear method resets it. Alongside this it holds playback state set from outside (the seek bar,
 * player and play index) and turns index and time changes into messages. Results and failures
 * reach callers as codes on the inherited mHandler.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.fennevex.common.utils.MyMediaPlayer;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.db.DataOperation;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.City;
import com.fennevex.ldriver.model.gson.LineOrDestinationGsonEntity;
import com.fennevex.ldriver.model.gson.MusicListEntity;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.net.VolleyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDisplayDataModule extends BaseModule {

    private final static String TAG = GetDisplayDataModule.class.getSimpleName();
    private static GetDisplayDataModule instance;
    /**
     * Reused across responses: onOperLineData clears and refills this same list, so a reference
     * obtained from getDatasLists changes under its holder.
     */
    private List<LineAndDestinationDatas> datasLists = new ArrayList<>();
    private List<City> cityList;
    private List<MusicListEntity> mMusicList;
    /**
     * Null until a response carries a non-empty page_count. Both values are then parsed from that
     * page_info and kept until the next one.
     */
    private Integer page_count;
    private Integer page_index;
    /**
     * Page count per listing type, written on every response that has page_info.
     */
    private Map<String, Integer> pageInfoList = new HashMap<String, Integer>();
    private SeekBar mSeekBar;
    private MyMediaPlayer mPlayer;
    /**
     * Set by setPlayInfo; getPlayInfo reads the list at playIndex instead.
     */
    private MusicListEntity entity;
    //是否缓存
    private boolean bCache = true;
    /**
     * Index into mMusicList. getmMusicList sorts that list in place, so the entry an index points
     * to follows the sorted order.
     */
    private int playIndex = 0;

    public GetDisplayDataModule(Context _context) {
        super(_context);
    }


    public static GetDisplayDataModule getInstance() {

        // Same lock as DestinationModule.getInstance.
        synchronized (GetDisplayDataModule.class) {
            if (null == instance) {
                instance = new GetDisplayDataModule(LDApplication.appContext);
            }
            return instance;
        }
    }

    /**
     * 联网获取线路导览数据
     *
     * @param url
     * @param params
     */
    public void getChannelContentForServer(String url, final Map<String, String> params, final String type, final
    String city, final Boolean load) {
        // type, city and load are captured for onOperLineData; a failed request posts the
        // no-internet code.
        VolleyRequest.getInstance().requestPostInfo(url, params, new VolleyRequest
                .VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperLineData(dataContent, type, city, load);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                Message.obtain(mHandler, Constant.BASE_GETDATA_NO_INTERNET).sendToTarget();
            }
        });
    }

    /**
     * 解析线路数据并更新数据库信息
     *
     * @param datas
     * @param type
     */
    private void onOperLineData(String datas, String type, String city, Boolean load) {
        // Null when the body does not parse as JSON.
        LineOrDestinationGsonEntity entitys = gsonToEntity(datas);
        // Cleared before the null check, so even a body that fails to parse empties the shared
        // list.
        if (datasLists != null) {
            datasLists.clear();
        }
        if (entitys != null) {
            // A response without page_info posts nothing and leaves the list empty.
            if (entitys.page_info != null) {
                //如果page_count不为空
                if (!TextUtils.isEmpty(entitys.page_info.page_count)) {
                    page_count = Integer.parseInt(entitys.page_info.page_count);
                    page_index = Integer.parseInt(entitys.page_info.page_index);
                }
                // Stores the current page_count even when this response had none, so the type then
                // gets the count from an earlier response, or null. Example: type "1" with
                // page_count "5", followed by type "2" without one, leaves both mapped to 5.
                pageInfoList.put(type, page_count);

                // Copies each parsed entry into a fresh object holding the six fields the database
                // keeps.
                for (LineAndDestinationDatas entity : entitys.datas) {
                    LineAndDestinationDatas data = new LineAndDestinationDatas();
                    data.setImage(entity.image);
                    data.setLid(entity.lid);
                    data.setLine(entity.line);
                    data.setTitle(entity.title);
                    data.setType(entity.type);
                    data.setUrl(entity.url);
                    datasLists.add(data);
                }
                setDatasLists(datasLists);
                //联网获取成功后，更新数据库信息
                onSaveDataToDataBase(datasLists, city);
                // load selects 21006 instead of 21001. Either message goes out after the database
                // write, so a handler can read this type's rows back; 21001 carries the city they
                // were stored under as "city" in its data.
                if (load) {
                    Message.obtain(mHandler, Constant.LINE_REF_LOAD_DATA_SUCCESS, type).sendToTarget();
                } else {
                    Message msg = Message.obtain(mHandler, Constant.LINE_REF_GET_LINE_DATA_SUCCESS, type);
                    msg.getData().putString("city", city);
                    msg.sendToTarget();
                }
                Log.e(TAG, "onOperLineData() called with: datas = [" + 111 + "], type = [" +
                        type + "]");
            }
        } else {
            // A body that does not parse is reported as a failed request is.
            Message.obtain(mHandler, Constant.BASE_GETDATA_NO_INTERNET).sendToTarget();
        }
    }

    /**
     * 将网络数据保存到数据库
     *
     * @param datasLists
     */
    private void onSaveDataToDataBase(List<LineAndDestinationDatas> datasLists, String city) {
        // One query per row. An entry already found for its lid, type and city is updated in
        // place; otherwise it is inserted.
        for (int i = 0; i < datasLists.size(); i++) {
            LineAndDestinationDatas lineAndDestinationDatas = DataOperation.getInstance().queryLineOrDestinationData
                    (datasLists.get(i).getLid(), datasLists.get(i).getType(), city);
            if (null != lineAndDestinationDatas) {
                //说明存在数据库中，则进行更新相应的内容
                onUpdateLineOrDestinationData(datasLists.get(i), city);
            } else {
                //不存在，则进行数据的插入
                onInsertLineOrDestinationData(datasLists.get(i), city);
            }
        }

    }

    /**
     * 更新线路或目的地信息
     * param LineAndDestinationDatas,city
     */
    private void onUpdateLineOrDestinationData(LineAndDestinationDatas lineAndDestinationDatas, String city) {
        // Writes every column, including CITY, for the row matched by lid, type and city.
        Map<String, String> params = getParams(lineAndDestinationDatas, city);
        DataOperation.getInstance().updateLineOrDestination(params, lineAndDestinationDatas.getLid(),
                lineAndDestinationDatas.getType(), city);
    }

    /**
     * 插入线路或目的地信息
     * param LineAndDestinationDatas,city
     */
    private void onInsertLineOrDestinationData(LineAndDestinationDatas lineAndDestinationDatas, String city) {
        Map<String, String> params = getParams(lineAndDestinationDatas, city);
        DataOperation.getInstance().insertLineOrDestination(params);
    }

    /**
     * 将json格式的数据转换成实体数据，解析失败时返回null
     *
     * @param json
     */
    public LineOrDestinationGsonEntity gsonToEntity(String json) {
        // onOperLineData reports a null result as the no-internet code.
        LineOrDestinationGsonEntity entity = null;
        try {
            Gson gson = new Gson();
            entity = gson.fromJson(json, LineOrDestinationGsonEntity.class);
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     * 设置数据集
     *
     * @param datasLists
     */
    public void setDatasLists(List<LineAndDestinationDatas> datasLists) {
        this.datasLists = datasLists;
    }

    /**
     * 获取数据集
     */
    public List<LineAndDestinationDatas> getDatasLists() {
        List<LineAndDestinationDatas> dl;
        // With bCache set, callers get the live list. Otherwise they get a copy and the field is
        // nulled, so the data is handed out once.
        if (bCache) {
            dl = datasLists;
        } else {
            dl = null;
            if (datasLists != null) {
                dl = new ArrayList<LineAndDestinationDatas>(datasLists);
                datasLists = null;
            }
        }

        return dl;
    }

    /**
     * 构建保存到数据库的字段参数
     *
     * @param lineAndDestinationDatas
     * @param city
     */
    private Map<String, String> getParams(LineAndDestinationDatas lineAndDestinationDatas, String city) {
        // Uppercase keys name the stored columns; CITY comes from the argument, not from the
        // entry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("IMAGE", lineAndDestinationDatas.getImage());
        params.put("LID", lineAndDestinationDatas.getLid());
        params.put("LINE", lineAndDestinationDatas.getLine());
        params.put("TITLE", lineAndDestinationDatas.getTitle());
        params.put("TYPE", lineAndDestinationDatas.getType());
        params.put("URL", lineAndDestinationDatas.getUrl());
        params.put("CITY", city);
        return params;
    }

    /**
     * 查询数据库中的线路或目的地数据
     *
     * @param typeInfo
     */
    public List<LineAndDestinationDatas> getLineAndDestinationDatas(String typeInfo, String city) {
        // Reads from the database, so rows saved by earlier loads are available without a request.
        return DataOperation.getInstance().queryLineAndDestinationDatas(typeInfo, city);
    }

    /**
     * 获取当前page_count
     */
    public Integer getPage_count() {
        return page_count;
    }

    public Integer getPage_index() {
        return page_index;
    }

    /**
     * 返回page_list集合
     */
    public Map<String, Integer> getPageInfoList() {
        return pageInfoList;
    }

    /**
     * 获取定位城市列表
     */
    public void getLocationCity(String urlParam) {
        // GET request; success appends to cityList through onOperCityListData.
        VolleyRequest.getInstance().requestGetInfo(urlParam, new VolleyRequest
                .VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperCityListData(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                Message.obtain(mHandler, Constant.BASE_GETDATA_NO_INTERNET).sendToTarget();
            }
        });

    }

    /**
     * @return 获取城市集合
     */
    public List<City> getCityList() {
        return cityList;
    }

    /**
     * 清除城市集合
     */
    public void clearCityList() {
        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }
    }

    /**
     * @param dataContent 解析获取的城市数据
     */
    private void onOperCityListData(String dataContent) {
        // Created lazily and appended to, so a second response adds to the first until
        // clearCityList is called.
        if (cityList == null) {
            cityList = new ArrayList<City>();
        }
        try {
            JSONObject object = new JSONObject(dataContent);
            String code = object.optString("code");
            // code is read with optString, so a missing code does not match "0" and no cities are
            // added.
            if (code.equals("0")) {
                JSONArray datas = object.optJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    City cityEntity = new City();
                    String cityName = datas.optJSONObject(i).optString("NAME");
                    // Municipal district names are shortened to the city name; for example, 北京市市辖区
                    // is stored as 北京市. Other names pass through unchanged.
                    if (cityName.equals("天津市市辖区")) {
                        cityName = "天津市";
                    } else if (cityName.equals("北京市市辖区")) {
                        cityName = "北京市";
                    } else if (cityName.equals("重庆市市辖区")) {
                        cityName = "重庆市";
                    } else if (cityName.equals("上海市市辖区")) {
                        cityName = "上海市";
                    }
                    cityEntity.setNAME(cityName);
                    cityEntity.setCODE(datas.optJSONObject(i).optString("CODE"));
                    cityList.add(cityEntity);
                }
            }
            // Posted for any body that parses, including one whose code is not "0".
            Message.obtain(mHandler, Constant.LINE_REF_GET_CITY_DATA_SUCCESS).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url 获取我的口袋电台列表数据
     */
    public void getMusicList(String url) {
        // GET request; failures post the time-out code.
        VolleyRequest.getInstance().requestGetInfo(url, new VolleyRequest
                .VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                operMusicListData(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }


    public List<MusicListEntity> getmMusicList() {
        // Orders by VINDEX parsed as an integer, so "9" sorts before "10"; equal values compare as
        // 0.
        Comparator<MusicListEntity> comparator = new Comparator<MusicListEntity>() {

            @Override
            public int compare(MusicListEntity s1, MusicListEntity s2) {

                //按VINDEX升序排列
                if (Integer.parseInt(s1.getVINDEX()) != Integer.parseInt(s2.getVINDEX())) {
                    return Integer.parseInt(s1.getVINDEX()) - Integer.parseInt(s2.getVINDEX());
                } else {
                    return Integer.parseInt(s2.getVINDEX()) - Integer.parseInt(s1.getVINDEX());
                }
            }
        };
        List<MusicListEntity> list = null;
        if (mMusicList != null) {
            // Sorts the stored list in place and returns it, so play indices refer to this order
            // afterwards. Returns null when no list is loaded.
            Collections.sort(mMusicList, comparator);
            list = mMusicList;
        }
        return list;
    }

    public void setmMusicList(List<MusicListEntity> list) {
        mMusicList = list;
    }

    private void operMusicListData(String dataContent) {
        try {
            // A body without a datas array adds nothing and posts no message. Entries are appended
            // to any list already held.
            JSONArray datas = new JSONObject(dataContent).optJSONArray("datas");
            if (datas != null) {
                if (mMusicList == null) {
                    mMusicList = new ArrayList<MusicListEntity>();
                }

                for (int i = 0; i < datas.length(); i++) {
                    MusicListEntity musicListEntity = new MusicListEntity();
                    musicListEntity.setANCHOR(datas.optJSONObject(i).optString("ANCHOR"));
                    musicListEntity.setAUDIO(datas.optJSONObject(i).optString("AUDIO"));
                    musicListEntity.setGUEST(datas.optJSONObject(i).optString("GUEST"));
                    // optInt gives 0 when ID is missing or not numeric.
                    musicListEntity.setID(datas.optJSONObject(i).optInt("ID"));
                    musicListEntity.setSUBTOPIC(datas.optJSONObject(i).optString("SUBTOPIC"));
                    musicListEntity.setSUMMARY(datas.optJSONObject(i).optString("SUMMARY"));
                    musicListEntity.setTOPIC(datas.optJSONObject(i).optString("TOPIC"));
                    musicListEntity.setVINDEX(datas.optJSONObject(i).optString("VINDEX"));
                    mMusicList.add(musicListEntity);
                }
                Message.obtain(mHandler, Constant.REF_GET_MUSIC_LIST_SUCCESS).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除数据集合
     */
    public void clearMusicList() {
        // Clears before dropping the list, so holders of the old reference see it empty;
        // getPlayInfo then returns null.
        if (mMusicList != null) {
            mMusicList.clear();
            mMusicList = null;
        }
    }

    /**
     * 播放时，获取进度条
     */

    public SeekBar getSeekBar() {
        // Returns what setSeekBar stored, or null before it is called; getPlayer below works the
        // same way for setPlayer.
        return mSeekBar;
    }

    /**
     * 播放时，获取mediaPlayer
     */

    public MyMediaPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * 设置播放进度监听
     *
     * @param seekBar
     */
    public void setSeekBar(SeekBar seekBar) {
        mSeekBar = seekBar;
    }

    /**
     * 设置播放媒体对象
     *
     * @param player
     */
    public void setPlayer(MyMediaPlayer player) {
        mPlayer = player;
    }

    /**
     * 保存正在播放的数据
     */
    public void setPlayInfo(MusicListEntity musicListEntity) {
        entity = musicListEntity;
    }

    /**
     * 获取正在播放的数据信息
     */
    public MusicListEntity getPlayInfo() {
        // Returns null while no list is loaded or the list is empty.
        if (mMusicList == null || mMusicList.size() == 0) {
            return null;
        }
        return mMusicList.get(playIndex);
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
        // Posts the new index first, then the topic of that entry. When a list is loaded, it must
        // have an entry at this index.
        Message.obtain(mHandler, Constant.REF_MUSIC_PLAY_POSITION, playIndex).sendToTarget();
        if (mMusicList != null) {
            Message.obtain(mHandler, Constant.REF_MUSIC_INFO, mMusicList.get(playIndex).getTOPIC())
                    .sendToTarget();
        }
    }

    /**
     * 设置播放时间
     *
     * @param current
     * @param total
     */
    public void setPlayTime(int current, int total) {
        // current travels as arg1 and total as arg2, with no object attached.
        Message.obtain(mHandler, Constant.REF_MUSIC_PLAY_TIME, current, total).sendToTarget();
    }

    /**
     * The error code and text from the callback are not passed on.
     */
    private void sendTimeOutMsg() {
        Message.obtain(mHandler, Constant.BASE_GETDATA_TIME_OUT).sendToTarget();
    }
}
