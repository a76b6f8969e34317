package com.prilavik.android.framework.http.builder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.IResponseHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts every builder shares: url, tag and params, chained so that each call returns the
 * concrete builder.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected HttpProxy httpProxy;
    protected String url;
    protected Object tag;
    /**
     * A LinkedHashMap keeps the order in which params were added. Adding a key a second time
     * replaces its value but keeps its first position.
     */
    protected Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder(HttpProxy httpProxy) {
        this.httpProxy = httpProxy;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        // The cast holds only while every subclass names itself as T, as GetBuilder and
        // PostBuilder do.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, String val) {
        params.put(key, val);
        return (T) this;
    }

    /**
     * A network failure goes to onFailure(0, ..) on the main thread; every response goes to
     * onSuccess(Response), and the handler posts its own result.
     */
    protected void enqueueRequest(Request.Builder builder, final IResponseHandler responseHandler) {
        httpProxy.getOkHttpClient().newCall(builder.tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HttpProxy.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 means no HTTP response arrived, so it cannot be confused with a
                        // real status code.
                        responseHandler.onFailure(0, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This runs on OkHttp's worker thread, not through mHandler. The body can be read
                // here without blocking the UI.
                responseHandler.onSuccess(response);
            }
        });
    }
}
