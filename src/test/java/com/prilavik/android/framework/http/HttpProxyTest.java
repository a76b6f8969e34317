/*
 * Sends requests through HttpProxy's get and post builders to a local TestServer, then checks what
 * reached the server and which handler callback ran. Each handler adds one value to results.
 * awaitResult runs the main looper until a value arrives and expects exactly one. Each test starts
 * a new server, while the proxy comes from HttpProxy.getInstance.
 */
package com.prilavik.android.framework.http;

import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.http.response.RawResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {

    /**
     * The Gson target type; its fields match the JSON keys name and count.
     */
    static class Item {
        String name;
        int count;
    }

    private TestServer server;
    private HttpProxy proxy;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        proxy = HttpProxy.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records the status code on success and "failure " plus the code on failure.
     */
    private final RawResponseHandler rawHandler = new RawResponseHandler() {
        @Override
        public void onSuccess(int code, String rawData) {
            results.add(code);
        }

        @Override
        public void onFailure(int code, String message) {
            results.add("failure " + code);
        }
    };

    /**
     * Records the parsed Item on success but only the int status on failure, so the failure tests
     * compare against a plain number.
     */
    private final GsonResponseHandler<Item> itemHandler = new GsonResponseHandler<Item>() {
        @Override
        public void onSuccess(int statusCode, Item response) {
            results.add(response);
        }

        @Override
        public void onFailure(int statusCode, String errorMsg) {
            results.add(statusCode);
        }
    };

    /**
     * Waits for up to about 5 s. The size check also catches a handler that was called more than
     * once.
     */
    private Object awaitResult() throws Exception {
        TestServer.idleUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void getEncodesRawValuesAndKeepsEncodedOnes() throws Exception {
        // Three kinds of value: q is raw with a space, &, = and a CJK character; date already
        // holds an escape; nick holds + and UTF-8 escapes.
        proxy.get().url(server.url("/list"))
                .addParam("q", "a b&c=d\u4e2d")
                .addParam("date", "2018-01%2002")
                .addParam("nick", "x+y%E4%B8%AD")
                .enqueue(rawHandler);
        assertEquals(200, awaitResult());
        // Raw "a b&c=d中" becomes "a%20b%26c%3Dd%E4%B8%AD". The already-encoded date and nick pass
        // through unchanged, so %20 is not turned into %2520 and + is kept.
        assertEquals("q=a%20b%26c%3Dd%E4%B8%AD&date=2018-01%2002&nick=x+y%E4%B8%AD", server.lastQuery);
        assertEquals("a b&c=d\u4e2d", TestServer.decode(server.lastQuery).get("q"));
        assertEquals("2018-01 02", TestServer.decode(server.lastQuery).get("date"));
        // URLDecoder reads + as a space, so nick decodes to "x y中".
        assertEquals("x y\u4e2d", TestServer.decode(server.lastQuery).get("nick"));
    }

    @Test
    public void postSendsParamsAsForm() throws Exception {
        proxy.post().url(server.url("/short"))
                .addParam("url", "http://h/p?a=1&b=\u4e2d")
                .addParam("q", "x y")
                .enqueue(rawHandler);
        assertEquals(200, awaitResult());
        assertTrue(server.lastContentType.startsWith("application/x-www-form-urlencoded"));
        // Form params go only into the body, so the URL has no query and lastQuery is null.
        assertNull(server.lastQuery);
        assertEquals("http://h/p?a=1&b=\u4e2d", TestServer.decode(server.lastBody).get("url"));
        assertEquals("x y", TestServer.decode(server.lastBody).get("q"));
    }

    @Test
    public void postWithJsonSendsJsonBodyAndParamsInQuery() throws Exception {
        // With jsonParams, the JSON becomes the body and the addParam values move to the query
        // string.
        proxy.post().url(server.url("/share"))
                .addParam("type", "a&b")
                .jsonParams("{\"coupon\":\"5\"}")
                .enqueue(rawHandler);
        assertEquals(200, awaitResult());
        assertTrue(server.lastContentType.startsWith("application/json"));
        assertEquals("{\"coupon\":\"5\"}", server.lastBody);
        assertEquals("a&b", TestServer.decode(server.lastQuery).get("type"));
    }

    @Test
    public void gsonHandlerParsesIntoTypeArgument() throws Exception {
        // The body is set before enqueue because the server handler reads it when the request
        // arrives.
        server.body = "{\"name\":\"\u4e2d\",\"count\":3}";
        proxy.get().url(server.url("/item")).enqueue(itemHandler);
        Item item = (Item) awaitResult();
        assertEquals("\u4e2d", item.name);
        assertEquals(3, item.count);
    }

    @Test
    public void gsonHandlerReportsBadStatusToOnFailure() throws Exception {
        server.status = 500;
        server.body = "{\"name\":\"x\"}";
        proxy.get().url(server.url("/item")).enqueue(itemHandler);
        // A 500 status goes to onFailure even though the body is valid JSON.
        assertEquals(500, awaitResult());
    }

    @Test
    public void gsonHandlerReportsParseErrorToOnFailure() throws Exception {
        server.body = "[1, 2";
        proxy.get().url(server.url("/item")).enqueue(itemHandler);
        // The JSON array is cut short under status 200; the parse error reaches onFailure still
        // carrying 200.
        assertEquals(200, awaitResult());
    }

    @Test
    public void gsonHandlerReportsNetworkFailureToOnFailure() throws Exception {
        // The URL is taken before stop, so it names a port that now refuses connections. That
        // network failure is reported as status 0.
        String url = server.url("/item");
        server.stop();
        proxy.get().url(url).enqueue(itemHandler);
        assertEquals(0, awaitResult());
    }
}
