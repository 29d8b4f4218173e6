/*
 * Fetches the user's photos, or the details of one photo by its id.
 */
package com.fennevex.ldriver.listener.proxy;

public interface IShowPhotosProxy {
    void getMyPhotos();

    void getMyPhotosDetails(String id);
}
