package com.prilavik.partner.scheme;

import android.content.Context;

/**
 * Opens an app link or web URL through SchemeProxy. Callers reach the static methods through each
 * of the names below.
 */
public class UrlRouter {

    public static final UrlRouter instance = new UrlRouter();
    public static final UrlRouter INSTANCE = instance;
    public static final UrlRouter Companion = instance;

    public static boolean start(Context context, String url) {
        return SchemeProxy.INSTANCE.start(context, url);
    }

    public static boolean route(Context context, String url) {
        return start(context, url);
    }
}
