package com.prilavik.library_common.callback;

import com.prilavik.library_common.b.Dispatcher;

/**
 * A Dispatcher whose callers override only the side they handle.
 */
public abstract class CommonCallback implements Dispatcher {

    /**
     * Both sides do nothing by default, so an outcome the caller does not override is dropped.
     */
    @Override
    public void onSuccess(Object... objects) {
    }

    @Override
    public void onFailure(Object... objects) {
    }
}
