/*
 * Used by setting url (and optionally tag) from the base class, then fileDir and fileName, then
 * calling enqueue. The OkHttp callback thread checks the status, posts onStart, copies the body in
 * 8192-byte reads posting onProgress after each, and posts onFinish once the streams and response
 * are closed. Every failure path goes through postFailure, which chooses onCancel or onFailure by
 * whether the call was canceled. Only url and tag shape the request; params are not read here.
 */
package com.prilavik.android.framework.http.builder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.DownloadResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams the body to fileDir/fileName. Start, progress, finish, failure and cancel are all
 * reported on the main thread.
 */
public class DownloadBuilder extends OkHttpRequestBuilder<DownloadBuilder> {

    /**
     * Both are read only inside onResponse; with fileDir null, fileName alone names the file,
     * relative to the working directory.
     */
    private String fileDir;
    private String fileName;

    public DownloadBuilder(HttpProxy httpProxy) {
        super(httpProxy);
    }

    public DownloadBuilder fileDir(String fileDir) {
        this.fileDir = fileDir;
        return this;
    }

    public DownloadBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void enqueue(final DownloadResponseHandler downloadResponseHandler) {
        // No query, method or body is added, so this is a plain GET of url.
        Request request = new Request.Builder().url(url).tag(tag).build();
        httpProxy.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(call, e.toString(), downloadResponseHandler);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status closes the response first and creates no file.
                if (!response.isSuccessful()) {
                    response.close();
                    postFailure(call, "fail status=" + response.code(), downloadResponseHandler);
                    return;
                }
                // contentLength is -1 when the server sends no length, and that -1 is passed as
                // total to onStart and every onProgress.
                final long total = response.body().contentLength();
                final File file = new File(fileDir, fileName);
                post(new Runnable() {
                    @Override
                    public void run() {
                        downloadResponseHandler.onStart(total);
                    }
                });
                // The file is opened only after the status check, and try-with-resources closes
                // both streams before finally closes the response.
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Copied into a final local because the Runnable runs later; three full
                        // reads post 8192, 16384 and 24576, and a short read posts a smaller step.
                        final long progress = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                downloadResponseHandler.onProgress(progress, total);
                            }
                        });
                    }
                } catch (IOException e) {
                    // A mid-stream error leaves the partly written file in place, and onFinish is
                    // never posted.
                    postFailure(call, e.toString(), downloadResponseHandler);
                    return;
                } finally {
                    response.close();
                }
                // Posted after every progress post on the same handler, so it runs after the last
                // onProgress.
                post(new Runnable() {
                    @Override
                    public void run() {
                        downloadResponseHandler.onFinish(file);
                    }
                });
            }
        });
    }

    private void postFailure(Call call, final String message, final DownloadResponseHandler handler) {
        // Read on the network thread at failure time, before posting, so a cancel that caused the
        // error reports onCancel.
        final boolean canceled = call.isCanceled();
        post(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    handler.onCancel();
                } else {
                    handler.onFailure(message);
                }
            }
        });
    }

    /**
     * Every callback goes through HttpProxy.mHandler, so they run in posting order.
     */
    private static void post(Runnable runnable) {
        HttpProxy.mHandler.post(runnable);
    }
}
