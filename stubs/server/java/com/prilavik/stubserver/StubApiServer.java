// Stand-in API server for local runs and tests (the real backend can't be reached here): the JDK HTTP server on 127.0.0.1, its route table, 401 without a session, plain PNGs and H5 pages.
package com.prilavik.stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubApiServer {
	interface Handler { Object handle(Req r) throws Exception; }

	final Store store;
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, Handler> routes = new HashMap<>();
	private final Set<String> open = new HashSet<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Queue<Object[]>> nextAnswers = new ConcurrentHashMap<>();

	private StubApiServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
		AppEndpoints.register(this);
		AccountEndpoints.register(this);
		BrowseEndpoints.register(this);
		MoneyEndpoints.register(this);
		UserEndpoints.register(this);
		ShareEndpoints.register(this);
		on("/img/", false, this::image);
		Handler page = r -> { // H5 pages that links and the web screens open
			r.type = "text/html; charset=utf-8";
			return "<html><head><title>" + r.path() + "</title></head><body><h3>" + r.path() + "</h3><p>" + r.p + "</p></body></html>";
		};
		on("/h5/", false, page);
		on("/shop_h5/", false, page);
		server.createContext("/", this::serve);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static StubApiServer start(int port) {
		try {
			return new StubApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() { return store.host + "/api/"; }

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code "delivered" to the phone (login or register), or null. */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.lastCode.get(phone);
		}
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
	}

	/** For tests: the answers queued for this URL's path go, in turn, to its next requests instead of its route's answer. */
	public void answerNext(String url, int status, String body) {
		nextAnswers.computeIfAbsent(URI.create(url).getPath(), p -> new ConcurrentLinkedQueue<>()).add(new Object[]{status, body});
	}

	/** A path below /api/, or a prefix of the server's own ("/img/"). */
	void on(String path, boolean needsSession, Handler h) {
		String key = path.startsWith("/") ? path : "/api/" + path;
		routes.put(key, h);
		if (!needsSession) open.add(key);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), key = routes.containsKey(path) ? path : path.substring(0, path.indexOf('/', 1) + 1);
		Object out;
		Req r;
		Queue<Object[]> answers = nextAnswers.get(path);
		Object[] next = answers == null ? null : answers.poll();
		synchronized (store) {
			r = new Req(ex, store);
			try {
				if (next != null) r.status = (Integer) next[0];
				out = next != null ? next[1] : !routes.containsKey(key) ? fail(r, 404, "no such endpoint: " + path)
						: r.uid == null && !open.contains(key) ? fail(r, 401, "请先登录") : routes.get(key).handle(r);
			} catch (Exception e) {
				e.printStackTrace();
				r.type = "application/json; charset=utf-8";
				out = fail(r, 500, String.valueOf(e));
			}
		}
		byte[] body = out instanceof byte[] ? (byte[]) out
				: (out instanceof JsonElement ? Store.G.toJson((JsonElement) out) : String.valueOf(out)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static JsonElement fail(Req r, int status, String msg) {
		r.status = status;
		return Store.fail(status, msg);
	}

	/** A solid PNG; colour from the name, size from "-WxH" in it. */
	private Object image(Req r) throws IOException {
		String name = r.path().substring(5);
		byte[] png = images.get(name);
		if (png == null) {
			Matcher m = Pattern.compile("-(\\d{1,4})x(\\d{1,4})\\.").matcher(name);
			boolean sized = m.find();
			BufferedImage img = new BufferedImage(sized ? Integer.parseInt(m.group(1)) : 200, sized ? Integer.parseInt(m.group(2)) : 200, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f)));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			images.put(name, png = out.toByteArray());
		}
		r.type = "image/png";
		return png;
	}
}
