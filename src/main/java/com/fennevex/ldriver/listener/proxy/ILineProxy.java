/*
 * Loads line data and trip data by line id and toggles a collection. It also opens the line's
 * more, watch, hotel, extra, path-way, trip and comment screens.
 */
package com.fennevex.ldriver.listener.proxy;

public interface ILineProxy {
    void getLineData(String momentsId, String jsonType);

    void goToLineMore(Integer lineId);

    void goToWatch();

    void goToHotel();

    void goToExtra();

    void goToPathWay();

    void goToTrip();

    void collection();

    void getTripData(Integer lineId);

    void goToCommentInfo();
}
