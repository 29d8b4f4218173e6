/*
 * Gives a list screen its feedback: an untyped data change, an untyped line result, a list of
 * path-way entities, dialog dismissal and toasts.
 */
package com.fennevex.ldriver.listener.view;

import com.fennevex.ldriver.model.params.LineTrip.PathWayEntity;

import java.util.List;

public interface INotifyDataSetChangedView {
    void dismissDialog();

    void notifyDataSetChanged(Object result);

    void showToast(String s);

    void notifyPathWay(List<PathWayEntity> pathWay);

    void notifyLine(Object result);
}
