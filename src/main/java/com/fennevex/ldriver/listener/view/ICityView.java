/*
 * Offers a single callback that hands the city view an untyped result to show.
 */
package com.fennevex.ldriver.listener.view;

public interface ICityView {

    void notify(Object result);
}
