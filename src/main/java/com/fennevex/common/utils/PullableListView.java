/*
 * ListView that tells PullToRefreshLayout whether its content sits at the top or bottom edge, with
 * a switch to turn off pull-up loading.
 */
package com.fennevex.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView（放在 PullToRefreshLayout 中间）
 */
public class PullableListView extends ListView implements Pullable {

    /**
     * Starts true; passing false to prohibitUp makes canPullUp return false until true is passed
     * again.
     */
    private boolean canUp = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * true 允许上拉加载，false 禁止（已到最后一页）
     */
    public void prohibitUp(boolean allowUp) {
        canUp = allowUp;
    }

    @Override
    public boolean canPullDown() {
        // An empty list can always be pulled down.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // At the top when row 0 is visible and its top edge is not scrolled above the top padding.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (!canUp) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        // Child indexes count from the first visible position, so this picks the last visible row.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        // At the bottom when the last row is visible and its bottom edge is within the bottom
        // padding.
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
    }
}
