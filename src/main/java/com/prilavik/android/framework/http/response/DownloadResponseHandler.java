/*
 * Download callbacks: subclasses must handle progress, the finished file and failure, while start
 * and cancel default to doing nothing.
 */
package com.prilavik.android.framework.http.response;

import java.io.File;

public abstract class DownloadResponseHandler {

    public void onStart(long totalLength) {

    }

    public abstract void onProgress(long currentLength, long totalLength);

    public abstract void onFinish(File downloadFile);

    public abstract void onFailure(String message);

    public void onCancel() {

    }
}
