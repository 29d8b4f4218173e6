/*
 * Loads the comments for one row. getCommentInfo forwards to getToComment, which builds the URL
 * from two string resources and has CommentInfoModule post row_id and type to it. onUpdateUI then
 * handles the module's reply: it shows the module's comment list, a no-data state or a timeout
 * toast.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.os.Message;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ICommentProxy;
import com.fennevex.ldriver.listener.view.ICommentView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.params.DataListEntity;
import com.fennevex.ldriver.module.CommentInfoModule;
import com.fennevex.ldriver.module.ComprehensiveModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentInfoPresenter extends BasePresenter implements ICommentProxy{

    private ICommentView iCommentView;
    private Context mContext;
    public CommentInfoPresenter(Context _context, ICommentView _icommentview) {
        super(_context);
        this.mContext = _context;
        iCommentView = _icommentview;
    }

    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<>();
        modules.add(ComprehensiveModule.getInstance());
        modules.add(CommentInfoModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message msg) {
        // The dialog is dismissed before the switch, so any message, even a code ignored below,
        // closes it.
        iCommentView.dismissDialog();
        switch (msg.what){
            case Constant.COMMENTINFO_REF_GET_INFO_SUCCESS:
                //返回评论数据
                showData();
                break;

            case Constant.COMMENTINFO_REF_GET_INFO_SUCCESS_NO_DATA://无评论
                iCommentView.noData();
                break;

            case Constant.BASE_GETDATA_TIME_OUT:
                iCommentView.showToast(mContext.getString(R.string.net_timeout));
                break;

            default:
                break;
        }
    }

    private void showData(){
        // Reads the list the module holds at the time the message is handled, not data carried in
        // the message.
        List<DataListEntity> list = CommentInfoModule.getInstance().getCommentInfoList();
        iCommentView.notifyDataSetChanged(list);
    }
    /**
     * A null lid returns without a request, so no later message comes from this call; a null type
     * is still put into the map as it is.
     */
    public void getToComment(String lid, String type) {
        Map<String, String> params = new HashMap<>();
        String url = mContext.getString(R.string.base_user_api) + mContext.getString(R.string.get_comment_info);
        if(lid != null) {
                params.put("row_id", lid);
                params.put("type", type);
                CommentInfoModule.getInstance().getCommentInfoForServer(url, params);
        }
    }

    @Override
    public void getCommentInfo(String _lid,String _type) {
        getToComment(_lid,_type);
    }
}
