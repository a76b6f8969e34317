/*
 * Lazily creates one shared Otto Bus using double-checked locking. The volatile field lets other
 * threads see the fully built bus.
 */
package com.prilavik.android.framework.event;

import com.squareup.otto.Bus;

public class BusProvider {

    private static volatile Bus bus = null;

    private BusProvider() {

    }

    public static Bus getInstance() {
        if (bus == null) {
            synchronized (BusProvider.class) {
                if (bus == null) {
                    bus = new Bus();
                }
            }
        }
        return bus;
    }

}
