/*
 * Stand-in for the art site's servers, which can't be reached here: its RSS backend (rss.xml) and
 * its OAuth and API (authorize, token, placebo, user/whoami, stash/submit), as the app calls them.
 * It serves a small catalogue (catalogue.tsv beside this class on the class path) and one account,
 * on 127.0.0.1. start() also installs HostMapping, so the site's hosts reach it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class SiteServer {

	/** One piece of the catalogue. */
	public static final class Piece {
		public String id, category, rating, kind, colour, author, title, description, text;
		LocalDateTime date;
	}

	/** One upload kept by stash/submit. */
	public static final class Upload {
		public String title, comments, keywords, folder;
		public byte[] file;
		public int stashId;
	}

	public static final String USERNAME = "testartist";
	public static final String SYMBOL = "~";

	private static HttpServer server;
	private static int port;
	private static final List<Piece> catalogue = new ArrayList<>();
	private static final Set<String> codes = new HashSet<>();
	private static final Set<String> accessTokens = new HashSet<>();
	private static final Set<String> refreshTokens = new HashSet<>();
	public static final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
	private static final SecureRandom random = new SecureRandom();

	/** Starts the server once per JVM and points the site's hosts at it; returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			loadCatalogue();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", SiteServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "site-stand-in");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			port = server.getAddress().getPort();
			HostMapping.install(port);
		}
		return port;
	}

	public static String base() {
		return "http://127.0.0.1:" + port;
	}

	public static List<Piece> catalogue() {
		return catalogue;
	}

	private static void loadCatalogue() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				SiteServer.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.isEmpty()) {
					continue;
				}
				String[] f = line.split("\t", -1);
				Piece p = new Piece();
				p.id = f[0];
				p.date = LocalDateTime.parse(f[1]);
				p.category = f[2];
				p.rating = f[3];
				p.kind = f[4];
				p.colour = f[5];
				p.author = f[6];
				p.title = f[7];
				p.description = f[8];
				p.text = f[9];
				catalogue.add(p);
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.equals("/rss.xml")) {
				send(ex, 200, "application/rss+xml", rss(q.getOrDefault("q", "")).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/(art|thumb|thumb300)/\\d+\\.png") || path.equals("/avatar.png")) {
				send(ex, 200, "image/png", image(path));
			} else if (path.equals("/oauth2/draft10/authorize")) {
				// The code is issued at once, with no login or consent page, and client_id, scope
				// and state are ignored, unlike the site's OAuth 2 authorize step, which asks the
				// user first and sends any state it was given back with the code.
				ex.getResponseHeaders().add("Location", q.get("redirect_uri") + "?code=" + issue(codes));
				send(ex, 302, "text/plain", new byte[0]);
			} else if (path.equals("/oauth2/draft10/token")) {
				token(ex, q);
			} else if (path.equals("/api/draft10/placebo")) {
				boolean live = isLive(q.get("access_token"));
				json(ex, live ? 200 : 401, "{\"status\":\"" + (live ? "success" : "error") + "\"}");
			} else if (path.equals("/api/draft10/user/whoami") && isLive(q.get("access_token"))) {
				json(ex, 200, "{\"username\":\"" + USERNAME + "\",\"symbol\":\"" + SYMBOL
						+ "\",\"usericonurl\":\"" + base() + "/avatar.png\"}");
			} else if (path.equals("/api/draft10/stash/submit") && isLive(q.get("access_token"))) {
				submit(ex, q);
			} else if (path.startsWith("/api/")) {
				json(ex, 401, "{\"status\":\"error\",\"error\":\"invalid_token\"}");
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	/** Pieces matching q: in:path terms select the category, other words must all match; newest first. */
	static String rss(String q) {
		List<String> paths = new ArrayList<>();
		List<String> words = new ArrayList<>();
		for (String term : q.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
			if (term.startsWith("in:")) {
				paths.add(term.substring(3));
			} else if (!term.isEmpty() && !term.equals("boost") && !term.startsWith("boost:") && !term.startsWith("sort:")) {
				words.add(term);
			}
		}
		List<Piece> found = new ArrayList<>();
		for (Piece p : catalogue) {
			boolean inPath = paths.isEmpty();
			for (String path : paths) {
				inPath |= p.category.equals(path) || p.category.startsWith(path + "/");
			}
			String text = (p.title + " " + p.description + " " + p.author).toLowerCase(Locale.ROOT);
			boolean matches = inPath;
			for (String word : words) {
				matches &= text.contains(word);
			}
			if (matches) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparing((Piece p) -> p.date).reversed());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>\n<title>" + esc(q) + "</title>\n");
		for (Piece p : found) {
			xml.append("<item>\n<title>").append(esc(p.title)).append("</title>\n")
					.append("<link>http://").append(p.author).append(".deviantart.com/art/").append(p.id).append("</link>\n")
					.append("<description>").append(esc(p.description)).append("</description>\n")
					.append("<media:thumbnail url=\"").append(base()).append("/thumb/").append(p.id).append(".png\" width=\"150\"/>\n")
					.append("<media:thumbnail url=\"").append(base()).append("/thumb300/").append(p.id).append(".png\" width=\"300\"/>\n");
			if (p.kind.equals("image")) {
				xml.append("<media:content url=\"").append(base()).append("/art/").append(p.id).append(".png\" medium=\"image\"/>\n");
			}
			if (!p.rating.equals("none")) {
				xml.append("<media:rating>").append(p.rating).append("</media:rating>\n");
			}
			xml.append("<media:category>").append(p.category).append("</media:category>\n")
					.append("<pubDate>").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(p.date.atOffset(ZoneOffset.UTC))).append("</pubDate>\n")
					.append("<media:credit role=\"author\">").append(p.author).append("</media:credit>\n")
					.append("<media:copyright url=\"http://").append(p.author).append(".deviantart.com\">Copyright ")
					.append(p.author).append("</media:copyright>\n");
			if (!p.text.isEmpty()) {
				xml.append("<media:text type=\"html\"><![CDATA[").append(p.text).append("]]></media:text>\n");
			}
			xml.append("</item>\n");
		}
		return xml.append("</channel></rss>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A PNG in the piece's one colour: 320x240 for art, 150 and 300 wide for the thumbnails. */
	public static byte[] image(String path) throws IOException {
		String colour = "8e24aa";
		int width = 48;
		if (!path.equals("/avatar.png")) {
			String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
			for (Piece p : catalogue) {
				if (p.id.equals(id)) {
					colour = p.colour;
				}
			}
			width = path.startsWith("/art/") ? 320 : path.startsWith("/thumb300/") ? 300 : 150;
		}
		BufferedImage img = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(colour, 16)));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static synchronized String issue(Set<String> into) {
		String token = new java.math.BigInteger(130, random).toString(36);
		into.add(token);
		return token;
	}

	private static synchronized boolean isLive(String accessToken) {
		return accessToken != null && accessTokens.contains(accessToken);
	}

	/** Exchanges a code it issued, once, or renews a refresh token it issued; refuses others with 400, as OAuth 2 does. */
	private static void token(HttpExchange ex, Map<String, String> q) throws IOException {
		boolean granted;
		synchronized (SiteServer.class) {
			// Neither client_id nor client_secret is checked here, unlike the site's token
			// endpoint, which authenticates the client before it grants a token.
			if ("refresh_token".equals(q.get("grant_type"))) {
				granted = refreshTokens.remove(q.get("refresh_token"));
			} else {
				granted = "authorization_code".equals(q.get("grant_type")) && codes.remove(q.get("code"));
			}
		}
		if (granted) {
			// Access tokens issued here never expire even though expires_in says 3600, unlike the
			// site, where an access token stops working after that many seconds.
			json(ex, 200, "{\"status\":\"success\",\"expires_in\":\"3600\",\"access_token\":\"" + issue(accessTokens)
					+ "\",\"refresh_token\":\"" + issue(refreshTokens) + "\"}");
		} else {
			json(ex, 400, "{\"status\":\"error\",\"error\":\"invalid_grant\"}");
		}
	}

	/** Keeps the multipart file and the form's fields; answers the new stash id. */
	private static void submit(HttpExchange ex, Map<String, String> q) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
		int end = indexOf(body, boundary, start);
		Upload u = new Upload();
		u.file = java.util.Arrays.copyOfRange(body, start, end);
		u.title = q.get("title");
		u.comments = q.get("artist_comments");
		u.keywords = q.get("keywords");
		u.folder = q.get("folder");
		u.stashId = 1000 + uploads.size() + random.nextInt(9000);
		uploads.add(u);
		json(ex, 200, "{\"status\":\"success\",\"stashid\":" + u.stashId + ",\"folder\":\"" + u.folder
				+ "\",\"folderid\":" + (u.folder.hashCode() & 0xffff) + "}");
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		throw new IllegalArgumentException("malformed multipart body");
	}

	private static void json(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
