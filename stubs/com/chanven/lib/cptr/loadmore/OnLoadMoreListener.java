// Stand-in for the chanven pull-to-refresh library's OnLoadMoreListener (not served): called when
// the content list has been scrolled to its end.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
