package com.prilavik.android.framework.constant;

/**
 * The one host setting: when the system property "partner.host" holds an origin such as
 * "http://127.0.0.1:8089", every API and H5 base URL keeps its path but goes to that origin;
 * unset, the built-in URLs stand.
 */
public class HostSetting {

    public static String of(String defaultUrl) {
        String origin = System.getProperty("partner.host");
        if (origin == null || origin.isEmpty()) {
            return defaultUrl;
        }
        int pathStart = defaultUrl.indexOf('/', defaultUrl.indexOf("://") + 3);
        return origin + defaultUrl.substring(pathStart);
    }
}
