package com.prilavik.partner.router;

import android.content.Context;

/**
 * The same router as scheme.UrlRouter, under the name some screens use.
 */
public class UrlRouter {

    public static boolean open(Context context, String url) {
        return com.prilavik.partner.scheme.UrlRouter.start(context, url);
    }
}
