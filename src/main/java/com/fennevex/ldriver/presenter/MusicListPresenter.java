/*
 * Backs the music list screen. getMusicList clears GetDisplayDataModule's cached list and requests
 * a new one. onUpdateUI shows the list when it arrives, refreshes the view when the play position
 * changes, and on a timeout closes the dialog and shows a toast.
 */
package com.fennevex.ldriver.presenter;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseModule;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMusicListProxy;
import com.fennevex.ldriver.listener.view.IMusicListView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.model.gson.MusicListEntity;
import com.fennevex.ldriver.module.ComprehensiveModule;
import com.fennevex.ldriver.module.GetDisplayDataModule;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter extends BasePresenter implements IMusicListProxy{
    private static final String TAG = MusicListPresenter.class.getSimpleName();

    private Context mContext;
    private IMusicListView mIMusicListView;
    public MusicListPresenter(Context _context,IMusicListView iMusicListView) {
        super(_context);
        mContext = _context;
        mIMusicListView =iMusicListView;
    }

    /**
     * Only the comprehensive and display-data modules are given to BasePresenter, so the user and
     * music modules listed by MainPresenter are absent here.
     */
    @Override
    protected List<BaseModule> getRefHandles() {
        List<BaseModule> modules = new ArrayList<BaseModule>();
        modules.add(ComprehensiveModule.getInstance());
        modules.add(GetDisplayDataModule.getInstance());
        return modules;
    }

    @Override
    public void onUpdateUI(Message Msg) {
        switch (Msg.what) {
            case Constant.BASE_GETDATA_TIME_OUT:
                mIMusicListView.dismissDialog();
                mIMusicListView.showToast(mContext.getString(R.string.net_timeout));
                break;
            case Constant.REF_GET_MUSIC_LIST_SUCCESS:
                showList();
                break;
            // A play-position change only asks the view to refresh its list; no new data is
            // fetched.
            case Constant.REF_MUSIC_PLAY_POSITION:
                refList();
                break;
            default:
                break;
        }
    }

    private void refList(){
        mIMusicListView.refList();
    }

    /**
     * A null list leaves the view unchanged; an empty list is still passed on.
     */
    private void showList() {
        List<MusicListEntity> list = GetDisplayDataModule.getInstance().getmMusicList();
        if(list!=null){
            mIMusicListView.showList(list);
        }
        Log.d(TAG, "showList() called with: ");
    }

    /**
     * The request matches MainPresenter's; the reply arrives as REF_GET_MUSIC_LIST_SUCCESS and is
     * read by showList.
     */
    @Override
    public void getMusicList() {
        GetDisplayDataModule.getInstance().clearMusicList();
        String url = mContext.getString(R.string.get_music_list);
        GetDisplayDataModule.getInstance().getMusicList(url);
    }
}
