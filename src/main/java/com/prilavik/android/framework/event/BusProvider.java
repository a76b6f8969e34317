package com.prilavik.android.framework.event;

import com.c.b.b_2;

public class BusProvider {

    private static volatile b_2 bus = null;

    private BusProvider() {

    }

    public static b_2 getInstance() {
        if (bus == null) {
            synchronized (BusProvider.class) {
                if (bus == null) {
                    bus = new b_2();
                }
            }
        }
        return bus;
    }

}
