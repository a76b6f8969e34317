// Stand-in API server for local runs and tests (the real backend can't be reached here): seed data, sessions, SMS codes, short links and shared JSON helpers.
package com.prilavik.stubserver;

import com.google.gson.*;

import java.io.*;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Store {
	static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
	static final int HOT = 5000; // sales from which a deal is "baokuan"
	final String host;
	final JsonObject seed;
	final LocalDateTime started = LocalDateTime.now();
	final LocalDate today = started.toLocalDate();
	final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>(), lastCode = new HashMap<>(), shortById = new HashMap<>(), shortByUrl = new HashMap<>();
	final Map<String, LocalDateTime> readAt = new HashMap<>(); // "uid/group" -> marked read
	final List<Order> orders = new ArrayList<>();
	private final SecureRandom rnd = new SecureRandom();

	/** A seed order; after 15 days it counts as settled. */
	static final class Order {
		String id, uid, st;
		JsonObject deal;
		double pay, fee;
		LocalDateTime t;
		boolean valid() { return !"invalid".equals(st); }
		LocalDate day() { return t.toLocalDate(); }
	}

	Store(String host) throws IOException {
		this.host = host;
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
			seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8).replace("{HOST}", host).replace("{R}", route(""))).getAsJsonObject();
		}
		for (JsonObject u : list("users")) fill(u);
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonArray o = e.getAsJsonArray();
			Order x = new Order();
			int ago = o.get(2).getAsInt(), n = orders.size();
			x.uid = o.get(0).getAsString();
			x.deal = deal(o.get(1).getAsString());
			x.t = past(today.minusDays(ago).atTime(9 + n * 5 % 12, n * 17 % 60));
			x.id = "7" + x.uid + String.format("%04d", n);
			x.pay = price(x.deal) * (o.size() > 3 ? o.get(3).getAsInt() : 1);
			x.fee = x.pay * d(x.deal, "rate");
			x.st = o.size() > 4 ? "invalid" : ago >= 15 ? "settled" : "paid";
			orders.add(x);
		}
		orders.sort((a, b) -> b.t.compareTo(a.t));
	}

	static JsonObject fill(JsonObject u) {
		int uid = i(u, "uid");
		if (!u.has("pid")) u.addProperty("pid", "mm_" + uid + "_" + (uid + 10000) + "_" + (uid + 20000));
		if (!u.has("invite_code")) u.addProperty("invite_code", "HM" + uid);
		return u;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int k; (k = in.read(b)) > 0; ) out.write(b, 0, k);
		return out.toByteArray();
	}

	List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	JsonObject find(String list, String key, String value) {
		for (JsonObject o : list(list)) if (s(o, key).equals(value)) return o;
		return null;
	}

	JsonObject user(String uid) { return find("users", "uid", uid); }
	JsonObject deal(String id) { return find("deals", "id", id); }

	List<JsonObject> invitees(String uid) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject u : list("users")) if (s(u, "inviter").equals(uid)) l.add(u);
		l.sort((x, y) -> joined(y).compareTo(joined(x)));
		return l;
	}

	List<Order> orders(String uid) {
		List<Order> l = new ArrayList<>();
		for (Order o : orders) if (o.uid.equals(uid)) l.add(o);
		return l;
	}

	double income(String uid, LocalDate from, LocalDate to) {
		double v = 0;
		for (Order o : orders(uid)) if (o.valid() && !o.day().isBefore(from) && !o.day().isAfter(to)) v += o.fee;
		return v;
	}

	double balance(String uid) {
		double v = 0;
		for (Order o : orders(uid)) if ("settled".equals(o.st)) v += o.fee;
		for (JsonObject w : list("withdrawals")) if (s(w, "u").equals(uid)) v -= d(w, "amt");
		return v;
	}

	String avatar(JsonObject u) { return u.has("avatar") ? s(u, "avatar") : host + "/img/avatar-" + s(u, "uid") + ".png"; }
	String nick(JsonObject u) { return s(u, "nick").isEmpty() ? masked(s(u, "phone")) : s(u, "nick"); }
	static String masked(String p) { return p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p; }

	LocalDateTime joined(JsonObject u) {
		return u.has("joined") ? LocalDateTime.parse(s(u, "joined")) : past(today.minusDays(i(u, "ago")).atTime(8 + i(u, "ago") % 10, 30));
	}

	LocalDateTime past(LocalDateTime t) { return t.isAfter(started) ? started.minusMinutes(1) : t; }

	void sendCode(String phone) {
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(phone, c);
		lastCode.put(phone, c);
		System.out.println("[stub-api] SMS code for " + phone + ": " + c);
	}

	boolean useCode(String phone, String code) { return !code.isEmpty() && code.equals(codes.get(phone)) && codes.remove(phone) != null; }

	void login(Req r, JsonObject u) {
		String sid = new java.math.BigInteger(128, rnd).toString(16);
		sessions.put(sid, s(u, "uid"));
		r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
	}

	String shortUrl(String url) {
		String id = shortByUrl.get(url);
		if (id == null) {
			shortById.put(id = Integer.toString(1000 + shortById.size(), 36), url);
			shortByUrl.put(url, id);
		}
		return host + "/s/" + id;
	}

	static String tpwd(String numIid, String pid) { return "￥" + Integer.toString(Math.abs((numIid + "|" + pid).hashCode()) % 60466176 + 60466176, 36) + "￥"; }

	static double price(JsonObject d) { return d(d, "price") - d(d, "coupon"); }
	static double zhuan(JsonObject d) { return price(d) * d(d, "rate"); }

	JsonObject dealJson(JsonObject d) {
		String id = s(d, "id");
		int cp = i(d, "coupon");
		return o("num_iid", Long.parseLong(id), "title", s(d, "title"), "pic_url", host + "/img/d" + id + ".png", "zk_final_price", s(d, "price"),
				"reserve_price", money(d(d, "price") * 1.5), "coupon_info", cp > 0 ? "满" + (int) d(d, "price") + "减" + cp : "", "coupon_price", cp > 0 ? "" + cp : "",
				"coupon_total_count", cp > 0 ? 1000 : 0, "coupon_remain_count", cp > 0 ? 1000 - i(d, "volume") % 1000 : 0, "volume", i(d, "volume"),
				"use_quan_price", money(price(d)), "zhuan_price", money(zhuan(d)), "url", route("goods/detail?num_iid=" + id), "user_type", i(d, "tmall"), "jump_type", 0);
	}

	List<String> images(JsonObject d) {
		List<String> l = new ArrayList<>();
		for (int k = 1; k <= 3; k++) l.add(host + "/img/d" + s(d, "id") + "-" + k + "-600x600.png");
		return l;
	}

	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) j.add((String) kv[k], tree(kv[k + 1]));
		return j;
	}

	static JsonArray a(Object... v) {
		JsonArray j = new JsonArray();
		for (Object x : v) j.add(tree(x));
		return j;
	}

	static JsonElement tree(Object v) { return v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v); }
	static JsonObject meta(int code, String msg) { return o("code", code, "msg", msg); }
	static JsonObject fail(int code, String msg) { return o("meta", meta(code, msg)); }
	static JsonObject ok(Object... kv) {
		JsonObject j = o(kv);
		j.add("meta", meta(0, ""));
		return j;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String k) { return s(o, k).isEmpty() ? 0 : Integer.parseInt(s(o, k)); }
	static double d(JsonObject o, String k) { return s(o, k).isEmpty() ? 0 : Double.parseDouble(s(o, k)); }
	static String money(double v) { return String.format(Locale.US, "%.2f", v); }
	static String route(String path) { return "hema_partner://m.shop.example/" + path; }
	static String fmt(java.time.temporal.TemporalAccessor t, String p) { return DateTimeFormatter.ofPattern(p).format(t); }

	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
