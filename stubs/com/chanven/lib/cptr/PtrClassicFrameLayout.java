// Stand-in for the chanven pull-to-refresh library's PtrClassicFrameLayout (not served): the
// PtrFrameLayout that layouts declare; the real one adds a classic header, which is left out here.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
