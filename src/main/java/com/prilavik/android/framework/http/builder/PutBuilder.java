package com.prilavik.android.framework.http.builder;

import com.prilavik.android.framework.http.HttpProxy;

/**
 * Only constructed by HttpProxy.put(); no caller sends one yet.
 */
public class PutBuilder extends OkHttpRequestBuilder<PutBuilder> {

    /**
     * Inherits url, tag and params and adds no method of its own.
     */
    public PutBuilder(HttpProxy httpProxy) {
        super(httpProxy);
    }
}
