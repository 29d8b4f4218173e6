// Stand-in for WeChat SDK's BaseReq (the real SDK can't run here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
