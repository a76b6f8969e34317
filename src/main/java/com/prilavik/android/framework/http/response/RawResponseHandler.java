/*
 * Reads an OkHttp response body as text and passes the status code and text to the subclass's
 * two-argument onSuccess. If reading fails, it passes the code and a fixed reason to onFailure
 * instead. Either callback runs through a post to HttpProxy.mHandler.
 */
package com.prilavik.android.framework.http.response;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.util.HttpLogUtil;

import java.io.IOException;

public abstract class RawResponseHandler implements IResponseHandler {

    public abstract void onSuccess(int code, String rawData);

    @Override
    public final void onSuccess(final Response response) {
        ResponseBody responseBody = response.body();
        String finalResponseBodyStr = null;
        try {
            // string() reads the whole body into memory, and a body can be consumed only once.
            finalResponseBodyStr = responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            HttpLogUtil.e("onResponse fail read response body");

            final String failReason = "fail read response body";
            HttpProxy.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(response.code(), failReason);
                }
            });
            return;
        } finally {
            // Closing in finally releases the body on both the success path and the read-failure
            // path.
            responseBody.close();
        }

        final String responseBodyStr = finalResponseBodyStr;
        HttpProxy.mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(response.code(), responseBodyStr);
            }
        });
    }

    @Override
    public void onProgress(long currentLength, long totalLength) {

    }
}
