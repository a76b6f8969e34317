/*
 * onSuccess(Response) is called on OkHttp's callback thread by enqueueRequest, so the body read
 * and the parse run off the main thread and only the results are posted. The body is read in full
 * before the status is checked, so it is closed on every path. Subclasses implement onSuccess(int,
 * T) and onFailure; progress is ignored.
 */
package com.prilavik.android.framework.http.response;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.util.HttpLogUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the body with Gson into the type argument of the subclass (e.g. new
 * GsonResponseHandler&lt;Launch&gt;() {..}) and hands it, with the status code, to the subclass through
 * HttpProxy.mHandler. A non-2xx status, an unreadable body or a parse error goes to onFailure.
 */
public abstract class GsonResponseHandler<T> implements IResponseHandler {

    private final Type mType;

    public GsonResponseHandler() {
        // Works only for a subclass that fixes T, as in the anonymous form; a subclass without a
        // type argument makes this cast fail in the constructor.
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(int statusCode, T response);

    @Override
    public final void onSuccess(final Response response) {
        ResponseBody responseBody = response.body();
        String responseBodyStr;
        try {
            // Reads the whole body into memory, and finally closes it even when reading fails.
            responseBodyStr = responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            HttpLogUtil.e("onResponse fail read response body");
            postFailure(response.code(), "fail read response body");
            return;
        } finally {
            responseBody.close();
        }

        // An error status discards the body already read, passing only the code and message.
        if (!response.isSuccessful()) {
            postFailure(response.code(), "fail status=" + response.code());
            return;
        }

        final T parsed;
        try {
            // Gson returns null for an empty body, so onSuccess can receive a null result with a
            // 2xx code.
            parsed = new Gson().fromJson(responseBodyStr, mType);
        } catch (Exception e) {
            e.printStackTrace();
            HttpLogUtil.e("onResponse fail parse body=" + responseBodyStr);
            postFailure(response.code(), "fail parse response body");
            return;
        }
        HttpProxy.mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(response.code(), parsed);
            }
        });
    }

    private void postFailure(final int code, final String message) {
        HttpProxy.mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, message);
            }
        });
    }

    /**
     * Empty, so parsing handlers ignore any progress reports.
     */
    @Override
    public void onProgress(long currentLength, long totalLength) {

    }
}
