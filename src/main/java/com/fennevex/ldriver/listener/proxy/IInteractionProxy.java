/*
 * Fetches interaction data by user and type or by type alone, and pages it with refresh and
 * loadMore. It also fetches channel types, user center data and video or picture details.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IInteractionProxy {
    void getInteractionData(String uid, String type);

    void getUserCenter(String s);

    void loadMore();

    void onRefresh();

    void getChannelType();

    void getInteractionData(String interactionType);

    void getVideoPicDetail(String id);
}
