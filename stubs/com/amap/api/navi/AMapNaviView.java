// Stand-in for Amap's AMapNaviView (the real SDK's navigation screen can't run here): a map view
// (see MapView) that a navigation screen draws its route on, with the same lifecycle calls.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

public class AMapNaviView extends MapView {
    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
