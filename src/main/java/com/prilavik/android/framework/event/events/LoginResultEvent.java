package com.prilavik.android.framework.event.events;

/**
 * Posted on BusProvider's bus after a login attempt; true when it succeeded.
 */
public class LoginResultEvent {

    private final boolean success;

    /**
     * The flag is set only here; it is final and has no getter.
     */
    public LoginResultEvent(boolean success) {
        this.success = success;
    }
}
