/*
 * Lists music entries fetched through a proxied MusicListPresenter and highlights the entry whose
 * index GetDisplayDataModule reports as playing. initProxy shows a progress dialog and requests
 * the list. showList stores the list, fills the adapter and marks the play index, and refList
 * marks it again later. Tapping an entry moves MusicModule's player to that index, starts playback
 * and records the entry and index in GetDisplayDataModule, which is where the highlight is read
 * back from.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.MyMediaPlayer;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MusicListAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IMusicListProxy;
import com.fennevex.ldriver.listener.view.IMusicListView;
import com.fennevex.ldriver.model.gson.MusicListEntity;
import com.fennevex.ldriver.module.GetDisplayDataModule;
import com.fennevex.ldriver.module.MusicModule;
import com.fennevex.ldriver.presenter.MusicListPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

import java.util.List;

public class MusicListActivity extends BaseActivity implements IMusicListView, View.OnClickListener, AdapterView.OnItemClickListener {


    @Bind(R.id.lv_music_list)
    ListView mLvMusicList;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    private MusicListAdapter mAdapter;
    private IMusicListProxy mProxy;
    private MusicListPresenter mPresenter;

    @Override
    public void init() {
        mTvTitle.setText(R.string.title_music_list);
        mBtnBack.setOnClickListener(this);
        mLvMusicList.setOnItemClickListener(this);
        player = GetDisplayDataModule.getInstance().getPlayer();
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        mPresenter = new MusicListPresenter(this, this);
        mProxy = (IMusicListProxy) new ModifyInternetProxy(mPresenter).bind();
        ShowAlterProgressDialog(this);
        mProxy.getMusicList();
        return mPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_music_list;
    }

    private MyMediaPlayer player;
    private static final String TAG = MusicListActivity.class.getSimpleName();
    private List<MusicListEntity> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showList(List<MusicListEntity> list) {
        DismissProgressDialog();
        // mList is kept so onItemClick can map a tapped position back to its entry.
        mList = list;
        // An existing adapter is attached again and refreshed with the new data; otherwise one is
        // created and attached. Either way, the highlighted row is then set from the shared play
        // index.
        if (mAdapter != null) {
            mAdapter.setData(list);
            mLvMusicList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MusicListAdapter(this);
            mAdapter.setData(list);
            mLvMusicList.setAdapter(mAdapter);
        }
        mAdapter.setSelection(GetDisplayDataModule.getInstance().getPlayIndex());
    }

    @Override
    public void refList() {
        // Does nothing until showList has created the adapter, so a refresh that arrives before
        // the list loads is dropped.
        if (mAdapter != null) {
            mAdapter.setSelection(GetDisplayDataModule.getInstance().getPlayIndex());
        }
    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // Unlike dismissDialog, this leaves the progress dialog showing.
        ToastFactory.getToast(getApplicationContext(), message).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
        if (mAdapter != null) {
            // The row is highlighted at once, before the shared play index is updated below. The
            // same position serves as the player's item index and as the index into mList, so it
            // must be valid for both.
            mAdapter.setSelection(position);
        }
        MusicModule.getInstance().getPlayer().seekToDefaultPosition(position);
        MusicModule.getInstance().getPlayer().setPlayWhenReady(true);
        GetDisplayDataModule.getInstance().setPlayInfo(mList.get(position));
        GetDisplayDataModule.getInstance().setPlayIndex(position);
    }
}
