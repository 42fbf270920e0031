// Stand-in for the game's servers: one request as a handler sees it (the JSON body the app posted).
package stubs.server;

import java.util.Map;

public class Anfrage {
	public final GameServer server;
	public final State state;
	/** The path as the app called it, e.g. "/UserServer/LoadStuff". */
	public final String pfad;
	public final Map<String, Object> daten;

	Anfrage(GameServer server, String pfad, Map<String, Object> daten) {
		this.server = server;
		this.state = server.state;
		this.pfad = pfad;
		this.daten = daten;
	}

	public boolean hat(String key) {
		return daten.containsKey(key) && daten.get(key) != null;
	}

	/** The key's number, 0 when it is missing; numbers sent as text are read too. */
	public long lang(String key) {
		Object o = daten.get(key);
		if (o instanceof Number)
			return ((Number) o).longValue();
		if (o instanceof String && !((String) o).isBlank())
			return (long) Double.parseDouble(((String) o).trim());
		return 0;
	}

	public int zahl(String key) {
		return (int) lang(key);
	}

	/** The key's text, "" when it is missing. */
	public String text(String key) {
		Object o = daten.get(key);
		return o == null ? "" : o.toString();
	}
}
