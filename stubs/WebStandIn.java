// Stand-in, for runs and tests on a machine without the internet, for the sites that BetStrat scrapes,
// the BetStrat data app and the Telegram Bot API. Not a part of the product.
// Start: java stubs/WebStandIn.java PAGES_DIR [PORT]   (port 8080 when none is given)
// A GET, sent to it directly or through it as an HTTP proxy, is answered with PAGES_DIR/<host>/<path and query
// as sent> (its index.html where that is a folder), 404 when there is none; /bot<token>/sendMessage prints the
// chat id and the text and answers as the Bot API does.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class WebStandIn {

	public static void main(final String[] args) throws IOException {
		final Path pagesDir = Path.of(args[0]).normalize();
		final int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		final HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			try (exchange) {
				handle(exchange, pagesDir);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("WebStandIn serving " + pagesDir.toAbsolutePath() + " on port " + port);
	}

	private static void handle(final HttpExchange exchange, final Path pagesDir) throws IOException {
		final URI uri = exchange.getRequestURI();
		if (uri.getRawPath().matches("/bot[^/]*/sendMessage")) {
			final Map<String, String> params = formParams(uri.getRawQuery());
			params.putAll(formParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			System.out.println("Telegram sendMessage to chat " + params.get("chat_id") + ":\n" + params.get("text"));
			final String text = params.getOrDefault("text", "").replace("\\", "\\\\").replace("\"", "\\\"")
					.replace("\r", "\\r").replace("\n", "\\n");
			// Any token is accepted, and the answer holds only the chat id, as a string, and the
			// text. The Bot API answers a bad token with 401, and a sent message with an integer
			// chat id, a message_id and a date.
			answer(exchange, 200, "application/json",
					("{\"ok\":true,\"result\":{\"chat\":{\"id\":\"" + params.get("chat_id") + "\"},\"text\":\"" + text
							+ "\"}}").getBytes(StandardCharsets.UTF_8));
			return;
		}
		// a proxied request carries its host in the URI, a direct one in the Host header
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		host = host.replaceFirst(":\\d+$", "");
		final String pathAndQuery = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		Path file = pagesDir.resolve(host + pathAndQuery).normalize();
		if (Files.isDirectory(file)) {
			file = file.resolve("index.html");
		}
		if (!file.startsWith(pagesDir) || !Files.isRegularFile(file)) {
			System.out.println("404 " + host + pathAndQuery);
			answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		final byte[] body = Files.readAllBytes(file);
		final String start = new String(body, StandardCharsets.UTF_8).trim();
		answer(exchange, 200, start.startsWith("[") || start.startsWith("{") ? "application/json"
				: "text/html; charset=UTF-8", body);
	}

	private static Map<String, String> formParams(final String form) {
		final Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				final String[] keyValue = pair.split("=", 2);
				params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static void answer(final HttpExchange exchange, final int status, final String contentType,
			final byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}
