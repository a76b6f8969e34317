/*
 * Wraps one shared OkHttpClient for JSON API calls: GET requests whose reply is returned as text
 * or parsed by Gson into a given class, and POST, PUT or DELETE requests with a JSON body.
 * Relative URLs get the API host prepended before the request is built. OkHttp runs the calls on
 * its own threads; every result and error is posted through mainHandler, so ResponseCallback
 * methods run on the main thread. rebuildClient creates the client, and reset replaces it with a
 * fresh one.
 */
package com.prilavik.partner.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.BaseApplication;
import com.prilavik.partner.http.HemaInterceptor;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.token.TokenAuthenticator;
import com.prilavik.partner.util.UserUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("rawtypes")
@NBSInstrumented
public class ApiClient {
    /**
     * Codes for the methodType argument; any other value makes buildBodyRequest send a DELETE.
     */
    private static final int METHOD_POST = 1;
    private static final int METHOD_PUT = 2;

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built eagerly, so its constructor reads BaseApplication.instance when the class is first
     * loaded; that instance must already be set by then.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    private Gson gson = new GsonBuilder().create();
    /**
     * Bound to the main looper so posted callbacks run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpClient okHttpClient;

    private ApiClient() {
        rebuildClient();
    }

    /**
     * The client shares the cookie jar from HttpProxy, handles authentication challenges through
     * TokenAuthenticator and adds a User-Agent header to every request. Calls already created keep
     * the old client; only later calls use the new one.
     */
    public void rebuildClient() {
        final Context context = BaseApplication.instance;
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(HttpProxy.getInstance(context).getCookieJar())
                .authenticator(new TokenAuthenticator(context))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Requests are immutable, so a copy with the header added is passed on.
                        return chain.proceed(chain.request().newBuilder().addHeader("User-Agent", UserUtils.INSTANCE.getUserAgent(context)).build());
                    }
                })
                .addNetworkInterceptor(new HemaInterceptor(context.getApplicationContext()))
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }

    public void reset() {
        rebuildClient();
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    private Request buildJsonRequest(String url, Map<String, String> params, int httpMethod) {
        if (params == null) {
            // A null map is sent as an empty JSON object "{}".
            params = Collections.EMPTY_MAP;
        }
        // gson is set at construction and never reassigned, so the instanceof test is true and
        // serialization goes through NBSGsonInstrumentation.
        String body = !(gson instanceof Gson) ? gson.toJson(params) : NBSGsonInstrumentation.toJson((Gson) gson, params);
        return buildBodyRequest(url, body, httpMethod);
    }

    private Request buildBodyRequest(String relativeUrl, String body, int httpMethod) {
        String url = relativeUrl;
        // Example: for "/user/info" the host is prepended; a full URL that already contains the
        // host is used unchanged.
        if (!relativeUrl.contains(ApiConst.Companion.getAPI_HOST())) {
            url = ApiConst.Companion.getAPI_HOST() + relativeUrl;
        }
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (httpMethod == METHOD_POST) {
            builder.post(requestBody);
        } else if (httpMethod == METHOD_PUT) {
            builder.put(requestBody);
        } else {
            builder.delete(requestBody);
        }
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Accept", "application/json");
        Log.i("test", "#url " + url);
        return builder.build();
    }

    public <T> void getObject(String relativeUrl, final Class<T> tClass, final ResponseCallback<T> callback) {
        getObjectWithParams(relativeUrl, null, tClass, callback);
    }

    /**
     * A non-2xx status or an empty body sends the raw body text to onFailure. A body Gson cannot
     * parse sends the exception text. Otherwise the parsed object goes to onSuccess. Exceptions
     * thrown inside the success callback are caught and printed.
     */
    public <T> void getObjectWithParams(String relativeUrl, Map<String, String> params, final Class<T> tClass, final ResponseCallback<T> callback) {
        Request request = buildGetRequest(relativeUrl, params);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onFailure(e.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException, JsonSyntaxException {
                // The body is read here on OkHttp's worker thread, and it can be read only once,
                // so resultJson is reused by every branch.
                String resultJson = response.body().string();
                if (!response.isSuccessful() || TextUtils.isEmpty(resultJson)) {
                    deliverError(callback, resultJson);
                    return;
                }
                try {
                    final T parsed = !(gson instanceof Gson) ? gson.fromJson(resultJson, tClass) : NBSGsonInstrumentation.fromJson(
                            (Gson) gson, resultJson, tClass);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess(parsed);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (JsonSyntaxException e) {
                    deliverError(callback, e.toString());
                }
            }
        });
    }

    /**
     * Unlike the other calls, both outcomes are decided inside the posted runnable. On failure the
     * message is the body text, or "result return empty" when the body is empty.
     */
    public void getString(String relativeUrl, Map<String, String> params, final ResponseCallback<String> callback) {
        Request request = buildGetRequest(relativeUrl, params);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onFailure(e.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("all")
                    public void run() {
                        try {
                            if  (!response.isSuccessful() || TextUtils.isEmpty(result))
                                callback.onFailure(TextUtils.isEmpty(result) ? "result return empty" : result);
                            else
                                callback.onSuccess(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * A null or empty params map leaves the URL without a query string.
     */
    private Request buildGetRequest(String relativeUrl, Map<String, String> params) {
        String url = buildUrl(relativeUrl, params);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Log.i("test", "#url " + url);
        return builder.build();
    }

    private String buildUrl(String relativeUrl, Map<String, String> params) {
        String url = relativeUrl;
        if (!relativeUrl.contains(ApiConst.Companion.getAPI_HOST())) {
            url = ApiConst.Companion.getAPI_HOST() + relativeUrl;
        }
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('?');
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are percent-encoded; keys are appended as given. Example: {q: "a b",
                // n: "1"} gives "?q=a%20b&n=1" once the trailing '&' is cut off below; the order
                // follows the map's iteration order.
                sb.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue())).append('&');
            }
            String paramString = sb.toString();
            url += paramString.substring(0, paramString.length() - 1);
        }
        return url;
    }

    public void postJson(String relativeUrl, Map<String, String> params, ResponseCallback<String> callback) {
        this.postJsonWithType(relativeUrl, params, callback, METHOD_POST);
    }

    /**
     * methodType selects POST, PUT or DELETE as in buildBodyRequest, and the params map becomes
     * the JSON body.
     */
    public void postJsonWithType(String relativeUrl, Map<String, String> params, ResponseCallback<String> callback, int methodType) {
        if (params == null) {
            params = Collections.EMPTY_MAP;
        }
        String body = !(gson instanceof Gson) ? gson.toJson(params) : NBSGsonInstrumentation.toJson((Gson) gson, params);
        this.postBody(relativeUrl, body, callback, methodType);
    }

    /**
     * Network errors and non-2xx or empty replies reach onFailure through deliverError. A
     * non-empty 2xx reply is passed to onSuccess as raw text.
     */
    public void postBody(String relativeUrl, String body, final ResponseCallback<String> callback, int methodType) {
        Request request = buildBodyRequest(relativeUrl, body, methodType);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                if  (!response.isSuccessful() || TextUtils.isEmpty(result)){
                    deliverError(callback, result);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        try {
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliverError(final ResponseCallback callback, final String error_msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error_msg);
            }
        });
    }
}
