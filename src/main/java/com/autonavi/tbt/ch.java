/*
 * Runs a polling loop that, while owner.k stays true, calls bk.access$6200 with owner.D, 1 and the
 * current time, then sleeps owner.p milliseconds; clearing k ends it after the current sleep.
 */
package com.autonavi.tbt;

public final class ch extends Thread {

    private bk owner;

    ch(bk owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        try {
            while (this.owner.k) {
                bk.access$6200(this.owner, this.owner.D, 1, System.currentTimeMillis());
                try {
                    Thread.sleep(this.owner.p);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }
}
