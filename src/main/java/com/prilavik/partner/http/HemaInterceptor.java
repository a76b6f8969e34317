package com.prilavik.partner.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

// Nothing in the code says what this network interceptor adds, so it passes the request on as is.
public class HemaInterceptor implements Interceptor {

    public HemaInterceptor(Context context) {
    }

    /**
     * The request goes on unchanged, and the response comes back as the chain gives it.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
