// Stand-in for the chanven pull-to-refresh library's PtrDefaultHandler (not served): the app
// overrides onRefreshBegin, which PtrFrameLayout calls when a refresh starts.
package com.chanven.lib.cptr;

public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
