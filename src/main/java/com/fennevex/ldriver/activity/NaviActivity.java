/*
 * Relies on route state already held by the shared AMapNavi instance. initialize centres the map
 * on the target, draws the calculated path and starts GPS guidance. The map view is driven through
 * the activity lifecycle callbacks. Leaving the screen stops navigation and removes the overlay.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.view.RouteOverLay;
import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;

/**
 * 导航界面. MapPresenter opens it with Double extras "lat" and "lon" once AMapNavi has calculated
 * the drive route to that point; this screen draws that route and starts navigating it.
 */
public class NaviActivity extends BaseActivity implements View.OnClickListener {

    private AMapNaviView mNaviView;
    private RouteOverLay mRouteOverLay;

    @Override
    public void init() {
        mNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.navi));
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    protected BasePresenter initProxy() {
        return null;
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        // The navi view must receive onCreate before getMap is used and before the overlay is
        // added.
        mNaviView.onCreate(savedInstanceState);
        // Missing extras fall back to 0, so the camera would centre on 0,0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        ((TextView) findViewById(R.id.tv_target)).setText("目的地: " + lat + "," + lon);
        mNaviView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14));

        AMapNavi aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Draws the path last calculated by the shared AMapNavi, not a path computed from the lat
        // and lon extras.
        mRouteOverLay = new RouteOverLay(mNaviView.getMap(), aMapNavi.getNaviPath());
        mRouteOverLay.addToMap();
        // If startNavi returns false, the route stays drawn, a toast is shown and the screen stays
        // open.
        if (!aMapNavi.startNavi(NaviType.GPS)) {
            ToastFactory.getToast(getApplicationContext(), "路径计算失败请重试").show();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_navi;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Navigation is stopped on the shared instance before the overlay and the view are torn
        // down.
        AMapNavi.getInstance(getApplicationContext()).stopNavi();
        mRouteOverLay.removeFromMap();
        mNaviView.onDestroy();
    }
}
