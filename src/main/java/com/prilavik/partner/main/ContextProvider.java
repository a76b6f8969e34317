package com.prilavik.partner.main;

import android.content.Context;

/**
 * Gives the context a screen is hosted in.
 */
public interface ContextProvider {
    /**
     * Returns the context of the host that the screen is shown in.
     */
    Context getHostContext();
}
