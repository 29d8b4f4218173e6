/*
 * Defines the callback for an item click, which passes the clicked view and its position.
 */
package com.fennevex.ldriver.listener;

import android.view.View;

public interface OnMyItemClickListener {
    void onMyItemClickListener(View view,int positon);
}
