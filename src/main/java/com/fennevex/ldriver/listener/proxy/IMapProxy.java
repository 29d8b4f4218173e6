/*
 * Declares the map screen's actions: opening search, loading group members and real pictures, and
 * starting route planning or navigation to a latitude and longitude. It also shows destination,
 * line, watch and geocoded city markers, and searches for POIs around a city. The coordinates
 * arrive as boxed Doubles for routing but as strings for destination and line display.
 */
package com.fennevex.ldriver.listener.proxy;

import com.fennevex.ldriver.model.params.LineTrip.TripEntity;

import java.util.List;

public interface IMapProxy {
    void gotoSearch();

    void getGroupMember();

    void getRealPicture();

    void initRoutePlanning(Double latitude, Double longitude);

    void initNavigation(Double latitude, Double longitude);

    void initWatchData(String result, String name, int type);

    void showDestinationData(String latitude, String longitude);

    void showGeoMarker(String cName);

    void showLineData(List<TripEntity> lineTab, String result, String longitude);

    void searchPoiAround(String city);
}
