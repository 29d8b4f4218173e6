// Stand-in for the Amap navi engine's internal bk (not shipped here): only the members that its
// reporting thread com.autonavi.tbt.ch uses; nothing in the app reaches it.
package com.autonavi.tbt;

final class bk {
    volatile boolean k;
    long p;
    Object D;

    /** One periodic report; there is no engine here to report to. */
    static void access$6200(bk owner, Object data, int kind, long time) {
    }
}
