package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fennevex.ldriver.model.params.LineAndDestinationDatas;

/**
 * Collected lines: image and title, with the line id and its type ("1" trip, "2" line).
 */
public class MyGridViewAdapter extends GridCellAdapter<LineAndDestinationDatas> {

    public MyGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected String bind(LineAndDestinationDatas item, TextView title, TextView lid, TextView type) {
        title.setText(item.getTitle());
        lid.setText(item.getLid());
        type.setText(item.getType());
        return item.getImage();
    }
}
