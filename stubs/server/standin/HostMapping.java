/*
 * Part of the site stand-in: one JVM setting (a URLStreamHandlerFactory) that sends every http and
 * https URL for a host other than this machine to http://127.0.0.1:PORT, path and query kept, so the
 * app's own URLs stay as written. Like Android's URL stack, it percent-encodes what the JVM would
 * send raw (spaces, quotes, non-ASCII).
 */
package standin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;

final class HostMapping extends URLStreamHandler implements URLStreamHandlerFactory {

	/** Made before the factory is set, so it keeps the JDK's own http handler for new URLs built on it. */
	private final URL local;

	private HostMapping(int port) throws IOException {
		local = new URL("http://127.0.0.1:" + port + "/");
	}

	static void install(int port) throws IOException {
		URL.setURLStreamHandlerFactory(new HostMapping(port));
	}

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		return protocol.equals("http") || protocol.equals("https") ? this : null;
	}

	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		String host = u.getHost();
		boolean loopback = host.equals("localhost") || host.startsWith("127.");
		String target = loopback ? "http://" + u.getAuthority() + encode(u.getFile()) : encode(u.getFile());
		return new URL(local, target).openConnection();
	}

	private static String encode(String file) {
		StringBuilder out = new StringBuilder();
		for (byte b : file.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				out.append('%').append(String.format("%02X", c));
			} else {
				out.append((char) c);
			}
		}
		return out.toString();
	}
}
