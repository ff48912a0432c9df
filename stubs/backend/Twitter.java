/*
 * Stand-in for Twitter (api.twitter.com), which can't be had here: the OAuth 1.0a sign-in and the
 * REST calls twitter4j 4.0.2 makes for CloudComposeActivity (request token, the sign-in page,
 * access token, users/show, statuses/update and update_with_media). It is served under /twitter/
 * by the backend's HttpServer; pointTwitter4j() sets twitter4j's own system properties for its
 * OAuth and REST URLs. It keeps the tweets it got. Signatures are not checked; a request must
 * carry a consumer key, and the tokens must be ones it issued.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.map;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Twitter {

	/** A tweet as the stand-in got it. */
	public static final class Tweet {
		public final String id, userId, text;
		/** URL at which the backend serves the attached picture, "" when none came. */
		public final String media;

		Tweet(String id, String userId, String text, String media) {
			this.id = id;
			this.userId = userId;
			this.text = text;
			this.media = media;
		}
	}

	/** The one account that signs in on the stand-in's sign-in page. */
	static final String USER_ID = "1001", SCREEN_NAME = "fenvilia_user", NAME = "FenviLia User";

	private final BackendServer server;
	/** Request token → [secret, callback, verifier]; access token → secret. */
	private final Map<String, String[]> requestTokens = new HashMap<>();
	private final Map<String, String> accessTokens = new HashMap<>();
	private final List<Tweet> tweets = new ArrayList<>();

	Twitter(BackendServer server) {
		this.server = server;
	}

	/** Points twitter4j (ConfigurationBuilder reads "twitter4j."-prefixed system properties) here. */
	void pointTwitter4j() {
		String base = "http://127.0.0.1:" + server.port() + "/twitter/";
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
	}

	synchronized List<Tweet> tweets() {
		return new ArrayList<>(tweets);
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath().substring("/twitter/".length());
			Map<String, String> oauth = oauthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
			if (path.startsWith("oauth/")) {
				// twitter4j sends oauth_callback and oauth_verifier as form fields.
				oauth.putAll(query(new String(body, UTF_8)));
			}
			BackendServer.log(exchange.getRequestMethod() + " /twitter/" + path);
			synchronized (this) {
				if (path.equals("oauth/authenticate") || path.equals("oauth/authorize")) {
					signIn(exchange);
				} else if (oauth.getOrDefault("oauth_consumer_key", "").isEmpty()) {
					error(exchange, 401, 32, "Could not authenticate you.");
				} else if (path.equals("oauth/request_token")) {
					requestToken(exchange, oauth);
				} else if (path.equals("oauth/access_token")) {
					accessToken(exchange, oauth);
				} else if (!accessTokens.containsKey(oauth.getOrDefault("oauth_token", ""))) {
					error(exchange, 401, 89, "Invalid or expired token.");
				} else if (path.equals("1.1/users/show.json")) {
					showUser(exchange);
				} else if (path.equals("1.1/statuses/update.json") || path.equals("1.1/statuses/update_with_media.json")) {
					update(exchange, body);
				} else {
					error(exchange, 404, 34, "Sorry, that page does not exist.");
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			error(exchange, 500, 131, String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** oauth/request_token: oauth_callback (a form field). */
	private void requestToken(HttpExchange exchange, Map<String, String> oauth) throws IOException {
		String token = "rt" + UUID.randomUUID().toString().replace("-", ""), secret = UUID.randomUUID().toString();
		requestTokens.put(token, new String[] {secret, oauth.getOrDefault("oauth_callback", ""), null});
		send(exchange, 200, "text/html", "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	/**
	 * The sign-in page (GET oauth/authenticate?oauth_token=…): the user signs in and allows the app,
	 * and the page sends the browser on to the app's callback with the verifier.
	 */
	private void signIn(HttpExchange exchange) throws IOException {
		String token = query(exchange.getRequestURI().getRawQuery()).getOrDefault("oauth_token", "");
		String[] request = requestTokens.get(token);
		if (request == null) {
			send(exchange, 403, "text/html", "<html><body>This page is no longer valid.</body></html>");
			return;
		}
		request[2] = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		String to = request[1] + (request[1].contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + request[2];
		exchange.getResponseHeaders().set("Location", to);
		send(exchange, 302, "text/html", "<html><body>Redirecting to <a href=\"" + to + "\">the app</a></body></html>");
	}

	/** oauth/access_token: oauth_token (the request token, in the Authorization header) and oauth_verifier (a form field). */
	private void accessToken(HttpExchange exchange, Map<String, String> oauth) throws IOException {
		String[] request = requestTokens.get(oauth.getOrDefault("oauth_token", ""));
		if (request == null || request[2] == null || !request[2].equals(oauth.get("oauth_verifier"))) {
			error(exchange, 401, 32, "Invalid request token or verifier.");
			return;
		}
		requestTokens.remove(oauth.get("oauth_token"));
		String token = USER_ID + "-" + UUID.randomUUID().toString().replace("-", ""), secret = UUID.randomUUID().toString();
		accessTokens.put(token, secret);
		send(exchange, 200, "text/html", "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + USER_ID + "&screen_name=" + SCREEN_NAME);
	}

	/** users/show.json?user_id=… */
	private void showUser(HttpExchange exchange) throws IOException {
		if (!USER_ID.equals(query(exchange.getRequestURI().getRawQuery()).get("user_id"))) {
			error(exchange, 404, 50, "User not found.");
			return;
		}
		send(exchange, 200, "application/json", BackendServer.json(user()));
	}

	/** statuses/update.json (form: status) and update_with_media.json (multipart: status, media[]). */
	private void update(HttpExchange exchange, byte[] body) throws IOException {
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		BackendServer.Form form = new BackendServer.Form();
		if (contentType.startsWith("multipart/form-data") && boundary.find()) {
			synchronized (server) {
				server.parseMultipart(boundary.group(1), body, form);
			}
		} else {
			form.fields.putAll(query(new String(body, UTF_8)));
		}
		String text = form.get("status");
		// Counts plain code points against a flat 280; Twitter weighs text, counting each link as
		// 23 and some scripts double, so a status can pass here and fail there.
		if (text.isEmpty() || text.codePointCount(0, text.length()) > 280) {
			error(exchange, 403, 186, "Status is over 280 characters or empty.");
			return;
		}
		// Ids count up from 500001; Twitter's ids are far larger time-based numbers.
		Tweet tweet = new Tweet(String.valueOf(500000 + tweets.size() + 1), USER_ID, text, form.file("media[]"));
		tweets.add(tweet);
		BackendServer.log("tweet " + tweet.id + ": " + text + (tweet.media.isEmpty() ? "" : " [" + tweet.media + "]"));
		Map<String, Object> status = map("created_at", date(), "id", tweet.id, "id_str", tweet.id, "text", text,
				"truncated", "false", "favorited", "false", "retweeted", "false", "retweet_count", "0", "favorite_count", "0",
				"user", user());
		if (!tweet.media.isEmpty()) {
			status.put("entities", map("media", List.of(map("id", tweet.id + "1", "id_str", tweet.id + "1", "media_url", tweet.media,
					"media_url_https", tweet.media, "url", tweet.media, "display_url", tweet.media, "expanded_url", tweet.media,
					"type", "photo", "indices", List.of("0", "0")))));
		}
		send(exchange, 200, "application/json", BackendServer.json(status));
	}

	private Map<String, Object> user() {
		return map("id", USER_ID, "id_str", USER_ID, "name", NAME, "screen_name", SCREEN_NAME, "created_at", date(),
				"followers_count", "0", "friends_count", "0", "statuses_count", String.valueOf(tweets.size()),
				"profile_image_url", server.fileUrl("placeholder.png"), "profile_image_url_https", server.fileUrl("placeholder.png"));
	}

	private static String date() {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/** The name="value" pairs of an "OAuth …" Authorization header, decoded. */
	private static Map<String, String> oauthHeader(String header) {
		Map<String, String> values = new LinkedHashMap<>();
		if (header != null && header.startsWith("OAuth ")) {
			Matcher m = Pattern.compile("([\\w]+)=\"([^\"]*)\"").matcher(header);
			while (m.find()) {
				values.put(m.group(1), URLDecoder.decode(m.group(2), UTF_8));
			}
		}
		return values;
	}

	private static Map<String, String> query(String text) {
		Map<String, String> values = new LinkedHashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return values;
	}

	private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
		send(exchange, status, "application/json", BackendServer.json(map("errors", List.of(map("message", message, "code", String.valueOf(code))))));
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] data = text.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
