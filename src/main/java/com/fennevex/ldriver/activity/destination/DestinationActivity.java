/*
 * Shows one destination's detail page: a title from the launching intent, a large image and a row
 * of icons that open comments, route, map, extra and per-category screens. initView, run from
 * init, finds the views and registers this activity as their click listener. initProxy then builds
 * a DestinationPresenter around the image view and the icon layout, wraps it in a
 * ModifyInternetProxy, and from then on every request and navigation call goes through that proxy.
 * initData shows a progress dialog and requests the destination by its id, and dismissDialog and
 * showToast carry the outcome back. Because initProxy reads views that initView assigns, init must
 * run before initProxy.
 */
package com.fennevex.ldriver.activity.destination;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevex.common.utils.ToastFactory;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.IDestinationProxy;
import com.fennevex.ldriver.listener.view.destiantion.IDestinationView;
import com.fennevex.ldriver.model.config.Constant;
import com.fennevex.ldriver.presenter.destiantion.DestinationPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;

/**
 * 目的地详细信息界面
 */
public class DestinationActivity extends BaseActivity implements IDestinationView, View.OnClickListener{

    private TextView mTitle;
    private ImageView mBack;
    private ImageView mImg;
    /**
     * Presenter wrapped by ModifyInternetProxy; every request and navigation call in this screen
     * goes through this rather than the presenter directly.
     */
    private IDestinationProxy proxy;
    private DestinationPresenter destinationPresenter;
    private LinearLayout mIconLayout;
    private ImageView mComment;
    private ImageView mLine;
    private ImageView mWatch;
    private ImageView mFood;
    private ImageView mCulture;
    private ImageView mSpecial;
    private ImageView mShop;
    private ImageView mYule;
    private ImageView mExtra;

    @Override
    public void initialize(Bundle savedInstanceState) {
    }

    @Override
    protected BasePresenter initProxy() {
        //初始化presenter和proxy
        destinationPresenter = new DestinationPresenter(this, this, mImg, mIconLayout);
        proxy = (IDestinationProxy) new ModifyInternetProxy(destinationPresenter).bind();
        // initData writes mTitle and calls through proxy, so it must come after the proxy is
        // created on the line above.
        initData();
        return destinationPresenter;
    }

    @Override
    public void init() {
        initView();
    }


    /**
     * A missing "lid" or "title" extra gives null, which is passed on unchanged; the second
     * argument to getDestinationData is an empty string here.
     */
    private void initData() {
        //目的地id
        String lid = getIntent().getStringExtra("lid");
        //目的地标题
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        // The dialog stays up until dismissDialog is called.
        ShowAlterProgressDialog(this);
        //获取目的地信息
        proxy.getDestinationData(lid, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化页面UI
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mImg = (ImageView) findViewById(R.id.iv_big_img);
        mExtra = (ImageView) findViewById(R.id.extra);
        mFood = (ImageView) findViewById(R.id.food);
        mCulture = (ImageView) findViewById(R.id.culture);
        mSpecial = (ImageView) findViewById(R.id.special);
        mShop = (ImageView) findViewById(R.id.shopping);
        mYule = (ImageView) findViewById(R.id.yule);
        mComment = (ImageView) findViewById(R.id.comment);
        mLine = (ImageView) findViewById(R.id.line);
        mWatch = (ImageView) findViewById(R.id.watch);
        mIconLayout = (LinearLayout) findViewById(R.id.ll_icon);

        // Nine icons plus the back button share this activity as listener; onClick tells them
        // apart by view id.
        mComment.setOnClickListener(this);
        mFood.setOnClickListener(this);
        mCulture.setOnClickListener(this);
        mSpecial.setOnClickListener(this);
        mShop.setOnClickListener(this);
        mYule.setOnClickListener(this);
        mExtra.setOnClickListener(this);

        mBack.setOnClickListener(this);
        mLine.setOnClickListener(this);
        mWatch.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_destination;
    }

    @Override
    public void updatePageData() {

    }

    @Override
    public void dismissDialog() {
        DismissProgressDialog();
    }

    @Override
    public void showToast(String string) {
        ToastFactory.getToast(getApplicationContext(), string).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.comment:
                //点击评论图标,跳转评论详细页面
                proxy.goToCommentInfo();
                break;
            case R.id.line:
                //点击路线详细图标,跳转路线详细页面
                proxy.goToLine();
                break;
            case R.id.watch:
                //点击看点图标,跳转地图页面
                proxy.goToMap();
                break;
            // The five category icons open the same kind of list screen and differ only in the
            // Constant.Type value passed along.
            case R.id.food:
                //点击美食图标,跳转美食页面
                proxy.goToDestinationMore(Constant.Type.FOOD);
                break;
            case R.id.culture:
                //点击特色文化图标,跳转特色文化页面
                proxy.goToDestinationMore(Constant.Type.CULTURE);
                break;
            case R.id.special:
                //点击特色图标,跳转特色页面
                proxy.goToDestinationMore(Constant.Type.SPECIAL);
                break;
            case R.id.shopping:
                //点击购物图标,跳转购物页面
                proxy.goToDestinationMore(Constant.Type.SHOP);
                break;
            case R.id.yule:
                //点击休闲娱乐图标,跳转休闲娱乐页面
                proxy.goToDestinationMore(Constant.Type.YULE);
                break;
            case R.id.extra:
                proxy.goToExtra();
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
