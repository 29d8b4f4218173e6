/*
 * Loads the user's own lines, collected destinations by page index and photo list details by id.
 * initDatas takes a type and an index.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IMyLineProxy {
    void initDatas(int type, int index);

    /**
     * 获取收藏景点列表
     *
     * @param index
     */
    void getCollectionDestinationData(int index);

    /**
     * 获取我的线路数据
     */
    void getMyLineData();

    void getPhotoListDetails(String id);
}
