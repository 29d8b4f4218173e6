/*
 * Feeds the my-line screen three lists: collected spots, collected lines and the user's own
 * routes. Each list has a pullRef method that takes only the list and a pullLoading method that
 * also takes the page number. Alongside these sit untyped notify callbacks for the two
 * collections, nodata, toasts and prohibitUp with a pull flag.
 */
package com.fennevex.ldriver.listener.view;

import com.fennevex.ldriver.model.gson.RouteListEntity;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;

import java.util.List;

public interface IMyLineView {
    void nodata();

    void notify(Object result);

    void pullRefCollection(List<ViewSpotEntity> travel_moments);

    void pullLoadingCollection(List<ViewSpotEntity> travel_moments, int mPage);

    void pullRefCollectionLine(List<LineAndDestinationDatas> lineCollection);

    void pullLoadingCollectionLine(List<LineAndDestinationDatas> lineCollectionList, int mPage);

    void showToast(String s);

    void notifyCollectionDestination(Object result);

    void notifyCollectionLine(Object result);

    void prohibitUp(boolean isPull);

    void pullLoadingMyLine(List<RouteListEntity> list, int mPage);

    void pullRefMyLine(List<RouteListEntity> list);
}
