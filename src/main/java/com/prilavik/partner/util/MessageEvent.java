package com.prilavik.partner.util;

/**
 * A bus event carrying a short message; "1" asks the revenue tab to check whether it should reload.
 */
public class MessageEvent {
    /**
     * Final, so an event keeps the message it was created with.
     */
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
