// Stand-in for the game's servers: the season change (Saisonwechsel: GetSaisonWechsel).
package stubs.server;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubs.server.Json.Obj;
import stubs.server.State.Verein;

/**
 * When State.saisonwechsel is set, CheckUser reports it (sw 1) and the app opens the Saisonwechsel
 * screen, which asks GetSaisonWechsel for the outcome of the season the user's league has played:
 * "self" (SwVerein) and the final table platz1.. (ergebnis 1 title, 2 promotion, 3 stays, 4
 * relegation, as LigaBereich rates the places). The outcome is shown once: the request clears the flag.
 * The season ends after its last matchday (LiveBereich.abschliessen): its outcome is kept for
 * that request, the next season begins (State.neueSaison, which moves the clubs up and down) and
 * the flag is set; CheckStatus sends dirty bit 128 (dirtysaison), on which the running app asks
 * CheckUser again and opens the screen. A flag set by hand answers the current table. Takings and
 * spendings are the sums of the closed matchdays' fixed entries, transfers included (FinanzenBereich.spieltag);
 * the finances keep them as the past season's (FinanzenBereich.saisonEnde).
 */
public class SaisonBereich {
	/** The ended season's outcome until the app asks for it. */
	private static final Map<State, Obj> AUSGANG = new WeakHashMap<>();

	private SaisonBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetSaisonWechsel", SaisonBereich::saisonWechsel);
	}

	static Object saisonWechsel(Anfrage a) {
		State st = a.state;
		Obj o = AUSGANG.remove(st);
		st.saisonwechsel = false;
		return o != null ? o : ausgang(st);
	}

	/** The season ends: its outcome is kept, the next one begins, CheckUser (sw) and CheckStatus (dirtysaison) report the change. */
	static void saisonEnde(State st) {
		AUSGANG.put(st, ausgang(st));
		FinanzenBereich.saisonEnde(st);
		st.neueSaison();
		st.saisonwechsel = true;
		st.geaendert(State.DIRTY_SAISON);
	}

	/** The season's outcome for the user's club as it stands. */
	static Obj ausgang(State st) {
		Verein v = st.eigenerVerein();
		List<Verein> tabelle = v.liga.tabelle();
		int platz = tabelle.indexOf(v) + 1;
		int[] b = LigaBereich.bilanz(v);
		long einnahmen = 0, ausgaben = 0;
		// the played matchdays' entries as ScreenFinanzen shows them and their close books them
		for (int tag = 1; tag < st.spieltag; tag++) {
			Obj t = FinanzenBereich.spieltag(st, tag);
			einnahmen += FinanzenBereich.summe(t, "e_");
			ausgaben += FinanzenBereich.summe(t, "a_");
		}
		Obj o = new Obj();
		o.put("self", new Obj().mit("datum", State.jetzt()).mit("saison", st.saison).mit("siege", b[0]).mit("remis", b[1])
				.mit("niederlagen", b[2]).mit("einnahmen", einnahmen).mit("ausgaben", ausgaben)
				.mit("ergebnis", LigaBereich.platzStatus(st, v.liga, platz))
				.mit("ergebnisstufe", 32 - Integer.numberOfLeadingZeros(v.liga.nummer)));
		for (int i = 0; i < tabelle.size(); i++) {
			Verein t = tabelle.get(i);
			o.put("platz" + (i + 1), new Obj().mit("self", t == v ? 1 : 0)
					.mit("ergebnis", LigaBereich.platzStatus(st, v.liga, i + 1)).mit("name", t.name));
		}
		return o;
	}
}
