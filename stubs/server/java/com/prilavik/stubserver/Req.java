// Stand-in API server for local runs and tests (the real backend can't be reached here): one request's parameters (query, form or JSON body), session user and paging.
package com.prilavik.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

final class Req {
	final HttpExchange ex;
	final Store st;
	final Map<String, String> p = new HashMap<>();
	JsonObject body = new JsonObject();
	String uid, type = "application/json; charset=utf-8";
	int status = 200;

	Req(HttpExchange ex, Store st) throws IOException {
		this.ex = ex;
		this.st = st;
		parse(ex.getRequestURI().getRawQuery());
		String b = new String(Store.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
		if (b.startsWith("{")) body = JsonParser.parseString(b).getAsJsonObject();
		else parse(b);
		uid = st.sessions.get(cookie("sid"));
	}

	private void parse(String q) {
		if (q != null && !q.isEmpty()) for (String kv : q.split("&")) {
			int k = kv.indexOf('=');
			String v = k < 0 ? "" : dec(kv.substring(k + 1));
			p.put(dec(k < 0 ? kv : kv.substring(0, k)), "null".equals(v) ? "" : v);
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	String get(String k) { return p.containsKey(k) ? p.get(k) : ""; }

	int num(String k, int def) {
		try {
			return Integer.parseInt(get(k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String cookie(String name) {
		for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";")) if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
		return "";
	}

	JsonObject user() { return st.user(uid); }
	String path() { return ex.getRequestURI().getPath(); }

	JsonArray page(List<?> all, JsonObject meta) {
		int size = Math.max(1, num("page_size", 20)), from = Math.min(all.size(), Math.max(0, num("page_no", 1) - 1) * size);
		int to = Math.min(all.size(), from + size);
		meta.addProperty("has_next", to < all.size());
		return Store.a(all.subList(from, to).toArray());
	}

	JsonObject paged(String key, List<?> all) {
		JsonObject m = Store.meta(0, "");
		return Store.o("meta", m, key, page(all, m));
	}
}
