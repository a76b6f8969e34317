package com.prilavik.library_common.callback;

import com.prilavik.library_common.b.Dispatcher;

/**
 * A Dispatcher whose callers override only the side they handle.
 */
public abstract class CommonCallback implements Dispatcher {

    @Override
    public void send(Object... objects) {
    }

    @Override
    public void receive(Object... objects) {
    }
}
