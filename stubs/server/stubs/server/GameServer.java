// Stand-in for the game's servers: HTTP plumbing on 127.0.0.1, JSON in and out, and the path -> handler registry.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * One host serves all of the game's servers: the app's fixed addresses become url() + ADMIN and
 * url() + LOGIN (Globals.setVars reads the system property "fussballmanager.server"), and the
 * addresses the replies hand out (the user's http, t_admin, t_news, t_transfer) are url() + a base
 * below. Every request is a POST of a JSON object; the reply is the JSON object its receiver in the
 * app parses.
 *
 * Handlers are found by the last path segment ("/UserServer/LoadStuff" -> "LoadStuff"), whatever
 * the base: the app sends news and transfer requests to user.http once logged in (World.loginReturn
 * with apple == 0), so the bases are only names. Areas register their handlers: every class of this
 * package whose name ends in "Bereich" has a static anmelden(GameServer) that the server calls at
 * start, so a new area is a new file and touches no shared line. A path registered twice is an error.
 *
 * The addresses a WebView loads (GET, their parameters in the query) get a page: a handler
 * answers a Seite, sent as text/html. Before each request, what the stand-in's time has brought
 * (State.spaeter) is carried forward by what the areas registered with fortschreiben().
 */
public class GameServer {
	public static final String ADMIN = "/AdminServer";
	public static final String LOGIN = "/LoginServer";
	public static final String USER = "/UserServer";
	public static final String NEWS = "/NewsServer";
	public static final String TRANSFER = "/TransferServer";

	/** A handler: the reply (a Json.Obj, Map or List) to one request. */
	public interface Pfad {
		Object antwort(Anfrage a) throws Exception;
	}

	/** A reply that is a page (text/html): a title and its paragraphs, as plain text. */
	public static class Seite {
		final String html;

		public Seite(String titel, List<String> absaetze) {
			StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
					.append(html(titel)).append("</title></head><body><h1>").append(html(titel)).append("</h1>");
			for (String a : absaetze)
				sb.append("<p>").append(html(a)).append("</p>");
			this.html = sb.append("</body></html>").toString();
		}

		static String html(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}

	/** Fresh at every start, built the same way each time. */
	public final State state = new State();
	private final Map<String, Pfad> pfade = new HashMap<>();
	private final List<Consumer<State>> fortschreiben = new ArrayList<>();
	private HttpServer http;

	private GameServer() {
	}

	/** Binds 127.0.0.1 on a free port and serves until stop(). */
	public static GameServer start() {
		GameServer s = new GameServer();
		try {
			s.bereicheAnmelden();
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server: " + e, e);
		}
		s.http.createContext("/", s::bearbeiten);
		s.http.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The address of one of the game's servers, e.g. url(GameServer.USER). */
	public String url(String basis) {
		return url() + basis;
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers the handler for a path name such as "LoadStuff". */
	public void pfad(String name, Pfad handler) {
		if (pfade.put(name, handler) != null)
			throw new IllegalStateException("stand-in server: path registered twice: " + name);
	}

	/** Registers what an area's state does as the stand-in's time passes; it runs before each request. */
	public void fortschreiben(Consumer<State> was) {
		fortschreiben.add(was);
	}

	/** The reply the app shows as an error: errorcode is a language key (iskey 1). */
	public static Json.Obj fehler(String errorcode) {
		return new Json.Obj().mit("Error", new Json.Obj().mit("Errorcode", errorcode).mit("iskey", 1));
	}

	private void bearbeiten(HttpExchange ex) throws IOException {
		String pfad = ex.getRequestURI().getPath();
		String name = pfad.substring(pfad.lastIndexOf('/') + 1);
		int status = 200;
		String antwort, art = "application/json";
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Pfad handler = pfade.get(name);
			if (handler == null) {
				System.err.println("stand-in server: no handler for " + pfad + " " + body);
				status = 404;
				antwort = Json.schreiben(fehler("NO_HANDLER " + pfad));
			} else {
				@SuppressWarnings("unchecked")
				Map<String, Object> daten = body.isBlank() ? parameter(ex.getRequestURI().getRawQuery())
						: (Map<String, Object>) Json.lesen(body);
				Object o;
				synchronized (state) {
					for (Consumer<State> f : fortschreiben)
						f.accept(state);
					o = handler.antwort(new Anfrage(this, pfad, daten));
				}
				if (o instanceof Seite) {
					art = "text/html";
					antwort = ((Seite) o).html;
				} else {
					antwort = Json.schreiben(o);
				}
			}
		} catch (Exception e) {
			System.err.println("stand-in server: " + pfad + " failed");
			e.printStackTrace();
			status = 500;
			antwort = Json.schreiben(fehler(e.toString()));
		}
		byte[] bytes = antwort.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", art + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A query's parameters (a=1&b=x), as a request body's keys. */
	private static Map<String, Object> parameter(String query) {
		Map<String, Object> m = new Json.Obj();
		if (query != null)
			for (String teil : query.split("&")) {
				int i = teil.indexOf('=');
				if (i > 0)
					m.put(URLDecoder.decode(teil.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(teil.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	/** Calls anmelden(GameServer) of every *Bereich class beside this one, in name order. */
	private void bereicheAnmelden() throws Exception {
		List<String> namen = new ArrayList<>();
		URL ort = GameServer.class.getResource("GameServer.class");
		if ("jar".equals(ort.getProtocol())) {
			JarFile jar = ((JarURLConnection) ort.openConnection()).getJarFile();
			for (JarEntry e : Collections.list(jar.entries())) {
				String n = e.getName();
				if (n.startsWith("stubs/server/") && n.indexOf('/', 13) < 0)
					namen.add(n.substring(13));
			}
		} else {
			Collections.addAll(namen, new File(ort.toURI()).getParentFile().list());
		}
		Collections.sort(namen);
		for (String n : namen) {
			if (n.endsWith("Bereich.class") && !n.contains("$")) {
				Class<?> c = Class.forName("stubs.server." + n.substring(0, n.length() - 6));
				c.getMethod("anmelden", GameServer.class).invoke(null, this);
			}
		}
	}
}
