/*
 * Supplies the list shown on the "more" destination screen. initData fills it synchronously from
 * DestinationModule when clazz is "1". onUpdateUI replaces it with LineModule's food list when a
 * food-data success message arrives. Both paths hand the current list to
 * IDestinationMoreView.notifyDataSetChanged, and failure and timeout messages become a no-data
 * call or a timeout toast.
 */
package com.fennevex.ldriver.presenter.destiantion;

import android.content.Context;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IDestinationMoreProxy;
import com.fennevex.ldriver.listener.view.destiantion.IDestinationMoreView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.DestinationModule;
import com.fennevex.ldriver.module.LineModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地更多
 */
public class DestinationMorePresenter extends BasePresenter implements IDestinationMoreProxy {

    /**
     * The last list pushed to the view, shared by initData and the food-data success message;
     * whichever ran last wins.
     */
    private List<FoodEntity> moreDataList;
    private IDestinationMoreView iDestinationMoreView;
    private Context mContext;

    public DestinationMorePresenter(Context context, IDestinationMoreView iDestinationMoreView) {
        super(context);
        this.mContext = context;
        this.iDestinationMoreView = iDestinationMoreView;
    }

    /**
     * clazz must not be null, since equals is called on it. For any value other than "1" the list
     * is left as it was, possibly null, and still passed to the view.
     */
    public void initData(int food,String clazz) {
        if(clazz.equals("1")) {
            moreDataList = DestinationModule.getInstance().getMoreData(food);
        }else if(clazz.equals("2")){
        }
        iDestinationMoreView.notifyDataSetChanged(moreDataList);
    }

    @Override
    public void updateData(Object entity) {

    }

    @Override
    protected List<BaseModule> getRefHandles() {
        // Three singletons are registered here, and onUpdateUI reads its food results back from
        // LineModule.
        List<BaseModule> handles = new ArrayList<BaseModule>();
        handles.add(ComprehensiveModule.getInstance());
        handles.add(DestinationModule.getInstance());
        handles.add(LineModule.getInstance());
        return handles;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        switch (Msg.what) {
            case Constant.LINE_REF_GET_FOOD_DATA_SUCCESS:
                moreDataList = LineModule.getInstance().getFoodEntityList();
                iDestinationMoreView.notifyDataSetChanged(moreDataList);
                break;
            case Constant.BASE_GETDATA_TIME_OUT:
                iDestinationMoreView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.LINE_REF_GET_FOOD_DATA_FAILD:
                iDestinationMoreView.noData();
                break;
        }
    }
}
