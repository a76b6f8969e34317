package com.prilavik.android.framework.http.builder;

import com.prilavik.android.framework.http.HttpProxy;

/**
 * Only constructed by HttpProxy.delete(); no caller sends one yet.
 */
public class DeleteBuilder extends OkHttpRequestBuilder<DeleteBuilder> {

    /**
     * Adds nothing to OkHttpRequestBuilder; all request state lives in the base class.
     */
    public DeleteBuilder(HttpProxy httpProxy) {
        super(httpProxy);
    }
}
