// Stand-in for Weibo SDK's WeiboException (the real SDK can't run here).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
