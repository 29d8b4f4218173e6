/*
 * Requests more line data for a line id, together with a suggestion string.
 */
package com.fennevex.ldriver.listener.proxy;

public interface ILineMoreProxy {
    void getData(String suggest, Integer line_id);
}
