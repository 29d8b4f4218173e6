/*
 * init reads the photo list from UserModule's stored PhotosDetailsEntity and gives the pager an
 * adapter that builds a zoomable PhotoView for each photo. When a page becomes the current one,
 * the adapter updates the address and time labels and records that page's index. The navigation
 * button uses this index to open MapActivity with the photo's coordinates and address.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.MyJazzyViewPager;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.model.gson.PhotosDetailsEntity;
import com.fennevex.ldriver.module.UserModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import se.emilsjolander.photoview.PhotoView;

/**
 * Full-screen pager over the photos stored in UserModule's PhotosDetailsEntity. The address and
 * time labels and the navigation button refer to the page shown.
 */
public class PhotosDetailsActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.id_viewPager)
    MyJazzyViewPager mIdViewPager;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.btn_location)
    TextView mBtnLocation;
    @Bind(R.id.ll_navi)
    LinearLayout mLlNavi;
    /**
     * Stays null when UserModule holds no entity. The adapter then reports zero pages.
     */
    private List<PhotosDetailsEntity.SummaryEntity.MediasEntity> medias;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    /**
     * Starts at 0, so the navigation button refers to the first photo until the pager reports a
     * current page.
     */
    private int selectPosition = 0;

    @Override
    public void init() {
        // The navigation row and the back button both route to onClick.
        mLlNavi.setOnClickListener(this);

        mBtnBack.setOnClickListener(this);
        mTvTitle.setText("我的照片");
        // Shows pictures_no while a photo loads and when loading fails. Photos are cached in
        // memory and on disk, so paging back and forth does not fetch them again.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no)
                .showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Every callback is empty. The listener only satisfies displayImage's parameter.
        animateFirstListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };

        // The list comes from shared state in UserModule, not from the intent, so that state must
        // be set before this activity opens.
        PhotosDetailsEntity entity = UserModule.getInstance().getPhotosDetailsEntity();
        if( entity!= null ) {
            medias = entity.getSummary().getMedias();
        }

        // Looks up the same id that ButterKnife already bound, and replaces the field with the
        // result.
        mIdViewPager = (MyJazzyViewPager) findViewById(R.id.id_viewPager);

        mIdViewPager.setAdapter(new PagerAdapter()
        {
            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                // Each page's key object is its PhotoView itself, so identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public int getCount()
            {
                return medias == null ? 0 : medias.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object)
            {
                // Removes the PhotoView that instantiateItem added, so only the pages kept by the
                // pager stay attached.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                // A new PhotoView is created for every page the pager instantiates; views are not
                // reused.
                PhotoView view = new PhotoView(container.getContext());
                // The view is added before the image request, so the loader targets a view that is
                // already in the pager.
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(medias.get(position).getImage(), view, options, animateFirstListener);
                // CENTER_INSIDE shows the whole photo and only scales it down, never up.
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                return view;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object)
            {
                // INVISIBLE instead of GONE keeps the address label's space, so the layout does
                // not shift between pages with and without an address.
                if ( TextUtils.isEmpty(medias.get(position).getPic_exif_address())) {
                    mTvAddress.setVisibility(View.INVISIBLE);
                } else {
                    mTvAddress.setVisibility(View.VISIBLE);
                }
                mTvAddress.setText(medias.get(position).getPic_exif_address());
                mTvTime.setText(medias.get(position).getPic_exif_time());
                // selectPosition records the page shown. onClick and goToNavi read the photo at
                // this index.
                selectPosition = position;
            }
        });
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
        // This screen has no presenter; it works only from the stored entity.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_photos_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate so the views exist when the fields are bound.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_navi:
                // photos without a location report zero coordinates
                if(medias != null && !"0.000000,0.000000".equals(medias.get(selectPosition).getGeo())) {
                    goToNavi();
                }
                break;
        }
    }

    private void goToNavi() {
        // Together with the zero-coordinate check in onClick, this means a photo opens the map
        // only if its geo string is non-empty and not all zeros. MapActivity receives the raw geo
        // string and the photo's address as "name".
        if(!TextUtils.isEmpty(medias.get(selectPosition).getGeo())) {
            Intent intent = new Intent();
            intent.setClass(this, MapActivity.class);
            intent.putExtra("geo", medias.get(selectPosition).getGeo());
            intent.putExtra("name", medias.get(selectPosition).getPic_exif_address());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // No extra cleanup is done here.
        super.onDestroy();
    }
}
