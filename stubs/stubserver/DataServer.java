// Stand-in for the app's data server and form server (neither can be had here): an HTTPS server on
// 127.0.0.1:443 that answers from one folder. /dbpath.json lists the folder's .zip archives (status "1", or
// the text of <archive>.status), /dbversion.json lists its update-<n>.json files, any other path is the file of
// that name, and a POST is answered 200 with its decoded fields appended to posts.txt.
// Run: java -cp target/classes stubserver.DataServer <folder>   (key pair: -Dstub.keystore, -Dstub.password)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Comparator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DataServer {
	final File folder;
	final HttpsServer server;

	DataServer(File folder) throws Exception {
		this.folder = folder;
		char[] password = System.getProperty("stub.password", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
	}

	/** Starts serving folder in this process. */
	public static DataServer start(File folder) throws Exception {
		DataServer stub = new DataServer(folder);
		stub.server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		start(new File(args[0]));
		System.out.println("Serving " + args[0] + " on https://127.0.0.1:443");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String name = exchange.getRequestURI().getPath().substring(1);
			String host = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			byte[] body;
			if (exchange.getRequestMethod().equals("POST") && !new File(folder, name).isFile()) {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				try (FileWriter posts = new FileWriter(new File(folder, "posts.txt"), StandardCharsets.UTF_8, true)) {
					posts.write("/" + name + "?" + URLDecoder.decode(form, StandardCharsets.UTF_8) + "\n");
				}
				body = new byte[0];
			} else if (name.equals("dbpath.json")) {
				body = dbPath(host).getBytes(StandardCharsets.UTF_8);
			} else if (name.equals("dbversion.json")) {
				body = dbVersion(host).getBytes(StandardCharsets.UTF_8);
			} else if (!name.contains("/") && new File(folder, name).isFile()) {
				body = Files.readAllBytes(new File(folder, name).toPath());
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	private String dbPath(String host) throws IOException {
		StringBuilder json = new StringBuilder("{\"d\":[");
		File[] archives = folder.listFiles((dir, n) -> n.endsWith(".zip"));
		Arrays.sort(archives);
		for (File archive : archives) {
			File statusFile = new File(folder, archive.getName() + ".status");
			String status = statusFile.isFile() ? Files.readString(statusFile.toPath()).trim() : "1";
			json.append(json.length() > 6 ? "," : "").append("{\"type\":\"").append(archive.getName())
					.append("\",\"url\":\"").append(host).append(archive.getName()).append("\",\"size\":\"")
					.append(archive.length()).append("\",\"status\":\"").append(status).append("\"}");
		}
		return json.append("]}").toString();
	}

	private String dbVersion(String host) {
		StringBuilder json = new StringBuilder("{\"d\":[");
		File[] updates = folder.listFiles((dir, n) -> n.matches("update-\\d+\\.json"));
		Arrays.sort(updates, Comparator.comparingInt(DataServer::version));
		for (File update : updates) {
			json.append(json.length() > 6 ? "," : "").append("{\"DBV\":\"").append(version(update))
					.append("\",\"DBURL\":\"").append(host).append(update.getName()).append("\"}");
		}
		return json.append("]}").toString();
	}

	private static int version(File update) {
		return Integer.parseInt(update.getName().replaceAll("\\D", ""));
	}
}
