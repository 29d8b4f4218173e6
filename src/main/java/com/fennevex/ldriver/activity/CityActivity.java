/*
 * Shows a sticky-header list of cities with an alphabet index bar and lets the user pick one.
 * initProxy creates the presenter and a proxy through ModifyInternetProxy and asks for the list
 * under code "-1". Each reply reaches notify, which stores it and rebuilds the entities, the
 * adapter and the listeners in getData. PAGE tracks depth: 1 is the first list, 2 is the list
 * fetched for a chosen city's code. The "type" extra decides whether a tap returns the chosen name
 * and code to the caller or loads that city's sub-list.
 */
package com.fennevex.ldriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennevex.common.utils.QuickIndexBar;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.adapter.HaoHanAdapter;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;
import com.fennevex.ldriver.listener.proxy.ICityProxy;
import com.fennevex.ldriver.listener.view.ICityView;
import com.fennevex.ldriver.model.gson.City;
import com.fennevex.ldriver.model.gson.CityEntity;
import com.fennevex.ldriver.module.GetDisplayDataModule;
import com.fennevex.ldriver.presenter.CityPresenter;
import com.fennevex.ldriver.proxy.ModifyInternetProxy;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class CityActivity extends BaseActivity implements View.OnClickListener,ICityView{

	@Bind(R.id.lv_main)
    ExpandableStickyListHeadersListView mLvMain;
    @Bind(R.id.bar)
    QuickIndexBar mBar;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;

    /**
     * 1 on the first list, 2 after drilling into a city; the item and back handlers both read it.
     */
    private int PAGE;
    private List<City> list;
    /**
     * Sorted copy of list; the adapter and the index bar both index into it, so their positions
     * match.
     */
    private ArrayList<CityEntity> cityEntities;

    private CityPresenter mCityPresenter;
    private ICityProxy proxy;
    /**
     * Full height of each header-content view, recorded on its first animation; weak keys let
     * discarded views be collected.
     */
    private WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<>();
    private Handler mHandler = new Handler();
    private String type;

    @Override
    public void init() {
        mTvTitle.setText("城市列表");
        mBtnBack.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        PAGE = 1;

    }

    private void getData() {
        mBar.setListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetter(letter);
                // Picks the first entity whose pinyin starts with the letter; with no match the
                // selection stays where it was.
                for (int i = 0; i < cityEntities.size(); i++) {
                    CityEntity cityEntity = cityEntities.get(i);
                    String l = cityEntity.getPinyin().charAt(0) + "";
                    if (TextUtils.equals(letter, l)) {
                        mLvMain.setSelection(i);
                        break;
                    }
                }
            }

        });

        cityEntities = new ArrayList<>();
        fillAndSortData(cityEntities);
        mLvMain.setAnimExecutor(new AnimationExecutor());
        mLvMain.setAdapter(new HaoHanAdapter(this, cityEntities));
        mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// On PAGE 2, or with type "2" at any depth, the tap returns the city with result
				// code 111 and closes. Type "1" or "5" on the first list loads its sub-list
				// instead, and any other type ignores the tap.
				if(PAGE == 2 || type.equals("2")){
					intent.putExtra("name", cityEntities.get(position).getNAME());
					intent.putExtra("code", cityEntities.get(position).getCODE());
					setResult(111, intent);
					finish();
				}else if(type.equals("1") || type.equals("5")){
					// The cached list is cleared before the request, and PAGE becomes 2 so the
					// next tap returns a result.
					GetDisplayDataModule.getInstance().clearCityList();
					mTvTitle.setText(cityEntities.get(position).getNAME());
					proxy.getCityList(cityEntities.get(position).getCODE());
					PAGE = 2;
				}
			}
		});
    }

    protected void showLetter(String letter) {
        mTvCenter.setVisibility(View.VISIBLE);
        mTvCenter.setText(letter);
        // Cancelling any pending hide keeps the letter shown for 2 s after the latest update, not
        // the first.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvCenter.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 填充数据数组，并排序
     * 
     * @param cityEntities
     *            城市数组
     */
    private void fillAndSortData(ArrayList<CityEntity> cityEntities) {

       for(int i=0;i<list.size();i++){
            String name =list.get(i).getNAME();
            CityEntity cityEntity =new CityEntity(name);
            cityEntity.setCODE(list.get(i).getCODE());
            cityEntities.add(cityEntity);
        }

        Collections.sort(cityEntities); // 会调用CityEntity中的compareTo()
    }

    @Override
    public void initialize(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter initProxy() {
    	mCityPresenter = new CityPresenter(this, this);
    	// Calls go through the proxy; the "-1" request is sent here and its reply arrives in
    	// notify.
    	proxy = (ICityProxy) new ModifyInternetProxy(mCityPresenter).bind();
    	proxy.getCityList("-1");
        return mCityPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        	case R.id.btn_back:
        		// On a sub-list, Back reloads the "-1" list and returns to PAGE 1 instead of
        		// leaving; only on PAGE 1 does it finish.
        		if(PAGE == 2){
                	GetDisplayDataModule.getInstance().clearCityList();
                	proxy.getCityList("-1");
                    PAGE = 1;
        		}else if (PAGE == 1) {
        			finish();
				}
        	break;

		}
	}

	@Override
	public void notify(Object obj) {
		list = (List<City>) obj;
		getData();
	}

    class AnimationExecutor implements
            ExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        public void executeAnim(final View target, final int animType) {
            // && binds tighter than ||, so this skips an expand on a view that is already visible
            // and a collapse on a view that is hidden.
            if (animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND
                    && target.getVisibility() == View.VISIBLE || ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE == animType
                    && target.getVisibility() != View.VISIBLE) {
                return;
            }
            // Only the first height is stored, so a later expand of a collapsed view still targets
            // its full height.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }
            final int viewHeight = mOriginalViewHeightPool.get(target);
            // Expand animates the height from 0 to h and collapse from h to 0; with h = 120, a
            // collapse runs from 120 to 0 over 200 ms.
            float animationStartY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0f : viewHeight;
            float animationEndY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND? viewHeight : 0f;

            final ViewGroup.LayoutParams lp = target.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofFloat(animationStartY, animationEndY);
            animator.setDuration(200);
            target.setVisibility(View.VISIBLE);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    // Restoring the full height leaves the view ready for its next expand, while
                    // the collapse ends with GONE so the view takes no space.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame truncates the animated float to an int height and requests a new
                    // layout.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();

        }
    }
    

}
