/*
 * Callbacks for one HTTP call: progress, the raw OkHttp response, or a failure.
 */
package com.prilavik.android.framework.http.response;

import okhttp3.Response;

public interface IResponseHandler {

    void onProgress(long currentLength, long totalLength);

    void onSuccess(Response response);

    void onFailure(int code, String message);
}
