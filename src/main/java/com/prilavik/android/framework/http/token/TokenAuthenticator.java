/*
 * OkHttp authenticator that, on an authentication challenge, broadcasts a token-refresh action
 * chosen by the app's package name and never retries the request itself.
 */
package com.prilavik.android.framework.http.token;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilavik.android.framework.constant.HeMaBroadcastConst;

import java.io.IOException;

public class TokenAuthenticator implements Authenticator {
    private Context mContext;

    public TokenAuthenticator(Context context) {
        this.mContext = context;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Intent intent = null;
        // Only the partner and vip package names map to a refresh action; any other sends none.
        if (mContext.getPackageName().equals("com.prilavik.partner")) {
            intent = new Intent(HeMaBroadcastConst.ACTION_PARTNER_REFRESH_TOKEN);
        } else if (mContext.getPackageName().equals("com.prilavik.vip")){
            intent = new Intent(HeMaBroadcastConst.ACTION_VIP_REFRESH_TOKEN);
        }
        if (intent != null) {
            Log.d("TokenDebug",intent.getAction());
            // Sending through the application context keeps the broadcast independent of the
            // lifetime of the context passed in.
            mContext.getApplicationContext().sendBroadcast(intent);
        }
        // Returning null tells OkHttp to give up, so the challenged response goes back to the
        // caller unchanged.
        return null;
    }
}
