/*
 * Shows a menu of seven collection categories plus a back button. init registers the activity as
 * the click listener for all eight views. onClick maps each icon to a Constant.Type category, and
 * goToOwnDestination opens MyLineActivity with it, while back finishes the screen. There is no
 * presenter, so initProxy returns null.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.model.config.Constant;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_collection_destination)
    ImageView mIvCollectionDestination;
    @Bind(R.id.iv_collection_line)
    ImageView mIvCollectionLine;
    @Bind(R.id.iv_collection_own_point)
    ImageView mIvCollectionOwnPoint;
    @Bind(R.id.iv_collection_photos)
    ImageView mIvCollectionPhotos;
    @Bind(R.id.iv_collection_camp)
    ImageView  mIvCollectionCamp;
    @Bind(R.id.iv_collection_parking)
    ImageView mIvCollectionParking;
    @Bind(R.id.iv_collection_gd_point)
    ImageView mIvCollectionGdPoint;
    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    /**
     * This screen makes no requests; it only starts MyLineActivity, so there is no presenter to
     * return.
     */
    @Override
    protected BasePresenter initProxy() {
        return null;
    }

    @Override
    public void init() {
        mTvTitle.setText(getString(R.string.title_collection));
        mBtnBack.setOnClickListener(this);
        mIvCollectionDestination.setOnClickListener(this);
        mIvCollectionLine.setOnClickListener(this);
        mIvCollectionOwnPoint.setOnClickListener(this);
        mIvCollectionPhotos.setOnClickListener(this);
        mIvCollectionCamp.setOnClickListener(this);
        mIvCollectionParking.setOnClickListener(this);
        mIvCollectionGdPoint.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch except back goes through goToOwnDestination, and the branches differ only
        // in the category constant they pass.
        switch (v.getId()) {
            case R.id.iv_collection_destination:
                goToOwnDestination(Constant.Type.COLLECTION_DESTINATION);
                break;
            case R.id.iv_collection_line:
                goToOwnDestination(Constant.Type.COLLECTION_LINE);
                break;
            case R.id.iv_collection_own_point:
                goToOwnDestination(Constant.Type.COLLECTION_OWN_POINT);
                break;
            case R.id.iv_collection_gd_point:
                goToOwnDestination(Constant.Type.COLLECTION_GD);
                break;

            case R.id.iv_collection_photos:
                goToOwnDestination(Constant.Type.COLLECTION_PHOTOS);
                break;
            case R.id.iv_collection_camp:
                goToOwnDestination(Constant.Type.COLLECTION_CAMP);
                break;
            case R.id.iv_collection_parking:
                goToOwnDestination(Constant.Type.COLLECTION_PARKING);
                break;
            case R.id.btn_back:
                // Back closes this screen without setting a result.
                finish();
                break;
        }
    }
    
    /**
     * Every launch sends type = Constant.Type.COLLECTION, so MyLineActivity can tell the
     * categories apart only through the int in type_name.
     */
    private void goToOwnDestination(int type_name) {
        Intent intent = new Intent();
        intent.putExtra("type", Constant.Type.COLLECTION);
        intent.putExtra("type_name", type_name);
        intent.setClass(this,MyLineActivity.class);
        // The activity is started with startActivity, not for a result, so nothing comes back here
        // when MyLineActivity finishes.
        startActivity(intent);
    }
}
