// Stand-in for QQ SDK's IUiListener (the real SDK can't run here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
