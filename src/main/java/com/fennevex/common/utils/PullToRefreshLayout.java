/*
 * Container that shifts its three children vertically for pull-to-refresh and pull-to-load.
 * dispatchTouchEvent sees each touch before the children, turns finger movement into a damped
 * pullDownY or pullUpY and drives the state machine that also sets the status text. onLayout
 * stacks header, content and footer shifted by that pull. On release the listener is called and
 * hide() animates back, and the listener must later call refreshFinish or loadmoreFinish to leave
 * REFRESHING or LOADING.
 */
package com.fennevex.common.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局。布局文件中依次放三个子 View：刷新头、实现 Pullable 的内容 View、加载尾。
 * 内容可下拉时拉过刷新头高度松手触发 onRefresh，可上拉时拉过加载尾高度松手触发 onLoadMore。
 * 刷新头/加载尾里的第一个 TextView 用来显示状态文字。
 */
public class PullToRefreshLayout extends RelativeLayout {

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * Assigned only inside changeState, so the header and footer text follow every state change.
     */
    private int state = INIT;
    private OnRefreshListener mListener;

    /**
     * Y of the previous touch event; each move uses the difference from it.
     */
    private float lastY;
    /** 下拉距离（>=0） */
    private float pullDownY = 0;
    /** 上拉距离（<=0） */
    private float pullUpY = 0;
    /**
     * Pull needed to arm a refresh, equal to the header's measured height and updated on every
     * layout.
     */
    private float refreshDist;
    private float loadmoreDist;
    /**
     * True between down and up or cancel; the return animation cancels itself while it is set, so
     * a new drag takes over.
     */
    private boolean dragging;

    private View refreshView;
    private View pullableView;
    private View loadmoreView;
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新结束
     *
     * @param refreshResult 0 成功，1 失败
     */
    public void refreshFinish(int refreshResult) {
        finish(refreshView, refreshResult == 0 ? "刷新成功" : "刷新失败");
    }

    /**
     * 加载结束
     *
     * @param loadResult 0 成功，1 失败
     */
    public void loadmoreFinish(int loadResult) {
        finish(loadmoreView, loadResult == 0 ? "加载成功" : "加载失败");
    }

    private void finish(View view, String text) {
        // If the user already pushed the header or footer away, go straight back to INIT without
        // showing a result.
        if (pullDownY == 0 && pullUpY == 0) {
            changeState(INIT);
            return;
        }
        changeState(DONE);
        setStateText(view, text);
        // After 800 ms the result text goes and the panel retracts, unless the state has moved on
        // from DONE meanwhile.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == DONE) {
                    changeState(INIT);
                    hide();
                }
            }
        }, 800);
    }

    /**
     * DONE sets no text, so the result text written by finish stays on screen.
     */
    private void changeState(int to) {
        state = to;
        switch (to) {
            case INIT:
                setStateText(refreshView, "下拉刷新");
                setStateText(loadmoreView, "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                setStateText(refreshView, "释放立即刷新");
                break;
            case REFRESHING:
                setStateText(refreshView, "正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                setStateText(loadmoreView, "释放立即加载");
                break;
            case LOADING:
                setStateText(loadmoreView, "正在加载...");
                break;
            default:
                break;
        }
    }

    private static void setStateText(View view, String text) {
        TextView tv = firstTextView(view);
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Depth-first search that returns the view itself or the first TextView below it, or null.
     */
    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = firstTextView(group.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    /** 回弹：刷新/加载中停在头/尾高度，否则收回 */
    private void hide() {
        // A running return animation is cancelled so two animators never write the pull at once.
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // The move handling keeps at most one pull non-zero, so anything other than a down-pull
        // animates pullUpY.
        final boolean down = pullDownY > 0;
        float from = down ? pullDownY : pullUpY;
        float to = 0;
        // While refreshing the header stays fully shown at refreshDist, and while loading the
        // footer stays at -loadmoreDist; in other states the panel returns to 0.
        if (state == REFRESHING && down) {
            to = refreshDist;
        } else if (state == LOADING && !down) {
            to = -loadmoreDist;
        }
        backAnimator = ValueAnimator.ofFloat(from, to);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (dragging) {
                    animation.cancel();
                    return;
                }
                float value = (Float) animation.getAnimatedValue();
                if (down) {
                    pullDownY = value;
                } else {
                    pullUpY = value;
                }
                requestLayout();
            }
        });
        backAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Assumes the middle child implements Pullable.
        Pullable pullable = (Pullable) pullableView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // 阻尼：拉得越远越难拉
                float ratio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(1, getMeasuredHeight())
                        * (pullDownY + Math.abs(pullUpY))));
                // With nothing pulled the ratio is 2, so a 100 px finger move pulls 50 px; at half
                // the view height tan(pi/4)=1 makes it 4, so the same move pulls 25 px.
                float dy = (ev.getY() - lastY) / ratio;
                lastY = ev.getY();
                // A started down-pull keeps going; a new one needs no up-pull, a downward move,
                // content at its top and no load running.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown() && state != LOADING)) {
                    // Clamped to 0..view height; pushing back past zero ends the down-pull so a
                    // later move can start an up-pull.
                    pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
                    // Crossing refreshDist switches between INIT and RELEASE_TO_REFRESH; in
                    // REFRESHING or DONE the panel moves but the state stays.
                    if (state == INIT && pullDownY >= refreshDist) {
                        changeState(RELEASE_TO_REFRESH);
                    } else if (state == RELEASE_TO_REFRESH && pullDownY < refreshDist) {
                        changeState(INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && pullable.canPullUp() && state != REFRESHING)) {
                    // Mirror of the down-pull: kept within -view height..0, and crossing
                    // loadmoreDist switches between INIT and RELEASE_TO_LOAD.
                    pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
                    if (state == INIT && -pullUpY >= loadmoreDist) {
                        changeState(RELEASE_TO_LOAD);
                    } else if (state == RELEASE_TO_LOAD && -pullUpY < loadmoreDist) {
                        changeState(INIT);
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                    // 拉动中不让内容 View 滚动或响应点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The listener is called straight from the touch handler, after the state has
                // moved to REFRESHING or LOADING.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // Animates back to the header or footer height if work just started, otherwise to
                // zero.
                if (pullDownY > 0 || pullUpY < 0) {
                    hide();
                }
                break;
            default:
                break;
        }
        // The event, possibly turned into a cancel, still reaches the children, and returning true
        // keeps the whole gesture coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are taken by index once, on the first layout, so the XML must list header,
        // content and footer in that order.
        if (refreshView == null) {
            refreshView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
            changeState(INIT);
        }
        refreshDist = refreshView.getMeasuredHeight();
        loadmoreDist = loadmoreView.getMeasuredHeight();
        // Positive during a down-pull and negative during an up-pull, since only one of the two is
        // non-zero.
        int offset = (int) (pullDownY + pullUpY);
        int contentBottom = offset + pullableView.getMeasuredHeight();
        // The header sits just above the content and the footer just below, so each slides into
        // view as the content moves.
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
                refreshView.getMeasuredWidth(), offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(), contentBottom);
        loadmoreView.layout(0, contentBottom, loadmoreView.getMeasuredWidth(),
                contentBottom + loadmoreView.getMeasuredHeight());
    }

    /**
     * 刷新/加载监听
     */
    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
