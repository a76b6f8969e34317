package com.prilavik.partner.analytics;

import com.prilavik.partner.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * Reports analytics events. Callers reach the static methods through each of the names below.
 */
public class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();
    public static final EventTracker Companion = INSTANCE;
    public static final EventTracker Tracker2 = INSTANCE;
    public static final EventTracker tracker = INSTANCE;

    public static void track(String event) {
        MobclickAgent.onEvent(BaseApplication.instance, event);
    }

    public static void track(String event, String label) {
        MobclickAgent.onEvent(BaseApplication.instance, event, Collections.singletonMap("label", label));
    }

    public static void onEvent(String event) {
        track(event);
    }

    public static void onEvent(String event, String label) {
        track(event, label);
    }
}
