package com.prilavik.android.framework.http.builder;

import okhttp3.HttpUrl;
import okhttp3.Request;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.IResponseHandler;

import java.util.Map;

/**
 * Each entry in params goes into the query string, in the order it was added. The request has no
 * body.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder(HttpProxy httpProxy) {
        super(httpProxy);
    }

    public void enqueue(IResponseHandler responseHandler) {
        // HttpUrl.parse returns null for a url it cannot read, so a bad url throws here before any
        // request is made.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Some callers pass values they already encoded: existing %XX is kept, and only what a
            // query value may not hold (space, non-ASCII, & = ...) is encoded.
            urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueueRequest(new Request.Builder().url(urlBuilder.build()), responseHandler);
    }
}
