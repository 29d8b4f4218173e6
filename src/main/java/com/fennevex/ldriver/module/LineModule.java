/*
 * Fetches line, trip, category and stop-place data over HTTP, parses the JSON replies and posts
 * result codes to mHandler, so the UI can read the results back through the getters. A line reply
 * fills the image url, lid, extras and trip list. Trip replies are routed by type into view-spot,
 * food/shopping, hotel or pathway lists. These lists keep growing across calls until the matching
 * clear method nulls them. The shared count field tallies replies across a batch of per-trip
 * requests, so that one success message is posted after the last reply, and every network failure
 * posts the same timeout message.
 */
package com.fennevex.ldriver.module;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.LineTrip.HotelEntity;
import com.fennevex.ldriver.model.params.LineTrip.PathWayEntity;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;
import com.fennevex.ldriver.model.params.LineTrip.WatchEntity;
import com.fennevex.ldriver.model.params.StopPlaceEntity;
import com.fennevex.ldriver.model.params.destination.ExtrasEntity;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.net.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineModule extends BaseModule {
    private static final String TAG = LineModule.class.getSimpleName();
    private static LineModule instance;
    /**
     * Trip entries in reply order. getTrip appends to it, and the hotel and food handlers drop a
     * leading entry whose id is "all", so its size is the target that count is compared against.
     */
    private List<TripEntity> tripList;
    private String indexUrl;
    private String lid;
    private List<ExtrasEntity> entityList;
    private List<HotelEntity> hotelEntityList;
    private List<ViewSpotEntity> viewSpotEntityList;
    private List<FoodEntity> foodEntityList;
    private List<PathWayEntity> pathWayEntityList;
    /**
     * Reply counter for batched trip requests. It starts at 1, rises by one for each reply that is
     * not the last, and is reset to 1 when a success message is posted.
     */
    private int count = 1;
    private List<WatchEntity> watchEntityList;

    public LineModule(Context _context) {
        super(_context);
        tripList = new ArrayList<>();
    }


    /**
     * Lazily builds the one shared module with the application context; the class lock keeps two
     * threads from creating two instances.
     */
    public static LineModule getInstance() {
        synchronized (LineModule.class) {
            if (instance == null) {
                instance = new LineModule(LDApplication.appContext);
            }
            return instance;
        }
    }

    /**
     * Posts the timeout code with no payload. Every request's failure callback uses it, so the
     * receiver cannot tell which request failed.
     */
    private void sendTimeOutMsg() {
        Message.obtain(mHandler, Constant.BASE_GETDATA_TIME_OUT).sendToTarget();
    }

    //获取到接口信息
    public void getLineServer(String url, Map<String, String> params) {
        VolleyRequest.getInstance().requestPostInfo(url, params, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperLineData(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                Log.d(TAG, "onFailure() called with: errorCode = [" + errorCode);
                sendTimeOutMsg();

            }
        });

    }

    //处理数据
    private void onOperLineData(String dataContent) {

        try {
            // summary, lid and image are required: if any is missing, the JSONException skips the
            // rest, including extras and trips, and posts the failure code instead.
            JSONObject jsonObject = new JSONObject(dataContent);
            JSONObject summary = jsonObject.getJSONObject("summary");
            String lid = summary.getString("lid");
            String image = summary.getString("image");
            indexUrl = image;
            setLid(lid);
            // The image url is posted before extras and trips are parsed, so the UI gets it even
            // if those later steps fail.
            Message.obtain(mHandler, Constant.LINE_REF_GET_LINE_IMG_SUCCESS, image).sendToTarget();
            // Reparses the raw text on its own; its errors are only logged and leave the previous
            // extras list in place.
            setExtraList(dataContent);

            getTrip(jsonObject, lid);
        } catch (JSONException e) {
            Message.obtain(mHandler, Constant.LINE_REF_GET_LINE_IMG_FAILD).sendToTarget();
            e.printStackTrace();
        }
    }

    //处理接口中的提示信息
    private void setExtraList(String dataContent) {
        // Built in a local list and assigned only after the whole array parses, so a bad entry
        // leaves entityList unchanged rather than half filled.
        List<ExtrasEntity> extrasEntityList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            JSONArray extra = jsonObject.getJSONArray("extras");
            for (int i = 0; i < extra.length(); i++) {
                ExtrasEntity extrasEntity = new ExtrasEntity();
                extrasEntity.setTitle(extra.getJSONObject(i).getString("title"));
                extrasEntity.setDesc(extra.getJSONObject(i).getString("desc"));
                extrasEntityList.add(extrasEntity);
            }
            entityList = extrasEntityList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //处理Trip的数据
    private void getTrip(JSONObject jsonObject, String lid) {
        // tripList is never cleared here, so a second line reply appends its trips after the first
        // ones unless setTripList has replaced the list.
        if (tripList == null) {
            tripList = new ArrayList<>();
        }

        try {
            JSONArray trip = jsonObject.getJSONArray("trip");
            for (int i = 0; i < trip.length(); i++) {
                TripEntity entity = new TripEntity();
                JSONObject tripJSONObject = trip.getJSONObject(i);
                entity.setTpipid(tripJSONObject.getString("tripid"));
                entity.setTpipname(tripJSONObject.getString("tripname"));
                tripList.add(entity);
            }
            // The message carries the list object itself, so the receiver shares the same list
            // that the hotel and food handlers later shrink.
            Message.obtain(mHandler, Constant.LINE_REF_GET_TRIP_DATA_SUCCESS, tripList).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取trip的信息
    public void getTripForServer(final boolean isAll, String url, Map<String, String> params, final Integer type, final String line) {
        // isAll, type and line are captured for the reply handler; type is unboxed there, so it
        // has to be non-null.
        VolleyRequest.getInstance().requestPostInfo(url, params, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperTripData(isAll, dataContent, type, line);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    //处理trip的数据
    private void onOperTripData(boolean isAll, String dataContent, int type, String line) {
        // Only these five type codes are handled, and any other value drops the reply without a
        // message. Food and shopping share one parser and one list, told apart only by the JSON
        // array key.
        switch (type) {
            case Constant.Type.KANDIAN:
                onOperWatchData(isAll, dataContent, type);
                break;
            case Constant.Type.FOOD:
                onOperFoodData(dataContent, "food");
                break;
            case Constant.Type.SHOP:
                onOperFoodData(dataContent, "shopping");
                break;
            case Constant.Type.HOTEL:
                onOperHotelData(dataContent, line);
                break;
            case Constant.Type.MDD:
                onOperMDDData(dataContent);
                break;
        }

    }

    public List<PathWayEntity> getPathWayEntityList() {
        return pathWayEntityList;
    }

    private void onOperMDDData(String dataContent) {
        if (pathWayEntityList == null) {
            pathWayEntityList = new ArrayList<>();
        }
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            // optJSONArray returns null for a missing key, so a reply without pathway still posts
            // the success message below with the list unchanged.
            JSONArray pathway = jsonObject.optJSONArray("pathway");
            if (pathway != null && pathway.length() > 0) {
                for (int i = 0; i < pathway.length(); i++) {
                    PathWayEntity entity = new PathWayEntity();
                    entity.setCid(pathway.optJSONObject(i).optString("cid"));
                    entity.setCname(pathway.optJSONObject(i).optString("cname"));
                    // Entries are kept unique by cid across all replies by comparing each new
                    // entry with every stored one; for example, stored cids a and b plus a reply
                    // with a and c leaves a, b, c.
                    if (pathWayEntityList.size() == 0) {
                        pathWayEntityList.add(entity);
                    } else {
                        boolean isNewCid = true;
                        for (int m = 0; m < pathWayEntityList.size(); m++) {
                            if (pathWayEntityList.get(m).getCid().equals(entity.getCid()))
                                isNewCid = false;
                        }
                        if (isNewCid) {
                            pathWayEntityList.add(entity);
                        }
                    }
                }
            }
            // The message has no payload; readers fetch the list through getPathWayEntityList.
            Message.obtain(mHandler, Constant.LINE_REF_GET_PATH_WAY_SUCCESS).sendToTarget();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties and then nulls the list, so getHotelEntityList returns null until the next hotel
     * reply starts a fresh one.
     */
    public void clearHotelEntityList() {
        if (hotelEntityList != null) {
            hotelEntityList.clear();
            hotelEntityList = null;
        }
    }

    //处理酒店的信息

    private void onOperHotelData(String dataContent, String line) {
        if (hotelEntityList == null) {
            hotelEntityList = new ArrayList<>();
        }
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            JSONArray hotel = jsonObject.getJSONArray("hotel");
            for (int i = 0; i < hotel.length(); i++) {
                HotelEntity entity = new HotelEntity();
                JSONObject hotelJSONObject = hotel.getJSONObject(i);
                if (TextUtils.isEmpty(hotelJSONObject.optString("desc")) || hotelJSONObject.optString("desc") == null) {
                    continue;
                }
                entity.setLine(line);
                entity.setDesc(hotelJSONObject.getString("desc"));
                // Every entity in one reply gets the same line, so the uniqueness check keeps at
                // most one hotel per line: the first with a non-empty desc. For example, a reply
                // with three described hotels for line x adds only the first, and later replies
                // for x add nothing.
                if (hotelEntityList.size() == 0) {
                    hotelEntityList.add(entity);
                } else {
                    boolean isNewLine = true;
                    for (int m = 0; m < hotelEntityList.size(); m++) {
                        if (hotelEntityList.get(m).getLine().equals(entity.getLine()))
                            isNewLine = false;
                    }
                    if (isNewLine) {
                        hotelEntityList.add(entity);
                    }
                }
            }
            // A leading trip with id "all" is dropped before counting, so count is compared only
            // with the remaining trips; each reply removes at most one such entry.
            if (tripList != null && !tripList.isEmpty() && tripList.get(0).getTpipid().equals("all")) {
                tripList.remove(0);
            }
            // Counts replies, not trips: with three trips, replies one and two raise count to 2
            // and 3, and the third finds count equal to the size, posts success and resets count
            // to 1.
            if (tripList.size() != 0 && tripList.size() == count) {
                Message.obtain(mHandler, Constant.LINE_REF_GET_HOTEL_DATA_SUCCESS).sendToTarget();
                count = 1;
            } else {
                count++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    处理美食和购物的数据
    private void onOperFoodData(String dataContent, String type) {
        if (foodEntityList == null) {
            foodEntityList = new ArrayList<>();
        }

        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            // type is the array key, food or shopping. A missing key throws, so that reply adds
            // nothing and does not advance count.
            JSONArray food = jsonObject.getJSONArray(type);
            for (int i = 0; i < food.length(); i++) {
                FoodEntity entity = new FoodEntity();
                JSONObject foodJSONObject = food.getJSONObject(i);
                entity.setDesc(foodJSONObject.optString("desc"));
                entity.setName(foodJSONObject.optString("name"));
                entity.setImage(foodJSONObject.optString("image"));
                entity.setUuid(foodJSONObject.optString("uuid"));
                // Entries are appended with no duplicate check, so repeated requests add repeated
                // items until setFoodEntityListClear runs.
                foodEntityList.add(entity);
            }
            if (tripList != null && !tripList.isEmpty() && tripList.get(0).getTpipid().equals("all")) {
                tripList.remove(0);
            }
            // Uses the same reply counting as the hotel handler on the same count field, so hotel
            // and food replies arriving in one batch advance one shared tally.
            if (tripList.size() != 0 && tripList.size() == count) {
                Message.obtain(mHandler, Constant.LINE_REF_GET_FOOD_DATA_SUCCESS).sendToTarget();
                count = 1;
            } else {
                count++;
            }
            Log.d(TAG, "onOperFoodData() called with: dataContent = [" + foodEntityList + "]");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //    处理观赏信息的数据
    private void onOperWatchData(boolean isAll, String dataContent, int type) {
        if (viewSpotEntityList == null) {
            viewSpotEntityList = new ArrayList<>();
        }
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            JSONArray viewspot = jsonObject.optJSONArray("viewspot");
            // A reply without viewspot adds nothing, posts nothing and leaves count as it was.
            if (viewspot != null) {
                for (int i = 0; i < viewspot.length(); i++) {
                    ViewSpotEntity entity = new ViewSpotEntity();
                    JSONObject viewspotJSONObject = viewspot.optJSONObject(i);
                    entity.setName(viewspotJSONObject.optString("name"));
                    entity.setAddr(viewspotJSONObject.optString("addr"));
                    entity.setGeo(viewspotJSONObject.optString("geo"));
                    entity.setImage(viewspotJSONObject.optString("image"));
                    entity.setSpotid(viewspotJSONObject.optString("spotid"));
                    entity.setTitle(viewspotJSONObject.optString("title"));
                    entity.setDesc(viewspotJSONObject.optString("desc"));
                    entity.setIsCart(viewspotJSONObject.optString("isCart"));
                    entity.setIsFavorite(viewspotJSONObject.optString("isFavorite"));
                    entity.setTips(viewspotJSONObject.optString("tips"));
                    entity.setUrl(viewspotJSONObject.optString("url"));

                    viewSpotEntityList.add(entity);
                }
                // For a batch the target is size minus one: with four trips, replies raise count
                // from 1 to 2 and then 3, and the reply that finds count at 3 posts and resets. A
                // single request posts at once.
                if (isAll) {
                    if (count != tripList.size() - 1) {
                        count++;
                    } else {
                        Message.obtain(mHandler, Constant.LINE_REF_GET_WATCH_LIST_DATA_SUCCESS).sendToTarget();
                        count = 1;
                    }
                } else {
                    Message.obtain(mHandler, Constant.LINE_REF_GET_WATCH_LIST_DATA_SUCCESS).sendToTarget();
                    count = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    //获取观赏列表中详情信息
    public void getWatchData(String watchUrl, Map<String, String> params) {
        VolleyRequest.getInstance().requestPostInfo(watchUrl, params, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                onOperData(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    //处理观赏的数据信息
    private void onOperData(String dataContent) {
        // A fresh entity is built per reply and sent as the message payload; it is not stored in
        // the module.
        WatchEntity entity = new WatchEntity();
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            entity.setAddr(jsonObject.optString("addr"));
            entity.setGeo(jsonObject.optString("geo"));
            entity.setDesc(jsonObject.optString("desc"));
            entity.setTips(jsonObject.optString("tips"));
            entity.setName(jsonObject.optString("name"));
            // images is required via getJSONArray; if it is missing, the fields after it are not
            // set and no message is posted.
            JSONArray images = jsonObject.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                entity.getImages().setImage(images.getJSONObject(i).optString("image"));
                entity.getImages().setTitle(images.getJSONObject(i).optString("title"));
            }

            entity.setCode(jsonObject.optString("code"));
            entity.setIsCart(jsonObject.optString("isCart"));
            entity.setIsFavorite(jsonObject.optString("isFavorite"));
            entity.setIsPraise(jsonObject.optString("isPraise"));
            entity.setMessage(jsonObject.optString("message"));
            entity.setSeason(jsonObject.optString("season"));
            entity.setUrl(jsonObject.optString("url"));

            Message.obtain(mHandler, Constant.LINE_REF_GET_WATCH_DATA_SUCCESS, entity).sendToTarget();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public String getIndexUrl() {
        return indexUrl;
    }

    public List<TripEntity> getTripList() {
        return tripList;
    }

    /**
     * Replaces the list that getTrip appends to and that the batch counters compare against.
     */
    public void setTripList(List<TripEntity> tripList) {
        this.tripList = tripList;
    }

    public List<ViewSpotEntity> getViewSpotEntityList() {
        return viewSpotEntityList;
    }

    public List<FoodEntity> getFoodEntityList() {
        return foodEntityList;
    }

    /**
     * Uses the same empty-then-null pattern as the other clear methods; the next food or shopping
     * reply creates a new list.
     */
    public void setFoodEntityListClear() {
        if (foodEntityList != null) {
            foodEntityList.clear();
            foodEntityList = null;
        }
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public List<ExtrasEntity> getExtraList() {
        return entityList;
    }

    public List<HotelEntity> getHotelEntityList() {
        return hotelEntityList;
    }

    public void clearViewSpotEntityList() {
        if (viewSpotEntityList != null) {
            viewSpotEntityList.clear();
            viewSpotEntityList = null;
        }
    }

    public void clearPathWayList() {
        if (pathWayEntityList != null) {
            pathWayEntityList.clear();
            pathWayEntityList = null;
        }
    }

    public void getStopPlaceForServer(String urlParams) {
        // Uses a GET with the parameters already in the url string, unlike the other requests,
        // which POST a map.
        VolleyRequest.getInstance().requestGetInfo(urlParams, new VolleyRequest.VolleyRequestCallback() {
            @Override
            public void onSuccess(String dataContent) {
                Log.d(TAG, "onSuccess: dataContent" + dataContent);
                onOperStopPlaceData(dataContent);
            }

            @Override
            public void onFailure(int errorCode, String errContent) {
                sendTimeOutMsg();
            }
        });
    }

    private void onOperStopPlaceData(String dataContent) {
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            // Only a reply whose code is "0" and whose message matches the fixed success text
            // becomes an entity; any other reply is ignored without a message.
            if (jsonObject.optString("code").equals("0") && jsonObject.optString("message").equals("查询停车发呆地详情成功")) {
                StopPlaceEntity stopPlaceEntity = new StopPlaceEntity();
                stopPlaceEntity.setAddr(jsonObject.optString("addr"));
                stopPlaceEntity.setDesc(jsonObject.optString("desc"));
                stopPlaceEntity.setGeo(jsonObject.optString("geo"));
                stopPlaceEntity.setReason(jsonObject.optString("reason"));
                stopPlaceEntity.setWay(jsonObject.optString("way"));
                stopPlaceEntity.setTime(jsonObject.optString("time"));
                stopPlaceEntity.setAddr(jsonObject.optString("addr"));
                JSONArray images = jsonObject.optJSONArray("images");
                // Only the first image is used; with no images array, or an empty one, the image
                // is set to an empty string.
                JSONObject image = images == null ? null : images.optJSONObject(0);
                stopPlaceEntity.setImage(image == null ? "" : image.optString("image"));
                Message.obtain(mHandler, Constant.USER_REF_GET_STOP_PLACE_SUCCESS, stopPlaceEntity).sendToTarget();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
