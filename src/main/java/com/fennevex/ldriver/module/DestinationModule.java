/*
 * Fetches a destination's detail JSON and its point list from the server through VolleyRequest,
 * and reports each outcome to the inherited mHandler as a Message code. The detail body is kept as
 * a raw string. The getters for extras, category items, related lines and trips each re-parse that
 * string on every call, so they return data only after a detail response has arrived. Points build
 * up in a list across responses until clearPointList resets it. One shared instance comes from
 * getInstance and is built on the application context.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.DestinationPointGsonEntity;
import com.fennevex.ldriver.model.params.DataListEntity;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.destination.ExtrasEntity;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.net.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationModule extends BaseModule {

    private final static String TAG = DestinationModule.class.getSimpleName();
    private static DestinationModule instance;
    /**
     * Raw body of the last non-null detail response. getExtrasData, getMoreData, getDLine and
     * getDTrip all read it, and it is replaced as soon as the next response arrives, before that
     * response is parsed.
     */
    private String JSON = null;
    /**
     * Header image URL. It is overwritten only when a response has a non-empty image, so an older
     * value survives a response without one.
     */
    private String indexUrl = null;
    /**
     * Header id, set only when the response has a non-empty lid.
     */
    private String indexLid = null;
    private List<DataListEntity> commentInfoList;
    /**
     * Null until the first point response and again after clearPointList; onOperDestiantionPoint
     * creates it lazily.
     */
    private List<DestinationPointGsonEntity> pointGsonEntityList;

    public DestinationModule(Context _context) {
        super(_context);
    }

    /**
     * 获得首部图片的ID
     */
    public String getIndexLid() {
        return indexLid;
    }

    public void setIndexLid(String indexLid) {
        this.indexLid = indexLid;
    }

    /**
     * 获得首部图片链接
     */
    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    /**
     * Lazily creates the shared instance on the application context. The lock taken is the
     * GetDisplayDataModule class object, the same monitor that class's getInstance uses.
     */
    public static DestinationModule getInstance() {
        synchronized (GetDisplayDataModule.class) {
            if (null == instance) {
                instance = new DestinationModule(LDApplication.appContext);
            }
            return instance;
        }
    }

    /**
     * 获取目的地详细数据
     */
    public void getDestinationForServer(String url, Map<String, String> params) {
        // POST request. A success body goes to onOperDestinationData; any failure, whatever its
        // code, is reported as a time-out through sendTimeOutMsg.
        VolleyRequest.getInstance().requestPostInfo(url, params, new VolleyRequest
                .VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperDestinationData(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    /**
     * 处理目的地数据
     *
     * @param dataContent
     */
    private void onOperDestinationData(String dataContent) {
        String img;
        // A null body skips parsing, keeps the previous JSON and falls through to getExtrasData.
        if (dataContent != null) {
            try {
                // Stored before parsing, so a body that then fails to parse still becomes the
                // source for the getters below.
                JSON = dataContent;
                JSONObject jsonObject = new JSONObject(dataContent);
                // getJSONObject throws when summary is missing, which lands in the catch and posts
                // the failure code; optString gives an empty string for a missing key instead of
                // throwing.
                JSONObject summary = jsonObject.getJSONObject("summary");
                img = summary.optString("image");
                String lid = summary.optString("lid");
                if (!TextUtils.isEmpty(img)) {
                    setIndexUrl(img);
                }
                // An empty lid posts failure and returns early, skipping getExtrasData. A present
                // lid posts success with the image URL as the message object.
                if (TextUtils.isEmpty(lid)) {
                    Message.obtain(mHandler, Constant.DESTINATION_REF_GET_IMG_FAILD).sendToTarget();
                    return;
                } else {
                    setIndexLid(lid);
                    Message.obtain(mHandler, Constant.DESTINATION_REF_GET_IMG_SUCCESS, img).sendToTarget();
                }

            } catch (JSONException e) {
                Message.obtain(mHandler, Constant.DESTINATION_REF_GET_IMG_FAILD).sendToTarget();
                e.printStackTrace();
            }
        }
        // Reached after success, after a parse error, or on a null body.
        getExtrasData();
    }

    /**
     * 获取注意事项内容
     */
    public List<ExtrasEntity> getExtrasData() {
        // Returns an empty list when JSON has no extras array. If an entry lacks desc or title,
        // the entries parsed before it are kept and the rest are dropped.
        List<ExtrasEntity> extrasEntities = new ArrayList<ExtrasEntity>();
        try {
            JSONObject jsonObject = new JSONObject(JSON);
            JSONArray extras = jsonObject.getJSONArray("extras");
            for (int i = 0; i < extras.length(); i++) {
                ExtrasEntity extrasEntity = new ExtrasEntity();
                JSONObject js = extras.getJSONObject(i);
                extrasEntity.setDesc(js.getString("desc"));
                extrasEntity.setTitle(js.getString("title"));
                extrasEntities.add(extrasEntity);
            }
            Log.e(TAG, "getExtrasData: " + extrasEntities.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extrasEntities;
    }

    public List<FoodEntity> getMoreData(int type) {
        List<FoodEntity> foodEntities = new ArrayList<FoodEntity>();
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject(JSON);
            // Maps the category to its array key; for example, Constant.Type.SHOP reads the
            // shopping array.
            switch (type) {
                case Constant.Type.FOOD:
                    params = "food";
                    break;
                case Constant.Type.CULTURE:
                    params = "culture";
                    break;
                case Constant.Type.SHOP:
                    params = "shopping";
                    break;
                case Constant.Type.SPECIAL:
                    params = "special";
                    break;
                case Constant.Type.YULE:
                    params = "yule";
                    break;
            }
            JSONArray more = jsonObject.getJSONArray(params);
            for (int i = 0; i < more.length(); i++) {
                FoodEntity foodEntity = new FoodEntity();
                JSONObject js = more.getJSONObject(i);
                foodEntity.setDesc(js.getString("desc"));
                foodEntity.setImage(js.getString("image"));
                foodEntity.setName(js.getString("name"));
                foodEntity.setUuid(js.getString("uuid"));
                foodEntities.add(foodEntity);
            }
            // The failure code is posted only for an array that parsed but was empty. A missing
            // array or a bad entry ends in the catch without any message.
            if (foodEntities.size() == 0) {
                Message.obtain(mHandler, Constant.LINE_REF_GET_FOOD_DATA_FAILD).sendToTarget();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return foodEntities;
    }

    /**
     * 获取相关线路
     */
    public List<LineAndDestinationDatas> getDLine() {
        // Each refway entry becomes a line item with image, lid and line, tagged with
        // Constant.Type.LINE whatever type the server sends.
        List<LineAndDestinationDatas> destinationLineEntityList = new ArrayList<LineAndDestinationDatas>();
        try {
            JSONObject jsonObject = new JSONObject(JSON);
            JSONArray refway = jsonObject.getJSONArray("refway");
            for (int i = 0; i < refway.length(); i++) {
                LineAndDestinationDatas destinationLineEntity = new LineAndDestinationDatas();
                JSONObject js = refway.getJSONObject(i);
                destinationLineEntity.setImage(js.getString("image"));
                destinationLineEntity.setLid(js.getString("lid"));
                destinationLineEntity.setLine(js.getString("line"));
                //从为线路接口中区分出来，给予为“2”作为区分
                destinationLineEntity.setType(Constant.Type.LINE);
                destinationLineEntityList.add(destinationLineEntity);
            }
            Log.e(TAG, "getExtrasData: " + destinationLineEntityList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return destinationLineEntityList;
    }

    /**
     * 获取相关行程
     */
    public List<TripEntity> getDTrip() {
        List<TripEntity> destinationTripEntityList = new ArrayList<>();
        try {
            // Unlike the other getters, a missing body yields an empty list instead of being
            // parsed.
            if (JSON != null) {
                JSONObject jsonObject = new JSONObject(JSON);
                JSONArray trip = jsonObject.getJSONArray("trip");
                for (int i = 0; i < trip.length(); i++) {
                    TripEntity entity = new TripEntity();
                    JSONObject js = trip.getJSONObject(i);
                    // tripid is read as an int and turned into its decimal string, so 42 becomes
                    // "42".
                    entity.setTpipid(js.getInt("tripid") + "");
                    entity.setTpipname(js.getString("tripname"));
                    destinationTripEntityList.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return destinationTripEntityList;
    }

    /**
     * 获取目的地点
     */

    public void getDestinationPoint(String url, Map<String, String> paramMap) {
        // POST for the point list. The result goes to onOperDestiantionPoint and any failure to
        // the time-out code.
        VolleyRequest.getInstance().requestPostInfo(url, paramMap, new VolleyRequest
                .VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperDestiantionPoint(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });

    }

    /**
     * Appends to the existing list, so repeated responses accumulate until clearPointList. 23003
     * is posted only after every entry has parsed; on an exception the entries already added stay
     * in the list.
     */
    private void onOperDestiantionPoint(String dataContent) {
        // Recreated here after clearPointList has set it to null.
        if (pointGsonEntityList == null) {
            pointGsonEntityList = new ArrayList<>();
        }
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            JSONArray datas = jsonObject.getJSONArray("datas");
            for (int i = 0; i < datas.length(); i++) {
                DestinationPointGsonEntity entity = new DestinationPointGsonEntity();
                JSONObject js = datas.getJSONObject(i);
                entity.setDesc(js.getString("desc"));
                entity.setGeo(js.getString("geo"));
                entity.setImage(js.getString("image"));
                entity.setIsCart(js.getString("isCart"));
                entity.setIsFavorite(js.getString("isFavorite"));
                entity.setName(js.getString("name"));
                entity.setSpotid(js.getString("spotid"));
                pointGsonEntityList.add(entity);
            }
            Message.obtain(mHandler, Constant.DESTINATION_REF_GET_POINT_SUCCESS).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, or null before the first response and after clearPointList.
     */
    public List<DestinationPointGsonEntity> getPointGsonEntityList() {
        return pointGsonEntityList;
    }

    /**
     * Empties the list before dropping it, so a caller still holding the reference from
     * getPointGsonEntityList sees it empty.
     */
    public void clearPointList() {
        if (pointGsonEntityList != null) {
            pointGsonEntityList.clear();
            pointGsonEntityList = null;
        }
    }

    /**
     * Shared by both request callbacks; the error code and text are not passed on.
     */
    private void sendTimeOutMsg() {
        Message.obtain(mHandler, Constant.BASE_GETDATA_TIME_OUT).sendToTarget();
    }

    /**
     * Makes no request; it only forwards the city code to the handler as the message object.
     */
    public void openCity(String cityCode) {
        Message.obtain(mHandler, Constant.REF_OPEN_CITY, cityCode).sendToTarget();
    }

}
