// Stand-in for the app's web service, which can't be had here: a small HTTP server that answers
// from the data files in data/. The app reaches it through the JVM's http.proxyHost and
// http.proxyPort, so the hosts named in the app's code stay as written. It reads the request
// itself, since a proxied request for a site's root ("GET http://host HTTP/1.1") has an empty
// path that the JDK's HttpServer refuses.
// Run by itself: java stubs/webservice/WebService.java [port] [data folder]
package webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class WebService {

	/**
	 * Folder that every data file name below is resolved against, through read and the
	 * Files.exists checks in handle.
	 */
	private final Path data;

	private WebService(Path data) {
		this.data = data;
	}

	/**
	 * Starts the service on 127.0.0.1 at the given port (0 picks a free one).
	 */
	public static ServerSocket start(int port, String dataFolder) throws IOException {
		WebService service = new WebService(Paths.get(dataFolder));
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		// One thread serves connections one after another; try-with-resources closes each socket
		// after a single request, matching the Connection: close header that send writes.
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					service.handle(socket.getInputStream(), socket.getOutputStream());
				} catch (IOException | RuntimeException e) {
					System.err.println("WebService: " + e);
				}
			}
		});
		// A daemon thread does not keep the JVM alive, so main has to hold the process open
		// itself.
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		ServerSocket server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/webservice/data");
		System.out.println("Web service stand-in on 127.0.0.1:" + server.getLocalPort());
		// Joining the current thread never returns, which keeps the server running until the
		// process is killed.
		Thread.currentThread().join();
	}

	private void handle(InputStream in, OutputStream out) throws IOException {
		URI uri = URI.create(readLine(in).split(" ")[1]);
		int length = 0;
		// Headers end at the blank line, or at end of stream, where readLine also returns an empty
		// string; only Content-Length is kept, to know how many body bytes to read.
		for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
			if (header.toLowerCase().startsWith("content-length:"))
				length = Integer.parseInt(header.substring("content-length:".length()).trim());
		}
		String path = uri.getPath() == null ? "" : uri.getPath();
		Map<String, String> fields = parseForm(uri.getRawQuery());
		// Body fields are added after query fields, so a name present in both takes the body's
		// value; without Content-Length, readNBytes(0) reads nothing.
		fields.putAll(parseForm(new String(in.readNBytes(length), StandardCharsets.UTF_8)));

		if (path.equals("/services/allsport") || path.equals("/services/alllevel") || path.equals("/services/allpack")) {
			String list = read(path.substring("/services/".length()) + ".json");
			send(out, "200 OK", "application/json", "{\"code\":\"1\",\"info\":" + list + "}");
		} else if (path.equals("/services/exercisesbypackage")) {
			String id = fields.getOrDefault("packageid", "");
			// Only all-digit ids are looked up, so packageid 12 reads data/exercises/12.json.
			if (id.matches("\\d+") && Files.exists(data.resolve("exercises/" + id + ".json")))
				send(out, "200 OK", "application/json", "{\"code\":\"1\",\"info\":" + read("exercises/" + id + ".json") + "}");
			else
				send(out, "200 OK", "application/json", "{\"code\":\"0\",\"description\":\"Keine Übungen für Paket " + id.replaceAll("\\W", "") + "\"}");
		} else if (path.equals("/display") || path.equals("/") || path.isEmpty()) {
			// The root, with or without a slash, serves pages/home.html, and /display?page=about
			// serves pages/about.html.
			String page = path.equals("/display") ? fields.getOrDefault("page", "") : "home";
			if (page.matches("\\w+") && Files.exists(data.resolve("pages/" + page + ".html")))
				send(out, "200 OK", "text/html; charset=utf-8", read("pages/" + page + ".html"));
			else
				send(out, "404 Not Found", "text/plain", "Seite nicht gefunden: " + page);
		} else if (path.matches("/img/\\w+\\.png") && Files.exists(data.resolve(path.substring(1)))) {
			// substring(1) drops the leading slash, so /img/logo.png is read from
			// data/img/logo.png.
			send(out, "200 OK", "image/png", Files.readAllBytes(data.resolve(path.substring(1))));
		} else {
			send(out, "404 Not Found", "text/plain", "Nicht gefunden: " + path);
		}
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// A CR is dropped, so CRLF and bare LF lines read alike.
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r')
				line.write(c);
		}
		return line.toString("ISO-8859-1");
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (form == null || form.isEmpty())
			return fields;
		// A pair without '=' or with an empty name is skipped, and a repeated name keeps its last
		// value: "a=1&b&=2&a=3" gives {a=3}.
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return fields;
	}

	private static void send(OutputStream out, String status, String type, String text) throws IOException {
		send(out, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(OutputStream out, String status, String type, byte[] body) throws IOException {
		// Content-Length is the byte count of the UTF-8 body, not its character count, so Ü in
		// "Übungen" counts as two.
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
