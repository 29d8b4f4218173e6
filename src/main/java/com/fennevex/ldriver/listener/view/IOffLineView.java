/*
 * Gives the offline screen its feedback: the list of all cities, the download list, download info
 * built from two untyped results, and a toast.
 */
package com.fennevex.ldriver.listener.view;

public interface IOffLineView {
    void showAllCityList(Object result);

    void showDownloadList(Object result);

    void updateDownloadInfo(Object result, Object result1);

    void showToast(Object result);
}
