/*
 * Receives TimeoutWebViewClient's single result: onFinished or onTimeout.
 */
package com.prilavik.partner.util;

public interface PageLoadCallback {

    void onFinished();

    void onTimeout();
}
