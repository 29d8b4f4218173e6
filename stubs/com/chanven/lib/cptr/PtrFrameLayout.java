// Stand-in for the chanven pull-to-refresh library's PtrFrameLayout (not served): a FrameLayout
// around a content list. autoRefresh() starts a refresh (the pull gesture itself is not drawn),
// and scrolling a RecyclerView content to its end asks the OnLoadMoreListener for more.
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {

    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private boolean noMoreData;
    private boolean scrollListenerAdded;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /** Does what a completed pull does: starts a refresh unless one is running. */
    public void autoRefresh() {
        if (ptrHandler != null && !refreshing) {
            refreshing = true;
            ptrHandler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Enabling watches the first child, when it is a RecyclerView, for scrolls to its end. */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        View content = getChildAt(0);
        if (enable && !scrollListenerAdded && content instanceof RecyclerView) {
            scrollListenerAdded = true;
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    /** Ends a load; with hasMore false, no load starts again until loadMoreComplete(true). */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        noMoreData = !hasMore;
    }

    public void setNoMoreData() {
        loadMoreComplete(false);
    }

    private void loadMore() {
        if (loadMoreEnable && !noMoreData && !loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.loadMore();
        }
    }
}
