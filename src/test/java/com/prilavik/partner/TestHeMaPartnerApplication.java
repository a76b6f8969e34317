package com.prilavik.partner;

import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.stubserver.StubApiServer;

/**
 * The application under Robolectric (found by its Test prefix): before the app starts, the
 * stand-in API server runs on 127.0.0.1 and the host setting points the app at it. Each test is a
 * new process for the app: its process-wide singletons (HTTP client, event bus) start anew.
 */
public class TestHeMaPartnerApplication extends HeMaPartnerApplication {

    /**
     * Static, so it outlives each test's application. It is started only while still null, and
     * later applications reuse it.
     */
    public static StubApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = StubApiServer.start(0);
            String base = server.baseUrl();
            System.setProperty("partner.host", base.substring(0, base.length() - "/api/".length()));
        }
        // Cleared before super.onCreate so the app builds fresh singletons instead of keeping an
        // earlier test's.
        forget(HttpProxy.class, "instance");
        forget(BusProvider.class, "bus");
        super.onCreate();
        ApiClient.getInstance().reset();
    }

    private static void forget(Class<?> type, String singleton) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(singleton);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails here at once rather than letting an old singleton carry over.
            throw new IllegalStateException(e);
        }
    }
}
