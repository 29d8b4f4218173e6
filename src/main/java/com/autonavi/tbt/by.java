/*
 * Listens for telephony callbacks and copies the latest readings into fields of the bw instance
 * passed in: the cell location with the time it arrived, whether service is up together with two
 * integers parsed from bw.access$6400, and a signal level. Every handler swallows exceptions, so a
 * failed parse leaves the earlier values in place.
 */
package com.autonavi.tbt;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class by extends PhoneStateListener {

    private bw host;

    private by(bw host) {
        super();
        this.host = host;
    }

    by(bw host, byte b) {
        this(host);
    }

    public final void onCellLocationChanged(CellLocation location) {
        try {
            this.host.t = System.currentTimeMillis();
            this.host.x = location;
            super.onCellLocationChanged(location);
        } catch (Exception e) {
        }
    }

    public final void onServiceStateChanged(ServiceState serviceState) {
        String[] mccMnc;

        try {
            // 0 is ServiceState.STATE_IN_SERVICE; any other state clears k and leaves o and p as
            // they were.
            if (serviceState.getState() == 0) {
                this.host.k = true;
                mccMnc = bw.access$6400(this.host.b);
                this.host.o = Integer.parseInt(mccMnc[0]);
                this.host.p = Integer.parseInt(mccMnc[1]);
            } else {
                this.host.k = false;
            }
            super.onServiceStateChanged(serviceState);
        } catch (Exception e) {
        }
    }

    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        try {
            if (this.host.i) {
                this.host.j = signalStrength.getCdmaDbm();
            } else {
                // GSM reports an ASU value.
                this.host.j = signalStrength.getGsmSignalStrength();
                if (this.host.j == 99) {
                    this.host.j = -1;
                } else {
                    // Other values convert to dBm, e.g. ASU 20 gives 20*2-113 = -73.
                    this.host.j = (this.host.j * 2) - 113;
                }
            }
            super.onSignalStrengthsChanged(signalStrength);
        } catch (Exception e) {
        }
    }
}
