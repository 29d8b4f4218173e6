/*
 * Shows message entries held by UserModule in a list, titled with the intent's "nickname" extra
 * when that extra is non-empty. No presenter is created. init reads the stored list once and fills
 * a lazily created adapter, and the back button closes the screen.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.MyMessageDetailsAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.model.gson.MessageListEntity;
import com.fennevex.ldriver.module.UserModule;

import java.util.List;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.message_list)
    ListView mMessageList;
    private MyMessageDetailsAdapter mAdapter;
    private List<MessageListEntity> messageListEntityList;

    @Override
    public void init() {
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            mTvTitle.setText(nickname);
        }
        mBtnBack.setOnClickListener(this);
        // The entries come from the UserModule singleton rather than the intent; if it returns
        // null, the list is left empty and no adapter is set.
        messageListEntityList = UserModule.getInstance().getMessageListEntityList();

        if (messageListEntityList != null) {
            if (mAdapter != null) {
                mAdapter.setData(messageListEntityList);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new MyMessageDetailsAdapter(this);
                mAdapter.setData(messageListEntityList);
                mMessageList.setAdapter(mAdapter);
            }
            // Passes the entry count, which is one past the last index, to move the list toward
            // its end; for example, 10 entries pass 10 while the last index is 9.
            mMessageList.setSelection(messageListEntityList.size());
        }
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        return null;
    }


    @Override
    public int getLayout() {
        // Reuses the same layout as MessageActivity, so the three ids bound for MessageActivity
        // are found here as well.
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

}
