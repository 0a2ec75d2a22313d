package com.zalvario.loveengine.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's servers (not part of this program), on loopback only, for the tests and
 * the start on this machine:
 * - the Athena game server, HTTPS on localhost:18443 (key: the JKS named by the system property
 *   "standin.keystore", password "changeit"): /Api/GetOrderId answers status 1 and an order id made
 *   from the request, /Api/Order records the order's parameters and answers status / msg;
 * - a plain-http server on a free port that the JVM's http proxy settings point at, so the
 *   program's requests to named http hosts reach it; it answers by path (registerPaths):
 *   /log records the event and answers "0|ok";
 * - a tunnel on a free port that the JVM's https proxy settings point at: it answers CONNECT and
 *   joins the connection to the HTTPS server above, so the program's requests to named https hosts
 *   reach it (the key names them too); it answers their paths as registered (addHttpsPath).
 * The refuse* switches make it answer a refusal. start() is idempotent; all threads are daemons.
 */
public class ServerStandIn {

	public static final int ATHENA_PORT = 18443;
	private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

	public static volatile boolean refuseOrderId = false;
	public static volatile boolean refuseOrder = false;
	public static volatile boolean refuseLog = false;

	private static final List<Map<String, String>> orderIdRequests = new ArrayList<Map<String, String>>();
	private static final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	private static final List<String> logs = new ArrayList<String>();
	private static final Map<String, HttpHandler> plainPaths = new ConcurrentHashMap<String, HttpHandler>();
	private static final Map<String, HttpHandler> httpsPaths = new ConcurrentHashMap<String, HttpHandler>();
	private static int orderIdCount = 0;

	private static HttpsServer athenaServer = null;
	private static HttpServer plainServer = null;

	/**
	 * Starts the servers (once per class loader), sets http.proxyHost / http.proxyPort /
	 * http.nonProxyHosts to the plain one and https.proxyHost / https.proxyPort to the tunnel.
	 */
	public static synchronized void start() throws IOException, GeneralSecurityException, InterruptedException {
		if (athenaServer != null) {
			return;
		}
		ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
			Thread thread = new Thread(r, "ServerStandIn");
			thread.setDaemon(true);
			return thread;
		});
		InetAddress loopback = InetAddress.getLoopbackAddress();

		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, ATHENA_PORT), 16);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/Api/GetOrderId", ServerStandIn::getOrderId);
		https.createContext("/Api/Order", ServerStandIn::order);
		https.createContext("/", byPath(httpsPaths));
		https.setExecutor(executor);

		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 16);
		registerPaths();
		// a proxied request names the whole URL: dispatch on its path
		http.createContext("/", byPath(plainPaths));
		http.setExecutor(executor);

		ServerSocket tunnel = new ServerSocket(0, 16, loopback);
		Thread acceptor = new Thread(() -> acceptTunnels(tunnel), "ServerStandIn tunnel");
		acceptor.setDaemon(true);
		acceptor.start();

		startAsDaemon(https);
		startAsDaemon(http);
		athenaServer = https;
		plainServer = http;
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(getProxyPort()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
	}

	private static HttpHandler byPath(Map<String, HttpHandler> paths) {
		return exchange -> {
			HttpHandler handler = paths.get(exchange.getRequestURI().getPath());
			if (handler == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			} else {
				handler.handle(exchange);
			}
		};
	}

	private static void acceptTunnels(ServerSocket tunnel) {
		while (true) {
			try {
				Socket client = tunnel.accept();
				Thread thread = new Thread(() -> tunnel(client), "ServerStandIn tunnel");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads the CONNECT request up to its empty line, answers 200 and relays both ways. */
	private static void tunnel(Socket client) {
		try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), ATHENA_PORT)) {
			InputStream in = c.getInputStream();
			for (int last = 0; last != 0x0d0a0d0a;) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				last = (last << 8) | b;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread back = new Thread(() -> relay(server, c), "ServerStandIn tunnel");
			back.setDaemon(true);
			back.start();
			relay(c, server);
			back.join();
		} catch (IOException | InterruptedException e) {
			// either side went away
		}
	}

	private static void relay(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// either side went away
		}
	}

	/**
	 * The paths the plain-http server answers, and the cross-promotion server's paths (/api/get,
	 * /api/getAd, /api/click, /api/prize and the ad files it lists) that the HTTPS one answers.
	 */
	private static void registerPaths() {
		addPath("/log", ServerStandIn::log);
		CrossPromotionStandIn.register();
	}

	public static void addPath(String path, HttpHandler handler) {
		plainPaths.put(path, handler);
	}

	public static void addHttpsPath(String path, HttpHandler handler) {
		httpsPaths.put(path, handler);
	}

	public static synchronized int getProxyPort() {
		return plainServer.getAddress().getPort();
	}

	/** Every /Api/GetOrderId request's parameters, in order. */
	public static synchronized List<Map<String, String>> getOrderIdRequests() {
		return new ArrayList<Map<String, String>>(orderIdRequests);
	}

	/** Every /Api/Order request's parameters, in order, refused ones too. */
	public static synchronized List<Map<String, String>> getOrders() {
		return new ArrayList<Map<String, String>>(orders);
	}

	/** Every /log request's body, in order, refused ones too. */
	public static synchronized List<String> getLogs() {
		return new ArrayList<String>(logs);
	}

	/** Forgets what was recorded and turns the refuse* switches off. */
	public static synchronized void reset() {
		orderIdRequests.clear();
		orders.clear();
		logs.clear();
		refuseOrderId = false;
		refuseOrder = false;
		refuseLog = false;
	}

	private static void getOrderId(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		JSONObject answer = new JSONObject();
		try {
			synchronized (ServerStandIn.class) {
				orderIdRequests.add(params);
				if (refuseOrderId) {
					answer.put("status", 0);
					answer.put("msg", "stand-in refuses the order id");
				} else {
					orderIdCount++;
					answer.put("status", 1);
					answer.put("msg", "ok");
					answer.put("orderId", "SI" + params.get("time") + "-"
							+ Integer.toHexString((params.get("user_id") + "|" + params.get("product_id")).hashCode())
							+ "-" + orderIdCount);
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		answer(exchange, "application/json; charset=UTF-8", answer.toString());
	}

	private static void order(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		JSONObject answer = new JSONObject();
		try {
			synchronized (ServerStandIn.class) {
				orders.add(params);
				if (refuseOrder) {
					answer.put("status", 0);
					answer.put("msg", "stand-in refuses order " + params.get("order_id"));
				} else {
					answer.put("status", 1);
					answer.put("msg", "order " + params.get("order_id") + " accepted");
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		answer(exchange, "application/json; charset=UTF-8", answer.toString());
	}

	private static void log(HttpExchange exchange) throws IOException {
		String body = body(exchange);
		boolean refused;
		synchronized (ServerStandIn.class) {
			logs.add(body);
			refused = refuseLog;
		}
		answer(exchange, "text/plain; charset=UTF-8", refused ? "1|refused" : "0|ok");
	}

	/** The query and form body parameters, URL-decoded. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String text : new String[] { query, body(exchange) }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}

	private static String body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void answer(HttpExchange exchange, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static SSLContext sslContext() throws IOException, GeneralSecurityException {
		String path = System.getProperty("standin.keystore");
		if (path == null) {
			throw new IllegalStateException("system property standin.keystore is not set");
		}
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(path)) {
			keyStore.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	/** The server's dispatcher thread takes the daemon state of the thread that starts it. */
	private static void startAsDaemon(HttpServer server) throws InterruptedException {
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}
}
