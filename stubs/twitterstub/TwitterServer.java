// Stand-in for Twitter's servers, which can't be reached here: a small HTTP server on 127.0.0.1 that
// plays the OAuth 1.0a dance and statuses/update.json for twitter4j. A player visiting the
// authorization page always approves. start() points twitter4j at it through its system properties.
package twitterstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TwitterServer {
	private static TwitterServer instance;

	private final HttpServer server;
	private final Map<String, String> callbacks = new HashMap<String, String>(); // request token -> callback
	private final Map<String, String> verifiers = new HashMap<String, String>(); // request token -> verifier
	private final Set<String> accessTokens = new HashSet<String>();
	private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

	/** Starts the server once and sets twitter4j's URLs to it; set before twitter4j is first used. */
	public static synchronized TwitterServer start() throws IOException {
		if (instance == null) {
			instance = new TwitterServer();
			String base = "http://127.0.0.1:" + instance.server.getAddress().getPort() + "/";
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
			System.setProperty("twitter4j.restBaseURL", base + "1/");
		}
		return instance;
	}

	/** The status texts posted so far, oldest first. */
	public List<String> posted() {
		return new ArrayList<String>(posted);
	}

	private TwitterServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// OAuth parameters come in the Authorization header or, like the status, in the form body.
		Map<String, String> oauth = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&", false);
		oauth.putAll(parse(ex.getRequestHeaders().getFirst("Authorization"), ",", true));
		String token = oauth.get("oauth_token");
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery(), "&", false);
		// No OAuth signature, nonce or timestamp is checked, and the consumer key and token
		// secrets are ignored, whereas Twitter rejects a request whose signature does not verify.
		if (path.equals("/oauth/request_token") && oauth.containsKey("oauth_callback")) {
			String requestToken = fresh();
			callbacks.put(requestToken, oauth.get("oauth_callback"));
			reply(ex, 200, "oauth_token=" + requestToken + "&oauth_token_secret=" + fresh() + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize") && callbacks.containsKey(query.get("oauth_token"))) {
			String requestToken = query.get("oauth_token");
			String verifier = fresh();
			verifiers.put(requestToken, verifier);
			ex.getResponseHeaders().set("Location", callbacks.get(requestToken) + "?oauth_token=" + requestToken + "&oauth_verifier=" + verifier);
			reply(ex, 302, "");
		} else if (path.equals("/oauth/access_token") && token != null && verifiers.containsKey(token)
				&& verifiers.get(token).equals(oauth.get("oauth_verifier"))) {
			verifiers.remove(token);
			callbacks.remove(token);
			String accessToken = fresh();
			accessTokens.add(accessToken);
			reply(ex, 200, "oauth_token=" + accessToken + "&oauth_token_secret=" + fresh() + "&user_id=1&screen_name=player");
		} else if (path.equals("/1/statuses/update.json") && accessTokens.contains(token)) {
			// A status is accepted whatever its length and even when it repeats an earlier one,
			// whereas Twitter refuses duplicate and over-long statuses.
			String status = oauth.get("status");
			posted.add(status);
			String date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
			reply(ex, 200, "{\"id\":" + posted.size() + ",\"text\":\"" + json(status) + "\",\"created_at\":\"" + date + "\"}");
		} else {
			reply(ex, 401, "{\"error\":\"Could not authenticate you.\"}");
		}
	}

	private static String fresh() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Splits "k=v" pairs, as in a query, a form body or an OAuth header, and decodes them. */
	private static Map<String, String> parse(String text, String separator, boolean quoted) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null) return map;
		if (quoted && text.startsWith("OAuth ")) text = text.substring(6);
		for (String pair : text.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			String value = pair.substring(eq + 1).trim();
			if (quoted && value.startsWith("\"")) value = value.substring(1, value.length() - 1);
			map.put(pair.substring(0, eq).trim(), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.toString();
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
