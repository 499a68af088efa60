/*
 * Stand-in for the maker's server, mc.quranpages.example, which can't be had here. A plain HTTP
 * server: GET serves the file of its folder that the URL path names (page images, the help page,
 * the update service's answer), "/" answers the ping, and a POST (the comment service) is kept by
 * appending its body, one line a post, to the file that its path names in the same folder.
 * The app keeps its URLs; a run points their host here with -Dhttp.proxyHost and -Dhttp.proxyPort.
 * (Through a proxy the ping's request line is "GET http://mc.quranpages.example HTTP/1.1", with an
 * empty path, which the JDK's HttpServer answers 404 itself; hence a plain socket server.)
 *
 * Run: java stubs/standin/MakerServer.java FOLDER [PORT]
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class MakerServer {
	private final File folder;
	private final ServerSocket socket;

	private MakerServer(File folder, ServerSocket socket) {
		this.folder = folder;
		this.socket = socket;
	}

	/** Starts the server on loopback; port 0 takes a free one (see getAddress()). */
	public static MakerServer start(File folder, int port) throws IOException {
		final MakerServer server = new MakerServer(folder, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = server.socket.accept();
					Thread serve = new Thread(() -> server.serve(client));
					serve.setDaemon(true);
					serve.start();
				}
			} catch (IOException stopped) {
			}
		});
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	public InetSocketAddress getAddress() {
		return (InetSocketAddress) socket.getLocalSocketAddress();
	}

	public void stop(int delay) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	/** One request a connection: "METHOD URL HTTP/1.1", headers, a Content-Length body. */
	private void serve(Socket client) {
		try (Socket s = client) {
			s.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] request = readLine(in).split(" ");
			int length = 0;
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in))
				if (line.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(line.substring(15).trim());
			// Through a proxy the request line holds the absolute URL; only its path counts.
			String path = URI.create(request[1]).getPath();
			File file = new File(folder, path == null ? "" : path);
			if ("POST".equals(request[0])) {
				byte[] body = in.readNBytes(length);
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), (new String(body, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				reply(s, "200 OK", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (path == null || path.isEmpty() || path.equals("/")) {
				reply(s, "200 OK", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (file.isFile()) {
				reply(s, "200 OK", Files.readAllBytes(file.toPath()));
			} else {
				reply(s, "404 Not Found", new byte[0]);
			}
		} catch (Exception ex) {
			// a connection that sent no request
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r')
				line.write(c);
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private static void reply(Socket s, String status, byte[] body) throws IOException {
		OutputStream out = s.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java stubs/standin/MakerServer.java FOLDER [PORT]");
			System.exit(2);
		}
		MakerServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("serving " + args[0] + " on http://" + server.getAddress().getHostString() + ":"
				+ server.getAddress().getPort());
		Thread.currentThread().join(); // serves until stopped
	}
}
