package com.prilavik.android.framework.http.builder;

import com.prilavik.android.framework.http.HttpProxy;

/**
 * Only constructed by HttpProxy.patch(); no caller sends one yet.
 */
public class PatchBuilder extends OkHttpRequestBuilder<PatchBuilder> {

    /**
     * Inherits url, tag and params and adds no method of its own.
     */
    public PatchBuilder(HttpProxy httpProxy) {
        super(httpProxy);
    }
}
