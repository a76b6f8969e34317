package com.prilavik.library_common.b;

/**
 * A result handed back from an asynchronous step, as a success or a failure.
 */
public interface Dispatcher {

    /**
     * How many objects are passed, and of what types, is agreed between each caller and its
     * handler.
     */
    void onSuccess(Object... objects);

    void onFailure(Object... objects);
}
