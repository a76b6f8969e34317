package com.prilavik.partner.scheme;

import android.content.Context;

/**
 * Opens an app link or web URL through SchemeProxy.
 */
public class UrlRouter {

    public static boolean start(Context context, String url) {
        return SchemeProxy.INSTANCE.start(context, url);
    }

    /**
     * Same as start. It returns whatever SchemeProxy.start returns.
     */
    public static boolean route(Context context, String url) {
        return start(context, url);
    }
}
