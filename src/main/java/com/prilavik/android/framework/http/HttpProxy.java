package com.prilavik.android.framework.http;

import a.ac;
import a.ad;
import a.e;
import a.p;
import a.v;
import a.y;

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
import com.prilavik.android.framework.util.AppUtils;

import java.io.IOException;

public class HttpProxy {

    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "HttpProxy";
    private static volatile HttpProxy instance;

    private y mOkHttpClient;
    private Context mContext;
    private PersistentCookieJar mCookieJar;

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

    public y getOkHttpClient() {
        return mOkHttpClient;
    }

    private HttpProxy(final Context context) {

        mContext = context;

        mCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext.getApplicationContext()));

        mOkHttpClient = new y.a_2()
                .a(mCookieJar)
                .a(new TokenAuthenticator(context.getApplicationContext()))
                .a(new v() {
                    @Override
                    public ad intercept(v.a_2 chain) throws IOException {
                        ac originalRequest = chain.a();
                        ac requestWithUserAgent = originalRequest.f()
                                .b("User-Agent", getUserAgent(context))
                                .d();
                        return chain.a(requestWithUserAgent);
                    }
                })
                .b(new StethoInterceptor())
                .c();
        configOkHttpClient(mOkHttpClient);
    }

    private void configOkHttpClient(y okHttpClient) {
    }

    private String getUserAgent(Context context) {
        StringBuilder ua = new StringBuilder();
        if (context.getPackageName().equals("com.prilavik.partner")) {
            ua.append("partner");
        } else if (context.getPackageName().equals("com.prilavik.vip")) {
            ua.append("vip");
        }
        ua.append("|");

        ua.append(AppUtils.getDeviceId(context)).append("|");
        ua.append("Android").append("|");
        ua.append(AppUtils.getAppMetaData(context, "UMENG_CHANNEL")).append("|");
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

    public void cancel(Object tag) {
        p dispatcher = mOkHttpClient.t();
        for (e call : dispatcher.e()) {
            if (tag.equals(call.a().e())) {
                call.c();
            }
        }
        for (e call : dispatcher.f()) {
            if (tag.equals(call.a().e())) {
                call.c();
            }
        }
    }

    public void logout() {
        if (mCookieJar != null) {
            mCookieJar.clear();
        }
    }

    public ClearableCookieJar getCookieJar() {
        return mCookieJar;
    }

}
