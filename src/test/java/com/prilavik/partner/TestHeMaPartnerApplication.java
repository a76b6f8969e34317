package com.prilavik.partner;

import com.prilavik.stubserver.StubApiServer;

/**
 * The application under Robolectric (found by its Test prefix): before the app starts, the
 * stand-in API server runs on 127.0.0.1 and the host setting points the app at it.
 */
public class TestHeMaPartnerApplication extends HeMaPartnerApplication {

    public static StubApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = StubApiServer.start(0);
            String base = server.baseUrl();
            System.setProperty("partner.host", base.substring(0, base.length() - "/api/".length()));
        }
        super.onCreate();
    }
}
