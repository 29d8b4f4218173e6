package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;

/**
 * Collected destinations, spots, photos, camps, parking and points: image and name, with the spot id.
 */
public class MyCollectionDGridViewAdapter extends GridCellAdapter<ViewSpotEntity> {

    public MyCollectionDGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected String bind(ViewSpotEntity item, TextView title, TextView lid, TextView type) {
        title.setText(item.getName());
        lid.setText(item.getSoptid());
        return item.getImage();
    }
}
