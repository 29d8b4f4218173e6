/*
 * Fills the shared grid cell for one route: the route name as title, the route id in the id field,
 * and the thumbnail as the image to load. This binding sets no type.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fennevex.ldriver.model.gson.RouteListEntity;

/**
 * My routes: thumbnail and route name, with the route id.
 */
public class MyRouteGridViewAdapter extends GridCellAdapter<RouteListEntity> {

    public MyRouteGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected String bind(RouteListEntity item, TextView title, TextView lid, TextView type) {
        title.setText(item.getRoute_name());
        lid.setText(item.getId());
        return item.getThumb();
    }
}
