/*
 * Sends named events to Umeng through MobclickAgent with the application instance, optionally with
 * one label. The onEvent forms are aliases, and every call needs BaseApplication.onCreate to have
 * set instance first.
 */
package com.prilavik.partner.analytics;

import com.prilavik.partner.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * Reports analytics events.
 */
public class EventTracker {

    public static void track(String event) {
        MobclickAgent.onEvent(BaseApplication.instance, event);
    }

    public static void track(String event, String label) {
        // The label goes as the single value of a one-entry map under the key "label".
        MobclickAgent.onEvent(BaseApplication.instance, event, Collections.singletonMap("label", label));
    }

    public static void onEvent(String event) {
        track(event);
    }

    public static void onEvent(String event, String label) {
        track(event, label);
    }
}
