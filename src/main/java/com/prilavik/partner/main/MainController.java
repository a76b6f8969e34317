package com.prilavik.partner.main;

/**
 * Work the main screen starts once it is created.
 */
public interface MainController {
    /**
     * Called after the main screen is created.
     */
    void start();
}
