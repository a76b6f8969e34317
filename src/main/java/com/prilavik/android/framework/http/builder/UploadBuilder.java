package com.prilavik.android.framework.http.builder;

import com.prilavik.android.framework.http.HttpProxy;

/**
 * Only constructed by HttpProxy.upload(); no caller sends one yet.
 */
public class UploadBuilder extends OkHttpRequestBuilder<UploadBuilder> {

    /**
     * Inherits url, tag and params and adds no method of its own.
     */
    public UploadBuilder(HttpProxy httpProxy) {
        super(httpProxy);
    }
}
