/*
 * Backs the message screen: it fetches the user's conversation list, opens a conversation, and
 * hands line and path data to the view. Requests go out through UserModule and LineModule. Their
 * completion Messages reach onUpdateUI, which first dismisses the view's dialog and then reads the
 * stored results back from the same module. getMessageData must succeed before getMessageListData,
 * because the latter indexes the list that showMessage stored. Opening a conversation takes two
 * steps: getMessageListData saves the partner's nickname in otherName, and the list-loaded Message
 * starts MessageDetailsActivity with it.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.activity.LineActivity;
import com.fennevex.ldriver.activity.MessageDetailsActivity;
import com.fennevex.ldriver.activity.destination.DestinationActivity;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMessageProxy;
import com.fennevex.ldriver.listener.view.INotifyDataSetChangedView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.MessageEntity;
import com.fennevex.ldriver.model.gson.MessageListEntity;
import com.fennevex.ldriver.model.gson.User;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.LineTrip.PathWayEntity;
import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.DestinationModule;
import com.fennevex.ldriver.module.LineModule;
import com.fennevex.ldriver.module.UserModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息界面Presenter层
 */
public class IMessagePresenter extends BasePresenter implements IMessageProxy {
    private Context mContext;
    private INotifyDataSetChangedView iNotifyDataSetChangedView;
    /**
     * Set only by showMessage, so it is null until the message list has loaded.
     */
    private List<MessageEntity> messageEntityList;
    /**
     * Nickname of the most recently chosen conversation partner, passed to the details screen.
     */
    private String otherName = null;

    public IMessagePresenter(Context _context, INotifyDataSetChangedView _iNotifyDataSetChangedView) {
        super(_context);
        this.mContext = _context;
        this.iNotifyDataSetChangedView = _iNotifyDataSetChangedView;
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<>();
        modules.add(UserModule.getInstance());
        modules.add(ComprehensiveModule.getInstance());
        modules.add(LineModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        // Every Message dismisses the dialog first, including codes the switch does not handle.
        iNotifyDataSetChangedView.dismissDialog();
        switch (Msg.what) {
            //超时
            case Constant.BASE_GETDATA_TIME_OUT:
                iNotifyDataSetChangedView.showToast(mContext.getString(R.string.net_timeout));
                break;
            //获取消息列表成功
            case Constant.USER_REF_GET_MESSAGE_SUCCESS:
                showMessage();
                break;
            // An empty conversation opens the details screen just as one with data does.
            case Constant.USER_REF_GET_MESSAGE_LIST_SUCCESS:
            case Constant.USER_REF_GET_MESSAGE_LIST_NO_DATA:
                iNotifyDataSetChangedView.dismissDialog();
                showMessageList();
                break;
            case Constant.LINE_REF_GET_PATH_WAY_SUCCESS:
                showPathWayList();
                break;
            //获取消息列表失败
            case Constant.USER_REF_GET_MESSAGE_LIST_FAILD:
                iNotifyDataSetChangedView.showToast(mContext.getString(R.string.get_message_list_faild));
                break;
            //获取消息失败
            case Constant.USER_REF_GET_MESSAGE_FAILD:
                iNotifyDataSetChangedView.showToast(mContext.getString(R.string.get_message_faild));
                break;
            default:
                break;
        }
    }

    private void showPathWayList() {
        List<PathWayEntity> pathWayEntityList = LineModule.getInstance().getPathWayEntityList();
        // When the module holds no list, nothing reaches the view.
        if (pathWayEntityList != null) {
            iNotifyDataSetChangedView.notifyPathWay(pathWayEntityList);
        }
    }

    private void showMessageList() {
        goToUserMessage();
    }

    private void goToUserMessage() {
        Intent intent = new Intent();
        // otherName stays null if no conversation was chosen through getMessageListData.
        intent.putExtra("nickname", otherName);

        intent.setClass(mContext, MessageDetailsActivity.class);
        mContext.startActivity(intent);
    }

    private void goToAdminMessage(MessageListEntity messageEntity) {
    }

    private void showMessage() {
        // Kept so that getMessageListData can map a tapped position to a conversation.
        messageEntityList = UserModule.getInstance().getMessageEntityList();
        iNotifyDataSetChangedView.notifyDataSetChanged(messageEntityList);
    }

    /**
     * 获取消息列表
     */
    @Override
    public void getMessageData() {
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_message);
        User user = UserModule.getInstance().getUser();
        // The uid is appended with &, so get_user_message must already contain a query part.
        // getUser must return a non-null user.
        String uid = "&uid=" + user.getUid();
        url = url + uid;
        UserModule.getInstance().getUserMessage(url);
    }

    /**
     * @param position 获取会话列表
     */
    @Override
    public void getMessageListData(int position) {
        // position indexes the list from the last showMessage; a position out of range throws
        // IndexOutOfBoundsException. For example, position 2 takes the third conversation's
        // nickname, talk_id and to_uid.
        otherName = messageEntityList.get(position).getTo_user_nickname();
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_user_talk_message_list);
        User user = UserModule.getInstance().getUser();
        String uid = "&uid=" + user.getUid();
        String talk_id = "&talk_id=" + messageEntityList.get(position).getTalk_id();
        String to_uid = "&to_uid=" + messageEntityList.get(position).getTo_uid();
        url = url + uid + talk_id + to_uid;
        UserModule.getInstance().getUserMessageList(url);
    }

    /**
     * 获取线路列表
     */
    @Override
    public void getLineData() {
        List<LineAndDestinationDatas> dLine = DestinationModule.getInstance().getDLine();
        if (dLine != null) {
            iNotifyDataSetChangedView.notifyLine(dLine);
        }
    }

    @Override
    public void goToLine(String lid, String title) {
        Intent intent = new Intent();
        intent.putExtra("lid", lid);
        intent.putExtra("title", title);
        intent.setClass(mContext, LineActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void getLineDestination() {
        List<TripEntity> tripList = LineModule.getInstance().getTripList();
        // A leading trip whose id is "all" is removed from the list returned by LineModule, so it
        // is never requested. The path-way list is cleared before any request is sent.
        if (tripList != null && !tripList.isEmpty() && tripList.get(0).getTpipid().equals("all")) {
            tripList.remove(0);
        }
        LineModule.getInstance().clearPathWayList();
        String url = mContext.getString(R.string.base_api) + mContext.getString(R.string.trip_url);
        if (tripList != null) {
            // Sends one request per remaining trip, each with the module's current lid and that
            // trip's id, typed MDD and labelled with the trip's name. For example, trips all, t1
            // and t2 yield two requests, for t1 and t2.
            for (int i = 0; i < tripList.size(); i++) {
                Map<String, String> params = new HashMap<>();
                params.put("lid", LineModule.getInstance().getLid());
                params.put("tripid", tripList.get(i).getTpipid());
                LineModule.getInstance().getTripForServer(true, url, params, Constant.Type.MDD, tripList.get(i).getTpipname());
            }
        }
    }

    @Override
    public void getMDD(String cid, String cname) {
        Intent intent = new Intent();
        // The city id and name travel under the lid and title keys, the same keys goToLine uses.
        intent.putExtra("lid", cid);
        intent.putExtra("title", cname);
        intent.setClass(mContext, DestinationActivity.class);
        mContext.startActivity(intent);
    }
}
