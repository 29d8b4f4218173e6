/*
 * ViewPager subclass with just the two standard constructors, so it behaves exactly like ViewPager
 * and can be inflated from XML.
 */
package com.fennevex.common.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 照片详情页使用的 ViewPager（布局里引用）
 */
public class MyJazzyViewPager extends ViewPager {

    public MyJazzyViewPager(Context context) {
        super(context);
    }

    public MyJazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
