package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Replacement for the league's data servers (the config, data, live-game, league-site, Twitter and
 * image hosts), which cannot be had here. stubs/hosts sends every one of those host names to
 * 127.0.0.1, where this server answers on port 80 with the file
 * <root>/<host>/<path>[?<query>] of the first root that holds it (the query string, when there is
 * one, is part of the file name as it stands in the URL), and 404 when none does. The content type
 * comes from the file name's extension.
 */
public class FeedServer {
	private final HttpServer server;
	private final File[] roots;

	public FeedServer(File... roots) throws IOException {
		this.roots = roots;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Serves the given roots first, then stubs/feeds. */
	public static FeedServer start(File... first) throws IOException {
		File[] roots = new File[first.length + 1];
		System.arraycopy(first, 0, roots, 0, first.length);
		roots[first.length] = new File("stubs/feeds");
		return new FeedServer(roots);
	}

	/**
	 * Writes a document of the caller's own under root, at the path that its URL names (host
	 * first, then path and query), for a server on that root to serve.
	 */
	public static File write(File root, String path, String document) throws IOException {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), document.getBytes("UTF-8"));
		return file;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
		String name = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			name += "?" + query;
		}
		File file = null;
		for (File root : roots) {
			File f = new File(new File(root, host), name);
			if (f.isFile() && !name.contains("..")) {
				file = f;
				break;
			}
		}
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
			case "xml":
			case "rss":
				return "text/xml; charset=UTF-8";
			case "json":
				return "application/json; charset=UTF-8";
			case "png":
				return "image/png";
			case "jpg":
			case "jpeg":
				return "image/jpeg";
			default:
				return "text/plain; charset=UTF-8";
		}
	}
}
