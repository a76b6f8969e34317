/*
 * onCreate sets the statics in order so they are ready when screens run, then fetches two config
 * switches from the server without waiting. Until the reply arrives, or if it fails, both switch
 * strings stay null, so readers must handle null.
 */
package com.prilavik.partner;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.prilavik.android.framework.HeMaBaseApplication;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.library_common.constant.ApiConst;

/**
 * Holds the process-wide statics that the screens read: the application, its context and the
 * main-looper handlers.
 */
public class BaseApplication extends HeMaBaseApplication {

    public static Application instance;
    public static Context appContext;
    public static boolean isDebugMode;
    public static Handler handler;
    public static Handler mainHandler;
    public static String shareQrCodeSwitch;
    public static String zhuanTipSwitchJson;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // FLAG_DEBUGGABLE is set on debuggable builds, so isDebugMode follows the build and not a
        // runtime setting.
        isDebugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        handler = new Handler(Looper.getMainLooper());
        // Both handler names point to one main-looper Handler object.
        mainHandler = handler;
        loadConfigSwitch();
    }

    /**
     * The server's switches: the QR poster in Moments shares ("1" = on) and the "earn" tip shown
     * before a share (a ZhuanTipSwitchBean as JSON).
     */
    private void loadConfigSwitch() {
        // Both switch keys go comma-joined in the single "keys" parameter of one request.
        HttpProxy.getInstance(this).get().url(ApiConst.Companion.getCONFIG_SWITCH())
                .addParam("keys", "images.share.qrcode,share.guide")
                .enqueue(new GsonResponseHandler<JsonObject>() {
                    @Override
                    public void onSuccess(int statusCode, JsonObject response) {
                        JsonObject results = response.getAsJsonObject("results");
                        // A key absent from results leaves its field null.
                        shareQrCodeSwitch = results.has("images.share.qrcode") ? results.get("images.share.qrcode").getAsString() : null;
                        zhuanTipSwitchJson = results.has("share.guide") ? results.get("share.guide").getAsString() : null;
                    }

                    // On failure nothing is stored, so both switches keep their earlier values,
                    // which are null after a fresh start.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }
}
