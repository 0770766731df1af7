/*
 * Stub server: does the work of the app's web services and of its radio stream on this machine,
 * on port 80. java.net requests reach it through the proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=80), so their request line holds the absolute URL, and DefaultHttpClient
 * requests through the hosts file (stubs/hosts). It answers, by the request's path:
 *   the XML feeds      from stubs/data/<name>.xml;
 *   /img/<name>        from stubs/data/img/<name>;
 *   send_mail.php      appends the posted form to stubs/outbox.txt and answers "YES";
 *   any other path     the radio: an endless ICY stream of silence whose StreamTitle comes from
 *                      stubs/now_playing.txt.
 * Files are read anew on each request, relative to the working directory (the project root).
 * It speaks plain HTTP/1.1 over a ServerSocket, one request a connection, because the JDK's
 * com.sun.net.httpserver rejects the path-less URL that java.net sends a proxy for the radio.
 */
package stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

	private static final Path DATA = Paths.get("stubs", "data");
	private static final Path OUTBOX = Paths.get("stubs", "outbox.txt");
	private static final Path NOW_PLAYING = Paths.get("stubs", "now_playing.txt");

	private static final Map<String, String> FEEDS = Map.of(
			"/webservices/belsalix/belvora.php", "belvora.xml",
			"/webservices/belsalix/obneza_akisi.php", "obneza_akisi.xml",
			"/webservices/belsalix/yayinbanner.php", "yayinbanner.xml",
			"/webservices/banner.php", "banner.xml");
	private static final String[] FORM_FIELDS = { "name", "phone", "email", "message" };
	private static final String TEXT = "text/plain; charset=UTF-8";

	/** Stream bytes between two metadata blocks; a whole number of chunks. */
	private static final int META_INTERVAL = 8192;
	/** Bytes sent every CHUNK_MS milliseconds, about 80 kbit/s. */
	private static final int CHUNK = 1024;
	private static final long CHUNK_MS = 100;
	private static final long STREAM_MAX_MS = TimeUnit.MINUTES.toMillis(10);

	private static final AtomicInteger radioListeners = new AtomicInteger();
	private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "StubServer");
		t.setDaemon(true);
		return t;
	});
	private static ServerSocket server;

	/**
	 * Starts the server once; returns quietly if it already runs here or port 80 is taken.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = new ServerSocket(80, 50, InetAddress.getByName("0.0.0.0"));
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		pool.execute(StubServer::accept);
	}

	/**
	 * The number of radio streams open to players, that is without the Icy-MetaData header.
	 */
	public static int radioListeners() {
		return radioListeners.get();
	}

	private static void accept() {
		while (true) {
			try {
				Socket client = server.accept();
				pool.execute(() -> serve(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void serve(Socket client) {
		try (Socket c = client) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String[] request = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
						line.substring(colon + 1).trim());
			}
			String path = URI.create(request[1]).getPath();
			if (FEEDS.containsKey(path)) {
				sendFile(out, DATA.resolve(FEEDS.get(path)), "text/xml; charset=UTF-8");
			} else if (path.startsWith("/img/")) {
				Path name = Paths.get(path).getFileName();
				sendFile(out, DATA.resolve("img").resolve(name.toString()), "image/png");
			} else if (path.equals("/webservices/app/send_mail.php")) {
				int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
				sendMail(out, new String(in.readNBytes(length), StandardCharsets.UTF_8));
			} else {
				radio(out, "1".equals(headers.get("icy-metadata")));
			}
		} catch (IOException | RuntimeException e) {
			// a malformed request, or the client went away: the connection is closed
		}
	}

	/**
	 * One line of the request head, without its CR LF.
	 */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b == -1) {
				throw new EOFException();
			}
			line.write(b);
		}
		return line.toString(StandardCharsets.ISO_8859_1).trim();
	}

	private static void writeHead(OutputStream out, String status, String type, String headers)
			throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\n" + headers
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void send(OutputStream out, String status, String type, byte[] body)
			throws IOException {
		writeHead(out, status, type, "Content-Length: " + body.length + "\r\n");
		out.write(body);
		out.flush();
	}

	private static void sendFile(OutputStream out, Path file, String type) throws IOException {
		if (Files.isRegularFile(file)) {
			send(out, "200 OK", type, Files.readAllBytes(file));
		} else {
			send(out, "404 Not Found", TEXT, "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Appends one record of the form's four fields to the outbox and answers YES; a form that
	 * lacks one of them is not recorded and gets NO.
	 */
	private static void sendMail(OutputStream out, String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		StringBuilder record = new StringBuilder();
		for (String field : FORM_FIELDS) {
			if (!form.containsKey(field)) {
				send(out, "200 OK", TEXT, "NO".getBytes(StandardCharsets.UTF_8));
				return;
			}
			record.append(field).append(": ").append(form.get(field)).append('\n');
		}
		record.append("--\n");
		synchronized (StubServer.class) {
			Files.writeString(OUTBOX, record, StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		send(out, "200 OK", TEXT, "YES".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Streams silence, paced, until the client goes away or STREAM_MAX_MS has passed. A client
	 * that asked for metadata gets a metadata block after every META_INTERVAL bytes.
	 */
	private static void radio(OutputStream out, boolean metadata) throws IOException {
		if (!metadata) {
			radioListeners.incrementAndGet();
		}
		try {
			writeHead(out, "200 OK", "audio/aac",
					metadata ? "icy-metaint: " + META_INTERVAL + "\r\n" : "");
			byte[] silence = new byte[CHUNK];
			long end = System.currentTimeMillis() + STREAM_MAX_MS;
			for (long sent = CHUNK; System.currentTimeMillis() < end; sent += CHUNK) {
				out.write(silence);
				if (metadata && sent % META_INTERVAL == 0) {
					out.write(metadataBlock());
				}
				out.flush();
				Thread.sleep(CHUNK_MS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (!metadata) {
				radioListeners.decrementAndGet();
			}
		}
	}

	/**
	 * One length byte L, then StreamTitle='<now playing>'; zero-padded to L * 16 bytes.
	 */
	private static byte[] metadataBlock() throws IOException {
		String text = Files.readString(NOW_PLAYING, StandardCharsets.UTF_8);
		String title = text.lines().findFirst().orElse("").trim();
		byte[] meta = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
		int length = Math.min((meta.length + 15) / 16, 255);
		byte[] block = new byte[1 + length * 16];
		block[0] = (byte) length;
		System.arraycopy(meta, 0, block, 1, Math.min(meta.length, length * 16));
		return block;
	}
}
