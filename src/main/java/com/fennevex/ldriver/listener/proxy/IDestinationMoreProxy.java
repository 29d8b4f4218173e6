/*
 * Passes an untyped result object to update the destination data.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IDestinationMoreProxy {
    void updateData(Object result);
}
