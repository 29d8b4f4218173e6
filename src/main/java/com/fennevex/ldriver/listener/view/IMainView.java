/*
 * Offers a single callback that passes an untyped value to update the network text.
 */
package com.fennevex.ldriver.listener.view;

public interface IMainView {
    void updateNetText(Object time);
}
