/*
 * Receives one integer position, reported through onPosition.
 */
package com.prilavik.partner.main;

public interface PositionCallback {
    void onPosition(int position);
}
