package com.prilavik.library_common.b;

/**
 * A result handed back from an asynchronous step: send on success, receive on failure.
 */
public interface Dispatcher {

    void send(Object... objects);

    void receive(Object... objects);
}
