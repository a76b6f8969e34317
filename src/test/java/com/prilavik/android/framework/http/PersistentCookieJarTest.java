/*
 * Tests PersistentCookieJar, built from a SetCookieCache and a SharedPrefsCookiePersistor, across
 * simulated restarts. Each call builds a new jar and a new OkHttpClient, so only cookies saved to
 * SharedPreferences can carry over. The server's setCookie decides what each response sets, and
 * lastCookie shows what the next request sent.
 */
package com.prilavik.android.framework.http;

import com.prilavik.android.framework.http.cookie.PersistentCookieJar;
import com.prilavik.android.framework.http.cookie.cache.SetCookieCache;
import com.prilavik.android.framework.http.cookie.persistence.SharedPrefsCookiePersistor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PersistentCookieJarTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A client as after a restart: a new jar over the same SharedPreferences. */
    private PersistentCookieJar newJar() {
        return new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()));
    }

    /**
     * Runs the call synchronously and closes the response right away to release the connection;
     * the body is never read.
     */
    private void call(PersistentCookieJar jar, String path) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(jar).build();
        client.newCall(new Request.Builder().url(server.url(path)).build()).execute().close();
    }

    @Test
    public void cookiesSurviveANewClient() throws Exception {
        // A session cookie with no Max-Age. It still comes back through a new jar, so session
        // cookies are stored as well.
        server.setCookie = "sid=abc; Path=/";
        call(newJar(), "/login");
        // A persistent cookie lasting an hour. It adds to the stored sid rather than replacing it.
        server.setCookie = "theme=dark; Max-Age=3600; Path=/";
        call(newJar(), "/settings");
        server.setCookie = null;

        call(newJar(), "/me");
        // Compared as sets because the test does not fix the order of cookies in the header.
        assertEquals(new HashSet<>(Arrays.asList("sid=abc", "theme=dark")),
                new HashSet<>(Arrays.asList(server.lastCookie.split("; "))));
    }

    @Test
    public void cookieEndedByServerIsNotSent() throws Exception {
        server.setCookie = "sid=abc; Path=/";
        call(newJar(), "/login");
        // An empty value with Max-Age=0 ends sid, so the next jar sends no Cookie header and
        // lastCookie is null.
        server.setCookie = "sid=; Path=/; Max-Age=0";
        call(newJar(), "/logout");
        server.setCookie = null;

        call(newJar(), "/me");
        assertNull(server.lastCookie);
    }

    @Test
    public void clearDropsStoredCookies() throws Exception {
        server.setCookie = "sid=abc; Path=/";
        PersistentCookieJar jar = newJar();
        call(jar, "/login");
        server.setCookie = null;

        // clear on the first jar must also empty the shared storage, because the next call reads
        // through a different jar.
        jar.clear();
        call(newJar(), "/me");
        assertNull(server.lastCookie);
    }
}
