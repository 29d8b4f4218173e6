/*
 * Requests comment information by moments id and a type string.
 */
package com.fennevex.ldriver.listener.proxy;

public interface ICommentProxy {
    void getCommentInfo(String momentsId, String type);
}
