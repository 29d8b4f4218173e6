/*
 * Fills a catalogue screen for a destination, a line, the hotels of a line's trips, or a user's
 * own line. initData passes a type code to initExtraList. For some codes it shows data already
 * held in DestinationModule or LineModule; for others it starts requests through LineModule or
 * UserModule, whose results come back as messages to onUpdateUI. Header images load through
 * ImageLoader with one shared options object and a nested listener that fades each image in on its
 * first display.
 */
package com.fennevex.ldriver.presenter.destiantion;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IDestinationProxy;
import com.fennevex.ldriver.listener.view.destiantion.IExtraView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.MyLineEntity;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.MyLine.SummaryEntity;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;
import com.fennevex.ldriver.model.params.destination.ExtrasEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.DestinationModule;
import com.fennevex.ldriver.module.LineModule;
import com.fennevex.ldriver.module.UserModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 目的地目录
 */
public class ExtraPresenter extends BasePresenter implements IDestinationProxy {
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context mContext;
    private ImageView mImg;
    private IExtraView iextraView;
    private String mType;
    /**
     * Line id for the user-line request, set by the constructor and replaceable through setLid
     * before getMyLine runs.
     */
    private String mMylid;

    public ExtraPresenter(Context context, IExtraView iextraView,ImageView imageView,String type,String lid) {
        super(context);
        this.mContext = context;
        this.mImg = imageView;
        this.iextraView = iextraView;
        this.mType = type;
        this.mMylid = lid;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.picture_no_big)								//加载图片时的图片
                .showImageOnFail(R.drawable.picture_no_big)			//加载失败时的图片
                .cacheInMemory(true)											//下载后的图片是否缓存到内存
                .cacheOnDisk(true)											    //下载后的图片是否缓存到SD卡
                .considerExifParams(true)
                .build();											    		//创建配置过得DisplayImageOption对象
    }
    /**
     * Final and assigned in the constructor, where it gets one placeholder for loading and
     * failure, plus memory and disk caching.
     */
    private final DisplayImageOptions options;

    //目的地详情信息目录
    @Override
    public void initData(String type) {
        initExtraList(type);
    }

    @Override
    public void getDestinationData(String lid, String type) {

    }

    @Override
    public void goToExtra() {

    }

    @Override
    public void goToDestinationMore(int food) {

    }

    @Override
    public void goToCommentInfo() {

    }

    @Override
    public void goToLine() {

    }

    @Override
    public void goToMap() {

    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> handles = new ArrayList<BaseModule>();
        handles.add(ComprehensiveModule.getInstance());
        handles.add(DestinationModule.getInstance());
        handles.add(LineModule.getInstance());
        handles.add(UserModule.getInstance());
        return handles;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        switch (Msg.what) {
            // Each success hands the view the full hotel list currently held by LineModule.
            case Constant.LINE_REF_GET_HOTEL_DATA_SUCCESS:
                iextraView.notifyHotel(LineModule.getInstance().getHotelEntityList());
                break;
            case Constant.BASE_GETDATA_TIME_OUT:
                iextraView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.USER_REF_GET_USER_LINE_DETAIL_SUCCESS:
                showMyLine();
                break;
            case Constant.USER_REF_GET_USER_LINE_DETAIL_FAILD:
                // The failure text is a fixed literal rather than a string resource.
                ToastFactory.getToast(mContext, "线路ID不正确").show();
                break;

        }
    }

    public void initExtraList(String type) {
        // Codes: "1" destination extras, "2" line extras, "6" hotels per trip, "9" the user's line
        // by id. Any other value does nothing, and a null type throws.
        if(type.equals("1")){
            this.showDestination();
        }else if(type.equals("2")){
            this.showLine();
        }else if(type.equals("6")){
            this.showHotel();
        }else if(type.equals("9")){
            this.getMyLine();
        }
    }

    private void showMyLine() {
        MyLineEntity myLineEntity = UserModule.getInstance().getMyLineEntity();
        // A null entity means nothing is shown; otherwise the summary image goes to the header and
        // the view-spot list, when present, goes to the view.
        if(myLineEntity!=null) {
            SummaryEntity summaryEntity = myLineEntity.getSummaryEntity();
            myLineEntity.getTravelEntity();
            List<ViewSpotEntity> viewSpotEntity = myLineEntity.getViewSpotEntity();
            ImageLoader.getInstance().displayImage(summaryEntity.getImage(), mImg, options, animateFirstListener);
            if(viewSpotEntity!=null){
                iextraView.notifyMyLine(viewSpotEntity);
            }
        }
    }

    private void getMyLine() {
        String mylines_url =  mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_line_detail);
        // The id is appended as a query fragment; for example, mMylid "42" gives the two resource
        // strings followed by "&lid=42".
        String lidParam = "&lid="+mMylid;
        String urlParams = mylines_url+lidParam;
        UserModule.getInstance().getMyLineDetail(urlParams);
    }

    private void showHotel() {
        // The list is emptied first. Then one request per trip carries the module's lid and that
        // trip's tripid, tagged HOTEL with the trip name, and onUpdateUI shows the list on each
        // LINE_REF_GET_HOTEL_DATA_SUCCESS.
        LineModule.getInstance().clearHotelEntityList();
        List<TripEntity> tripList = LineModule.getInstance().getTripList();
        String get_trip_url =  mContext.getString(R.string.base_api) + mContext.getString(R.string.trip_url);
        // With no trip list, no request is sent and the view gets no update.
        if(tripList!=null){
            for(int i= 0;i<tripList.size();i++) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lid", LineModule.getInstance().getLid());
                params.put("tripid", tripList.get(i).getTpipid());
                LineModule.getInstance().getTripForServer(true, get_trip_url, params, Constant.Type.HOTEL, tripList.get(i).getTpipname());
            }
        }
    }

    private void showLine() {
        // No request is made here: the image URL and the extras both come from what LineModule
        // already holds.
        String url = LineModule.getInstance().getIndexUrl();
        ImageLoader.getInstance().displayImage(url, mImg, options, animateFirstListener);
        iextraView.notify(LineModule.getInstance().getExtraList());

    }

    private void showDestination() {
        // Same as showLine, but using DestinationModule's index image and extras.
        ImageLoader.getInstance().displayImage(DestinationModule.getInstance().getIndexUrl(), mImg, options, animateFirstListener);
        List<ExtrasEntity>extrasEntityList = DestinationModule.getInstance().getExtrasData();
        iextraView.notify(extrasEntityList);

    }


    public void setLid(String lid) {
        this.mMylid = lid;
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. The URI list is
     * static and synchronized, so it is shared across all instances and threads for the life of
     * the process, and it only grows.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means there is nothing to animate, and the URI is not recorded.
            if (loadedImage != null) {
                // The cast assumes the listener is only attached to ImageView targets, as in every
                // displayImage call in this class.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
