// Stand-in for the app's web service, which can't be had here: a small HTTP server on the JDK's
// HttpServer that answers from the data files in data/. The app reaches it through the JVM's
// http.proxyHost and http.proxyPort, so the hosts named in the app's code stay as written.
// Run by itself: java stubs/webservice/WebService.java [port] [data folder]
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class WebService {

	private final Path data;

	private WebService(Path data) {
		this.data = data;
	}

	/**
	 * Starts the service on 127.0.0.1 at the given port (0 picks a free one).
	 */
	public static HttpServer start(int port, String dataFolder) throws IOException {
		WebService service = new WebService(Paths.get(dataFolder));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", service::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/webservice/data");
		System.out.println("Web service stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
		fields.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		try {
			if (path.equals("/services/allsport") || path.equals("/services/alllevel") || path.equals("/services/allpack")) {
				String list = read(path.substring("/services/".length()) + ".json");
				send(exchange, 200, "application/json", "{\"code\":\"1\",\"info\":" + list + "}");
			} else if (path.equals("/services/exercisesbypackage")) {
				String id = fields.getOrDefault("packageid", "");
				Path file = data.resolve("exercises").resolve(id + ".json");
				if (id.matches("\\d+") && Files.exists(file))
					send(exchange, 200, "application/json", "{\"code\":\"1\",\"info\":" + read("exercises/" + id + ".json") + "}");
				else
					send(exchange, 200, "application/json", "{\"code\":\"0\",\"description\":\"Keine Übungen für Paket " + id.replaceAll("\\W", "") + "\"}");
			} else if (path.equals("/display") || path.equals("/") || path.isEmpty()) {
				String page = path.equals("/display") ? fields.getOrDefault("page", "") : "home";
				Path file = data.resolve("pages").resolve(page + ".html");
				if (page.matches("\\w+") && Files.exists(file))
					send(exchange, 200, "text/html; charset=utf-8", read("pages/" + page + ".html"));
				else
					send(exchange, 404, "text/plain", "Seite nicht gefunden");
			} else if (path.matches("/img/\\w+\\.png") && Files.exists(data.resolve(path.substring(1)))) {
				byte[] body = Files.readAllBytes(data.resolve(path.substring(1)));
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			} else {
				send(exchange, 404, "text/plain", "Nicht gefunden: " + path);
			}
		} catch (IOException e) {
			send(exchange, 500, "text/plain", e.toString());
		}
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (form == null || form.isEmpty())
			return fields;
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
