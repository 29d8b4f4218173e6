/*
 * Offers a single hook that passes an android.os.Message to a view for a UI update.
 */
package com.fennevex.ldriver.listener;

import android.os.Message;

public interface IUpdateView {
    void onUpdateUI(Message message);
}
