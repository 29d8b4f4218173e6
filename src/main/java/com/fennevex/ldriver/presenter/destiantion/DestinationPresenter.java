/*
 * Drives the destination detail screen: it requests destination data by line id and type, shows
 * the returned image, and starts the screens reached from there. getDestinationData posts the
 * request through DestinationModule. onUpdateUI handles the image success, failure and timeout
 * messages by loading the image, closing the view's dialog and toggling the icon row. Each
 * navigation method builds an explicit Intent with extras, and goToCommentInfo and goToMap read
 * the current line id back from DestinationModule.
 */
package com.fennevex.ldriver.presenter.destiantion;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.CommentActivity;
import com.fennevex.ldriver.activity.ExtraActivity;
import com.fennevex.ldriver.activity.Map2Activity;
import com.fennevex.ldriver.activity.MessageActivity;
import com.fennevex.ldriver.activity.destination.DestinationMoreActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IDestinationProxy;
import com.fennevex.ldriver.listener.view.destiantion.IDestinationView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.DestinationModule;
import com.fennevex.ldriver.module.LineModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目的地信息
 */
public class DestinationPresenter extends BasePresenter implements IDestinationProxy {

    /**
     * Built once in the constructor: the same placeholder drawable shows while loading and on
     * failure, and loaded images are cached in memory and on disk.
     */
    private final DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private IDestinationView mIDestinationView;
    private Context mContext;
    private ImageView mImg;
    /**
     * Icon row, revealed once an image URL arrives and hidden on timeout.
     */
    private final LinearLayout mIconLayout;

    public DestinationPresenter(Context context, IDestinationView destinationView, ImageView imageView,LinearLayout iconLayout) {
        super(context);
        this.mContext = context;
        this.mImg = imageView;
        this.mIconLayout = iconLayout;
        this.mIDestinationView = destinationView;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.picture_no_big)								//加载图片时的图片
                .showImageOnFail(R.drawable.picture_no_big)			//加载失败时的图片
                .cacheInMemory(true)											//下载后的图片是否缓存到内存
                .cacheOnDisk(true)											    //下载后的图片是否缓存到SD卡
                .considerExifParams(true)
                .build();											    		//创建配置过得DisplayImageOption对象
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> handles = new ArrayList<BaseModule>();
        handles.add(ComprehensiveModule.getInstance());
        handles.add(DestinationModule.getInstance());
        return handles;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        switch (Msg.what) {
            case Constant.DESTINATION_REF_GET_IMG_SUCCESS:
                // The message object carries the image URL as a String.
                ImageLoader.getInstance().displayImage((String)Msg.obj, mImg, options, animateFirstListener);

                // The dialog is closed and the icon row shown only when a URL came with the
                // message.
                if(null!=Msg.obj) {
                mIDestinationView.dismissDialog();
                mIconLayout.setVisibility(View.VISIBLE);
                }
                break;
            case Constant.DESTINATION_REF_GET_IMG_FAILD:
                mIDestinationView.dismissDialog();
                break;
            case Constant.BASE_GETDATA_TIME_OUT:
                // INVISIBLE hides the row but keeps its space in the layout.
                mIconLayout.setVisibility(View.INVISIBLE);
                mIDestinationView.dismissDialog();
                mIDestinationView.showToast(mContext.getString(R.string.net_timeout));
                break;
        }
    }

    @Override
    public void getDestinationData(String lid,String lType) {
        getDestinationDataForServer(lid,lType);
    }

    public void getDestinationDataForServer(String lid,String lType) {
        Map<String, String> params = new HashMap<String, String>();
        // The endpoint is base_api followed by destination_url from string resources, and lid and
        // ltype go along as request parameters.
        String get_destination_url = mContext.getString(R.string.base_api) +	mContext.getString(R.string.destination_url);
        params.put("lid", lid);
        params.put("ltype", lType);
        DestinationModule.getInstance().getDestinationForServer(get_destination_url, params);
    }



    @Override
    public void initData(String type) {

    }

    @Override
    public void goToExtra() {
        Intent modeIntent = new Intent();
        // Type "1" is the value ExtraPresenter.initExtraList maps to the destination extras list.
        modeIntent.putExtra("type","1");
        modeIntent.setClass(mContext,ExtraActivity.class);
        mContext.startActivity(modeIntent);
    }

    @Override
    public void goToDestinationMore(int food) {
        Intent mIntent = new Intent();
        // The food id travels as an int under "type", with clazz "1", the value for which
        // DestinationMorePresenter.initData loads DestinationModule's data.
        mIntent.putExtra("type",food);
        mIntent.putExtra("clazz","1");
        mIntent.setClass(mContext,DestinationMoreActivity.class);
        mContext.startActivity(mIntent);
    }
    @Override
    public void goToCommentInfo() {
        Intent mIntent = new Intent();
        mIntent.putExtra("type","2");
        // The line id comes from DestinationModule's current index lid rather than from an
        // argument.
        mIntent.putExtra("lid", DestinationModule.getInstance().getIndexLid());
        mIntent.setClass(mContext,CommentActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public void goToLine() {
        Intent modeIntent = new Intent();
        modeIntent.putExtra("line","line");
        // The key here is "Type" with a capital T, distinct from the "type" key used by the other
        // intents.
        modeIntent.putExtra("Type","2");
        modeIntent.setClass(mContext,MessageActivity.class);
        mContext.startActivity(modeIntent);
    }

    @Override
    public void goToMap() {
        // The LineModule view-spot list is emptied before the map screen opens with type "1" and
        // the current destination lid.
        LineModule.getInstance().clearViewSpotEntityList();
        Intent modeIntent = new Intent();
        modeIntent.putExtra("type","1");
        modeIntent.putExtra("lid", DestinationModule.getInstance().getIndexLid());
        modeIntent.setClass(mContext,Map2Activity.class);
        mContext.startActivity(modeIntent);
    }

}
