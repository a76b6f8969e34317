/*
 * Sends a POST in one of two shapes, chosen by whether jsonParams was set: a JSON body with params
 * moved into the query string, or a form body of params at the unchanged url. Both paths end in
 * enqueueRequest, so tag handling and callbacks match the other builders.
 */
package com.prilavik.android.framework.http.builder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.IResponseHandler;

import java.util.Map;

public class PostBuilder extends OkHttpRequestBuilder<PostBuilder> {

    /**
     * Null by default, which selects the form body; an empty string still counts as set and sends
     * an empty JSON body.
     */
    private String jsonParams;

    public PostBuilder(HttpProxy httpProxy) {
        super(httpProxy);
    }

    public PostBuilder jsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
        return this;
    }

    public void enqueue(IResponseHandler responseHandler) {
        Request.Builder builder = new Request.Builder();
        if (jsonParams != null) {
            // The JSON is the body, so the other params still reach the server in the query.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes values fully, unlike GetBuilder, so an already encoded
                // %XX becomes %25XX.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build())
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams));
        } else {
            // With no params this still sends an empty form body.
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(formBuilder.build());
        }
        enqueueRequest(builder, responseHandler);
    }
}
