/*
 * Stand-in: the replacement for the app's servers (roll book, early warning, push, research, image, AI quiz, FCM
 * send), which can't be had here. One HTTP server on 127.0.0.1:18080 answers all of them, one path prefix per logical
 * server (strings.xml points the app at the prefixes). It keeps its own state, loaded from stubs/server/data.json
 * (or -Dserver.data=<file>) and changed by the requests, and computes every reply from that state and the request,
 * encrypted with the app's own Kisa_seed_cbc_Util wherever the app decrypts. The help and homepage pages are plain
 * HTML files beside it (stubs/server/help/, stubs/server/homepage/; a folder gives its index.html).
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=com.dalnofen.dhc_abookn.server.ReplacementServer
 *            -Dexec.classpathScope=test
 * Tests: ReplacementServer.start() / stop().
 *
 * Adding endpoints: write a class with a static register() that calls on(site, path, ...) (as LoginEndpoints does)
 * and call it from registerAll().
 */
package com.dalnofen.dhc_abookn.server;

import com.dalnofen.dhc_abookn.Kisa_seed_cbc_Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {
	public static final int PORT = 18080;

	/** A logical server: its path prefix, its session cookie (loopj's cookie stores share one file) and the reply
	 *  its callers treat as "no session" (null where no caller handles one). */
	static final class Site {
		final String prefix, cookie;
		final String noLogin;

		Site(String prefix, String cookie, String noLogin) {
			this.prefix = prefix;
			this.cookie = cookie;
			this.noLogin = noLogin;
		}
	}

	static final Map<String, Site> SITES = new LinkedHashMap<>();

	static {
		site("roll2", "ROLL2_SESSION", "{\"xidedu\":{\"xmsg\":\"NoLogin\"}}");       // rollserverurl2
		site("roll3", "ROLL3_SESSION", "{\"xidedu\":{\"xmsg\":\"NoLogin\"}}");       // rollserverurl3 (test ids)
		site("chnew", "CHNEW_SESSION", "{\"base\":{\"msg\":\"NoLogin\"}}");          // chserver_new
		site("ch", "CH_SESSION", "{\"code\":\"NoLogin\"}");                          // chserver
		site("ps", "PS_SESSION", "{\"base\":{\"xmsg\":\"NoLogin\",\"alpha\":\"\"}}"); // psurl
		site("research", "RESEARCH_SESSION", null);                                  // researchurl
		site("image", "IMAGE_SESSION", null);                                        // imageurl
		site("ai-quiz", "AIQUIZ_SESSION", null);                                     // aiquizurl
		site("fcm", "FCM_SESSION", null);                                            // push send
	}

	static void site(String prefix, String cookie, String noLogin) {
		SITES.put(prefix, new Site(prefix, cookie, noLogin));
	}

	/** Computes a reply (JSONObject, JSONArray or String) for one call. */
	interface Handler {
		Object handle(Call c) throws Exception;
	}

	static final class Endpoint {
		final Site site;
		final boolean encrypted, needsLogin;
		final Handler handler;

		Endpoint(Site site, boolean encrypted, boolean needsLogin, Handler handler) {
			this.site = site;
			this.encrypted = encrypted;
			this.needsLogin = needsLogin;
			this.handler = handler;
		}
	}

	static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

	/**
	 * Registers site + path. encrypted: the whole reply body is SEED ciphertext (the app runs sdecrypt on it).
	 * needsLogin: without this site's session the call gets the site's NoLogin reply, encoded the same way.
	 */
	static void on(String site, String path, boolean encrypted, boolean needsLogin, Handler h) {
		ENDPOINTS.put(site + "/" + path, new Endpoint(SITES.get(site), encrypted, needsLogin, h));
	}

	static void registerAll() {
		ENDPOINTS.clear();
		LoginEndpoints.register();
		NoticeEndpoints.register();
		AdvisorEndpoints.register();
		QuizEndpoints.register();
		AttendanceEndpoints.register();
		SurveyEndpoints.register();
		MainEndpoints.register();
	}

	// ---------------------------------------------------------------- state

	/** Everything the data file holds (users, departments, courses, term, options, pushes…), changed in place. */
	static JSONObject data;
	/** For tests: the state (to read it or change it) and the paths called since start, in order. */
	public static JSONObject data() {
		return data;
	}
	public static final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** session token -> {site prefix, user id} */
	static final Map<String, String[]> sessions = new HashMap<>();
	/** one-time login keys (roll book -> early warning handshake) -> user id */
	static final Map<String, String> loginKeys = new HashMap<>();

	static JSONArray list(String name) {
		return data.optJSONArray(name) != null ? data.optJSONArray(name) : new JSONArray();
	}

	/** A list of the state that requests add to, created empty when the data file has none. */
	static JSONArray recorded(String name) throws JSONException {
		if (data.optJSONArray(name) == null) data.put(name, new JSONArray());
		return data.getJSONArray(name);
	}

	static JSONObject find(String listName, String key, String value) {
		JSONArray a = list(listName);
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optString(key).equals(value)) return a.optJSONObject(i);
		return null;
	}

	static JSONObject user(String id) {
		return find("users", "id", id);
	}

	static JSONObject department(String code) {
		JSONObject d = find("departments", "code", code);
		return d != null ? d : new JSONObject();
	}

	static JSONObject term() {
		return data.optJSONObject("term");
	}

	/** Ends every session, as when they expire on the server. */
	public static void endSessions() {
		sessions.clear();
	}

	// ---------------------------------------------------------------- cipher and encodings

	static String enc(String plain) {
		try {
			return Kisa_seed_cbc_Util.getEncryptCipherText(plain);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String dec(String cipher) {
		try {
			return cipher == null ? "" : Kisa_seed_cbc_Util.getOriginalString3(cipher);
		} catch (Exception e) {
			return "";
		}
	}

	static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static final SecureRandom RANDOM = new SecureRandom();

	static String token() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
		return sb.toString();
	}

	// ---------------------------------------------------------------- one call

	static final class Call {
		final HttpExchange ex;
		final Site site;
		final String path, body;
		/** the session's user, or null */
		JSONObject user;
		private Map<String, String> form;
		private JSONObject json;

		Call(HttpExchange ex, Site site, String path, String body) {
			this.ex = ex;
			this.site = site;
			this.path = path;
			this.body = body;
		}

		/** A field of an application/x-www-form-urlencoded body ("" when absent). */
		String form(String name) {
			if (form == null) {
				form = new HashMap<>();
				for (String pair : body.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) form.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
				}
			}
			return form.getOrDefault(name, "");
		}

		/** The body as a JSON object ({} when empty). */
		JSONObject json() throws JSONException {
			if (json == null) json = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
			return json;
		}

		/** A form field holding encrypted JSON ({} when absent or undecryptable). */
		JSONObject decForm(String field) throws JSONException {
			return decObject(form(field));
		}

		/** A JSON body field holding encrypted JSON (app_data). */
		JSONObject decJson(String field) throws JSONException {
			return decObject(json().optString(field));
		}

		static JSONObject decObject(String cipher) throws JSONException {
			String plain = dec(cipher);
			return new JSONObject(plain.isEmpty() ? "{}" : plain);
		}

		/** Opens a session of this site for u and sends its cookie. */
		void login(JSONObject u) {
			String t = token();
			sessions.put(t, new String[] { site.prefix, u.optString("id") });
			user = u;
			ex.getResponseHeaders().add("Set-Cookie", site.cookie + "=" + t + "; Path=/");
		}

		private void findSession() {
			List<String> headers = ex.getRequestHeaders().get("Cookie");
			if (headers == null) return;
			for (String h : headers)
				for (String part : h.split(";")) {
					String[] kv = part.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(site.cookie)) {
						String[] s = sessions.get(kv[1]);
						if (s != null && s[0].equals(site.prefix)) user = user(s[1]);
					}
				}
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	static HttpServer server;

	static void handle(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().getPath();
		int status = 200;
		String reply;
		byte[] out = null; // a byte[] reply (a picture) goes out as it is
		String type = "text/plain; charset=UTF-8";
		try {
			String p = raw.replaceFirst("^/+", "");
			Site site = null;
			for (Site s : SITES.values()) // longest prefixes first where they overlap (chnew before ch)
				if (p.startsWith(s.prefix) && (site == null || s.prefix.length() > site.prefix.length())) site = s;
			String path = site == null ? p : p.substring(site.prefix.length()).replaceFirst("^/+", "");
			Endpoint e = site == null ? null : ENDPOINTS.get(site.prefix + "/" + path);
			java.nio.file.Path page = Paths.get("stubs/server", p.endsWith("/") ? p + "index.html" : p);
			if (e == null && p.matches("(help|homepage)/[\\w.-]*") && Files.isRegularFile(page)) {
				out = Files.readAllBytes(page);
				type = "text/html; charset=UTF-8";
				reply = "";
			} else if (e == null) {
				status = 404;
				reply = "no such endpoint";
			} else {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Call c = new Call(ex, site, path, body);
				c.findSession();
				Object r;
				synchronized (ReplacementServer.class) {
					r = e.needsLogin && c.user == null && site.noLogin != null ? site.noLogin : e.handler.handle(c);
				}
				if (r instanceof byte[]) out = (byte[]) r;
				reply = e.encrypted ? enc(r.toString()) : r.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e);
		}
		calls.add(raw);
		System.out.println(ex.getRequestMethod() + " " + raw + " -> " + status);
		if (out == null) out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Loads the data file afresh (clean state for each start) and listens on 127.0.0.1:18080. */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		String file = System.getProperty("server.data", "stubs/server/data.json");
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
		sessions.clear();
		loginKeys.clear();
		calls.clear();
		registerAll();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", ReplacementServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		server = null;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Replacement server on http://127.0.0.1:" + PORT + "/ : " + new ArrayList<>(SITES.keySet()));
	}
}
