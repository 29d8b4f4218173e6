/*
 * Loads line or destination lists by content id and type, with page and page size passed as
 * strings. It also loads fan or follow lists and interactions, opens a chosen line or destination,
 * and pages through results with refresh and loadMore.
 */
package com.fennevex.ldriver.listener.proxy;

public interface ILineDestinationProxy {
    void getInteraction(String result, String id);

    void goToDestinationOrLine(String type, String contentId, String name);

    void loadMore( String contentId);

    void refresh(String name);

    void getFansOrFollowListData(String contentId);

    void getLineOrDestinationListData(String content_id, String type, String page, String pageSize);

    void initDatas(String type, String contentId);
}
