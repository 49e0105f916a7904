// Stand-in for the remote content server that the launcher downloads the app's content from: a plain
// HTTP file server over a folder, on a loopback port. The real server can't be had here.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class ContentServer {
	private final File root;
	private final HttpServer server;

	/** Serves the files under root at http://127.0.0.1:port/. */
	public ContentServer(File root, int port) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
	}

	public ContentServer start() {
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		File file = new File(root, path).getCanonicalFile();
		if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	/** Arguments: the content folder (default "content") and the port (default 8765). */
	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : "content");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
		new ContentServer(root, port).start();
		System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + root.getAbsolutePath());
	}
}
