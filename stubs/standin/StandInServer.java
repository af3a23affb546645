/*
 * Stand-in for the project's outside servers (ad, configuration, tracking, push, banner and log
 * servers), for the tests and the start: one JDK HTTP server on 127.0.0.1. Each part adds its own
 * routes (a path prefix and a Route that computes the answer from the request); every request is
 * recorded so that a test or a run can read what arrived.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

	/** Computes the answer to one request. */
	public interface Route {
		Response answer(Request request) throws IOException;
	}

	public static final class Request {
		public final String method;
		public final String path;
		public final String query;
		public final byte[] body;

		Request(String method, String path, String query, byte[] body) {
			this.method = method;
			this.path = path;
			this.query = query == null ? "" : query;
			this.body = body;
		}

		public String body() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The decoded query parameters, in their order; a repeated name keeps its last value. */
		public Map<String, String> params() {
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (String pair : query.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
			return params;
		}

		@Override
		public String toString() {
			return method + " " + path + (query.isEmpty() ? "" : "?" + query);
		}
	}

	public static final class Response {
		final int status;
		final String contentType;
		final byte[] body;

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response text(int status, String contentType, String body) {
			return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static StandInServer instance;

	private final HttpServer server;
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final List<Request> received = new ArrayList<Request>();

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The one server of this process, started on first use. */
	public static synchronized StandInServer get() throws IOException {
		if (instance == null) {
			instance = new StandInServer();
		}
		return instance;
	}

	/** "http://127.0.0.1:port" */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Answers the requests whose path starts with the prefix; a longer prefix wins. */
	public synchronized void route(String pathPrefix, Route route) {
		routes.put(pathPrefix, route);
	}

	/** The requests received so far whose path starts with the prefix. */
	public synchronized List<Request> received(String pathPrefix) {
		List<Request> found = new ArrayList<Request>();
		for (Request request : received) {
			if (request.path.startsWith(pathPrefix)) {
				found.add(request);
			}
		}
		return found;
	}

	/** Forgets what was received. */
	public synchronized void clear() {
		received.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
				exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
		Route route = null;
		int longest = -1;
		synchronized (this) {
			received.add(request);
			for (Map.Entry<String, Route> entry : routes.entrySet()) {
				if (request.path.startsWith(entry.getKey()) && entry.getKey().length() > longest) {
					route = entry.getValue();
					longest = entry.getKey().length();
				}
			}
		}
		Response response;
		try {
			response = route == null ? Response.text(404, "text/plain", "no route") : route.answer(request);
		} catch (RuntimeException e) {
			response = Response.text(500, "text/plain", String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(response.body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
