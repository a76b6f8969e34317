/*
 * Runs the JDK HttpServer on a free loopback port with a single context, "/", that catches every
 * path. Tests set status, body and setCookie before a request. The handler, on the server's
 * thread, copies parts of each request into the last* fields for the test thread to read. decode
 * splits query and form strings, and idleUntil waits for handler callbacks.
 */
package com.prilavik.android.framework.http;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A one-handler HTTP server on 127.0.0.1 for the tests: it answers every request with the status,
 * body and Set-Cookie set here and keeps the last request it saw.
 */
class TestServer {

    /**
     * Not volatile: tests set these before they start the request that reads them.
     */
    int status = 200;
    String body = "";
    String setCookie;

    /**
     * Volatile because the server's handler thread writes these fields and the test thread reads
     * them.
     */
    volatile String lastQuery;
    volatile String lastContentType;
    volatile String lastBody;
    volatile String lastCookie;

    private final HttpServer server;

    TestServer() throws IOException {
        // Port 0 lets the OS pick a free port, which url reads back. A backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
            // Reads the request body in full before responding; for a GET it is "".
            lastBody = read(exchange.getRequestBody());
            // Kept raw so tests can see the exact encoding sent; null when the URL has no query.
            lastQuery = exchange.getRequestURI().getRawQuery();
            if (setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            byte[] bytes = body.getBytes("UTF-8");
            // -1 tells HttpServer that no body follows. A length of 0 would instead mean a chunked
            // body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Stops with no delay; afterwards the port refuses connections.
     */
    void stop() {
        server.stop(0);
    }

    /** Decodes a query or form string the way a server does. */
    static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        // Splits each pair at its first '='. A pair with no '=' makes substring(0, -1) throw, a
        // null input throws, and a repeated key keeps its last value. For example, "q=x+y" gives
        // {q="x y"}.
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Runs the main looper until done returns true (the handlers deliver there), for at most 5 s. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Checks done before each wait, then sleeps 20 ms and runs due main-looper tasks, up to
        // 250 times (about 5 s). It returns quietly on timeout and leaves the caller's assertion
        // to fail.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decodes the collected bytes as UTF-8.
        return out.toString("UTF-8");
    }
}
