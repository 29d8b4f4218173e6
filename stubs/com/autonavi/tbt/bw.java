// Stand-in for the Amap navi engine's internal cell-info holder bw (not shipped here): only the
// members that the engine's own listener com.autonavi.tbt.by uses; nothing in the app reaches it.
package com.autonavi.tbt;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

final class bw {
    long t;
    CellLocation x;
    boolean k;
    int o;
    int p;
    boolean i;
    int j;
    TelephonyManager b;

    /** The network operator split into MCC and MNC. */
    static String[] access$6400(TelephonyManager manager) {
        String operator = manager.getNetworkOperator();
        return new String[] {operator.substring(0, 3), operator.substring(3)};
    }
}
