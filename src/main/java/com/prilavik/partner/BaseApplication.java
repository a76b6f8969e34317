package com.prilavik.partner;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.prilavik.android.framework.HeMaBaseApplication;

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
        isDebugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        handler = new Handler(Looper.getMainLooper());
        mainHandler = handler;
    }
}
