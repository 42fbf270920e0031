// Stand-in for the game's servers: the national cup (Landespokal: GetPokalStatus, PokalAnmelden, GetLivePokal).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubs.server.Json.Obj;
import stubs.server.State.Ereignis;
import stubs.server.State.Verein;

/**
 * The country's cup for FELD clubs. While the user's club is not entered, the cup is in its
 * registration (pokal 0) and the main screen carries its news (ereignis 39). The other clubs have
 * entered already, so the user's entry (PokalAnmelden, result 0; 1 when entered already) fills the
 * field and the first round (chooserunde ERSTE_RUNDE: 16 clubs) is drawn at once: cup 1 (pokal 2,
 * one tab: detail 2). The later rounds list their games without clubs (status 1: not drawn); a
 * round is drawn when the one before is played, and the stand-in plays none.
 */
public class PokalBereich {
	static final int FELD = 16;
	/** The app's round numbers run 1 (64 clubs) .. 6 (final): 16 clubs start in round 3. */
	static final int ERSTE_RUNDE = 3;
	static final int LETZTE_RUNDE = 6;
	static final int EREIGNIS_ANMELDUNG = 39;

	/** The cup of one server's state. */
	static class Pokal {
		boolean angemeldet;
		/** The drawn games of the first round: pairs of clubs. */
		final List<Verein[]> spiele = new ArrayList<>();
	}

	private static final Map<State, Pokal> POKALE = new WeakHashMap<>();

	private PokalBereich() {
	}

	static Pokal pokal(State st) {
		return POKALE.computeIfAbsent(st, k -> new Pokal());
	}

	/** Whether the user's club is entered in the cup. */
	public static boolean angemeldet(State st) {
		return pokal(st).angemeldet;
	}

	public static void anmelden(GameServer s) {
		State st = s.state;
		st.ereignisse.add(new Ereignis(st.neueId(), st.manager.vereinid, EREIGNIS_ANMELDUNG, State.jetzt() - 3000));
		s.pfad("GetPokalStatus", PokalBereich::status);
		s.pfad("PokalAnmelden", PokalBereich::anmeldung);
		s.pfad("GetLivePokal", PokalBereich::live);
	}

	/** getPokalStatusforLand (landid) and getPokalRunde (landid, pokal, pnr, spieltag = round). */
	static Object status(Anfrage a) {
		State st = a.state;
		Pokal p = pokal(st);
		Obj o = new Obj().mit("next", p.angemeldet ? 6 + ERSTE_RUNDE - 1 : 1)
				.mit("regname", p.angemeldet ? st.eigenerVerein().name : "").mit("regid", p.angemeldet ? st.manager.vereinid : 0)
				.mit("pnr", a.hat("pnr") ? a.zahl("pnr") : 1).mit("detail", 2).mit("pokal", p.angemeldet ? 2 : 0);
		int runde = a.hat("spieltag") ? a.zahl("spieltag") : ERSTE_RUNDE;
		if (!State.LAND.equals(a.text("landid")) || runde < ERSTE_RUNDE || runde > LETZTE_RUNDE || (a.hat("pnr") && a.zahl("pnr") != 1))
			return o;
		if (runde > ERSTE_RUNDE && !p.spiele.isEmpty()) {
			// the later rounds: their games without clubs (status 1, not drawn yet)
			for (int i = 0; i < FELD >> (runde - ERSTE_RUNDE + 1); i++)
				o.put("spiel" + (i + 1), new Obj().mit("spielid", 900000 + runde * 100 + i).mit("status", 1).mit("tore0", 0)
						.mit("tore1", 0).mit("elfmeter", 0).mit("datum", datum(st, runde)));
			return o;
		}
		for (int i = 0; i < p.spiele.size(); i++) {
			Verein[] v = p.spiele.get(i);
			o.put("spiel" + (i + 1), new Obj().mit("spielid", spielid(i)).mit("status", 2).mit("tore0", 0).mit("tore1", 0)
					.mit("elfmeter", 0).mit("datum", datum(st, runde)).mit("v0", verein(st, v[0]))
					.mit("v1", verein(st, v[1])));
		}
		return o;
	}

	/** Result 0 entered (the field is full: the first round is drawn), 1 entered already. */
	static Object anmeldung(Anfrage a) {
		State st = a.state;
		Pokal p = pokal(st);
		if (p.angemeldet)
			return new Obj().mit("result", 1);
		p.angemeldet = true;
		List<Verein> feld = new ArrayList<>();
		feld.add(st.eigenerVerein());
		for (Verein v : st.vereine.values())
			if (feld.size() < FELD && v != st.eigenerVerein())
				feld.add(v);
		// a fixed draw: the first against the last, and so on
		for (int i = 0; i < FELD / 2; i++)
			p.spiele.add(new Verein[] { feld.get(i), feld.get(FELD - 1 - i) });
		st.geaendert(0);
		return new Obj().mit("result", 0);
	}

	/** getPokalScreen: the round's games as LigaData4 (the app merges them by spielid). */
	static Object live(Anfrage a) {
		State st = a.state;
		Pokal p = pokal(st);
		Obj o = new Obj();
		if (a.zahl("spieltag") != ERSTE_RUNDE || a.zahl("pnr") > 1)
			return o;
		for (int i = 0; i < p.spiele.size(); i++) {
			Verein[] v = p.spiele.get(i);
			Obj s = new Obj().mit("heimname", v[0].name).mit("gastname", v[1].name).mit("spielid", spielid(i))
					.mit("toreheim", 0).mit("toregast", 0).mit("heimid", v[0].id).mit("gastid", v[1].id);
			LigaBereich.logo(s, "h", v[0]);
			s.mit("onh", LigaBereich.online(st, v[0])).mit("platzh", v[0].platz()).mit("strh", v[0].staerke());
			LigaBereich.logo(s, "g", v[1]);
			o.put("spiel" + (i + 1), s.mit("ong", LigaBereich.online(st, v[1])).mit("platzg", v[1].platz())
					.mit("strg", v[1].staerke()).mit("log", 0).mit("status", 2));
		}
		return o;
	}

	/** Cup rounds are played a week apart, between two matchdays (08:00 the day after). */
	static long datum(State st, int runde) {
		return st.anpfiff(st.spieltag) + 12 * 3600 + (runde - ERSTE_RUNDE) * 7 * 86400L;
	}

	static int spielid(int i) {
		return 900000 + ERSTE_RUNDE * 100 + i;
	}

	static Obj verein(State st, Verein v) {
		Obj o = new Obj().mit("name", v.name).mit("userid", v.userid).mit("vereinid", v.id).mit("liganummer", v.liga.nummer);
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		return o.mit("staerke", v.staerke()).mit("online", LigaBereich.online(st, v));
	}
}
