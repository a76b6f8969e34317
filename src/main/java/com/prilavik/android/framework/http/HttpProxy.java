/*
 * A process-wide holder of one OkHttpClient. The client is built on the first getInstance call
 * with persistent cookies, a token authenticator, a User-Agent interceptor and Stetho network
 * inspection. Each request builder returned by get, post and the other verb methods receives this
 * proxy. cancel stops calls by request tag, and logout clears the stored cookies. The client and
 * cookie jar live as long as the process.
 */
package com.prilavik.android.framework.http;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.prilavik.android.framework.http.builder.DeleteBuilder;
import com.prilavik.android.framework.http.builder.DownloadBuilder;
import com.prilavik.android.framework.http.builder.GetBuilder;
import com.prilavik.android.framework.http.builder.PatchBuilder;
import com.prilavik.android.framework.http.builder.PostBuilder;
import com.prilavik.android.framework.http.builder.PutBuilder;
import com.prilavik.android.framework.http.builder.UploadBuilder;
import com.prilavik.android.framework.http.cookie.ClearableCookieJar;
import com.prilavik.android.framework.http.cookie.PersistentCookieJar;
import com.prilavik.android.framework.http.cookie.cache.SetCookieCache;
import com.prilavik.android.framework.http.cookie.persistence.SharedPrefsCookiePersistor;
import com.prilavik.android.framework.http.token.TokenAuthenticator;
import com.prilavik.partner.util.AppUtils;
import com.prilavik.partner.util.DeviceUtils;

import java.io.IOException;

public class HttpProxy {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread. It is created
     * when the class loads.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "HttpProxy";
    private static volatile HttpProxy instance;

    private OkHttpClient mOkHttpClient;
    private Context mContext;
    private PersistentCookieJar mCookieJar;

    /**
     * Only the context from the first call is kept, for the life of the process; contexts passed
     * later are ignored. The cookie persistor and the authenticator receive its application
     * context.
     */
    public static HttpProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpProxy.class) {
                if (instance == null) {
                    instance = new HttpProxy(context);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private HttpProxy(final Context context) {

        mContext = context;

        mCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext.getApplicationContext()));

        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(mCookieJar)
                .authenticator(new TokenAuthenticator(context.getApplicationContext()))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request requestWithUserAgent = originalRequest.newBuilder()
                                .addHeader("User-Agent", getUserAgent(context))
                                .build();
                        return chain.proceed(requestWithUserAgent);
                    }
                })
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
        configOkHttpClient(mOkHttpClient);
    }

    private void configOkHttpClient(OkHttpClient okHttpClient) {
    }

    /**
     * Produces five fields joined by "|": app, device id, "Android", channel metadata and version
     * name. For example: "partner|<id>|Android|<channel>|<version>". If the package is neither
     * known name, the first field is empty and the string starts with "|". If the version lookup
     * fails, the literal text "null" is used.
     */
    private String getUserAgent(Context context) {
        StringBuilder ua = new StringBuilder();
        if (context.getPackageName().equals("com.prilavik.partner")) {
            ua.append("partner");
        } else if (context.getPackageName().equals("com.prilavik.vip")) {
            ua.append("vip");
        }
        ua.append("|");

        ua.append(DeviceUtils.INSTANCE.getDeviceId()).append("|");
        ua.append("Android").append("|");
        ua.append(AppUtils.INSTANCE.getAppMetaData(context, "UMENG_CHANNEL")).append("|");
        String versionName = "null";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ua.append(versionName);
        return ua.toString();
    }

    public GetBuilder get() {
        return new GetBuilder(this);
    }

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public PutBuilder put() {
        return new PutBuilder(this);
    }

    public PatchBuilder patch() {
        return new PatchBuilder(this);
    }

    public DeleteBuilder delete() {
        return new DeleteBuilder(this);
    }

    public UploadBuilder upload() {
        return new UploadBuilder(this);
    }

    public DownloadBuilder download() {
        return new DownloadBuilder(this);
    }

    /**
     * Checks both queued and running calls, so a matching request is stopped whether or not it has
     * started. The tag must be non-null, because it is the receiver of equals.
     */
    public void cancel(Object tag) {
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Clears only the cookie jar. Calls already in flight are not cancelled.
     */
    public void logout() {
        if (mCookieJar != null) {
            mCookieJar.clear();
        }
    }

    public ClearableCookieJar getCookieJar() {
        return mCookieJar;
    }

}
