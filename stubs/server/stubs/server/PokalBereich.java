// Stand-in for the game's servers: the national cup (Landespokal: GetPokalStatus, PokalAnmelden, GetLivePokal) and its rounds played out.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import stubs.server.Json.Obj;
import stubs.server.State.Ereignis;
import stubs.server.State.Spiel;
import stubs.server.State.Verein;

/**
 * The country's cup for FELD clubs. While the user's club is not entered, the cup is in its
 * registration (pokal 0) and the main screen carries its news (ereignis 39). The other clubs have
 * entered already, so the user's entry (PokalAnmelden, result 0; 1 when entered already) fills the
 * field and the first round (ERSTE_RUNDE: 16 clubs) is drawn at once: cup 1 (pokal 2, one tab:
 * detail 2). Each round has its kick-off (Pokal.termine, a week apart; POKAL=N at the start puts the
 * first N seconds after the entry). The user's game of the round is a live match (LiveBereich,
 * CheckStatus livetype 2) and an entry of the main screen's matchdays (spieltage). While the round
 * runs, its games have status 4 and their scores so far; the first request after its games' end (on
 * the stand-in's clock, State.jetzt) plays the round: every game's result comes from its match id (as LiveBereich's), a draw goes
 * to penalties (elfmeter 1, their goals added to the score), the winners are drawn into the next
 * round, until the final has a winner. A played game (status 3) opens its report (GetErgebnis,
 * GetOldLog through LiveBereich.spiel). The later rounds list their games without clubs (status 1:
 * not drawn) until the round before is played. "next" names the round to show: the last drawn.
 */
public class PokalBereich {
	static final int FELD = 16;
	/** The app's round numbers run 1 (64 clubs) .. 6 (final): 16 clubs start in round 3. */
	static final int ERSTE_RUNDE = 3;
	static final int LETZTE_RUNDE = 6;
	static final int EREIGNIS_ANMELDUNG = 39;

	/** The cup of one server's state. */
	public static class Pokal {
		boolean angemeldet;
		/** The drawn rounds, the first (ERSTE_RUNDE) first, each its games. */
		public final List<List<PokalSpiel>> runden = new ArrayList<>();
		/** Kick-off of each round in seconds, the first round first (set at the entry). */
		public final long[] termine = new long[LETZTE_RUNDE - ERSTE_RUNDE + 1];
		/** Seconds from the entry to the first round's kick-off; 0: the day after the current matchday, 08:00. */
		public long anstoss;
	}

	/** A cup game; a draw is decided on penalties (their goals by side, 0 and 0 without). */
	public static class PokalSpiel extends Spiel {
		int elfHeim, elfGast;

		PokalSpiel(int id, int runde, Verein heim, Verein gast) {
			super(id, null, runde, heim, gast);
		}

		/** The club that goes through; null while not played. */
		public Verein sieger() {
			if (!gespielt())
				return null;
			return toreHeim + elfHeim > toreGast + elfGast ? heim : gast;
		}
	}

	private static final Map<State, Pokal> POKALE = new WeakHashMap<>();

	private PokalBereich() {
	}

	public static Pokal pokal(State st) {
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
		s.fortschreiben(PokalBereich::fortschreiben);
	}

	/** A cup game by its match id (LiveBereich's reports); null if there is none. */
	static Spiel spiel(State st, int id) {
		fortschreiben(st);
		for (List<PokalSpiel> runde : pokal(st).runden)
			for (PokalSpiel s : runde)
				if (s.id == id)
					return s;
		return null;
	}

	/** The kick-off of a cup game's round. */
	static long termin(State st, Spiel s) {
		return pokal(st).termine[s.spieltag - ERSTE_RUNDE];
	}

	/** The user's cup game from shortly before its kick-off (LiveBereich.VORLAUF) until it is played; null if none. */
	static PokalSpiel liveSpiel(State st) {
		Pokal p = pokal(st);
		if (p.runden.isEmpty())
			return null;
		for (PokalSpiel s : p.runden.get(p.runden.size() - 1))
			if ((s.heim == st.eigenerVerein() || s.gast == st.eigenerVerein()) && !s.gespielt()
					&& State.jetzt() >= termin(st, s) - LiveBereich.VORLAUF)
				return s;
		return null;
	}

	/**
	 * ScreenSpieltag's cup entries (spieltagNp, SpieltagData with pokal 1): each cup game of the user
	 * before N, the first league matchday that kicks off after it.
	 */
	static void spieltage(State st, Obj o) {
		for (List<PokalSpiel> runde : pokal(st).runden)
			for (PokalSpiel s : runde) {
				if (s.heim != st.eigenerVerein() && s.gast != st.eigenerVerein())
					continue;
				int tag = 0;
				while (tag <= State.SPIELTAGE && st.anpfiff(tag) < termin(st, s))
					tag++;
				if (tag < 1 || tag > State.SPIELTAGE)
					continue;
				String t0 = s.gespielt() ? String.valueOf(tore(st, s, true)) : "-", t1 = s.gespielt() ? String.valueOf(tore(st, s, false)) : "-";
				o.put("spieltag" + tag + "p", StartBereich.spieltag(st, s).mit("spieltag", tag).mit("datum", termin(st, s))
						.mit("trainieren", 0).mit("labelT0", t0).mit("labelT1", t1).mit("pokal", 1));
			}
	}

	/** Plays the last drawn round once its games have ended and draws the next from its winners. */
	static void fortschreiben(State st) {
		Pokal p = pokal(st);
		while (!p.runden.isEmpty()) {
			int k = p.runden.size() - 1;
			List<PokalSpiel> runde = p.runden.get(k);
			if (runde.get(0).gespielt() || State.jetzt() < p.termine[k] + st.spieldauer * 60L + LiveBereich.NACHLAUF)
				return;
			List<Verein> sieger = new ArrayList<>();
			for (PokalSpiel s : runde) {
				spielen(s);
				sieger.add(s.sieger());
			}
			st.geaendert(State.DIRTY_SPIELTAG);
			if (sieger.size() < 2)
				return;
			// the draw, the same each time: shuffled by the played round's first match id
			Collections.shuffle(sieger, new Random(runde.get(0).id));
			ziehen(p, sieger);
		}
	}

	/** The next round's games: the clubs in pairs, in their order. */
	static void ziehen(Pokal p, List<Verein> vereine) {
		int runde = ERSTE_RUNDE + p.runden.size();
		List<PokalSpiel> spiele = new ArrayList<>();
		for (int i = 0; i < vereine.size() / 2; i++)
			spiele.add(new PokalSpiel(spielid(runde, i), runde, vereine.get(2 * i), vereine.get(2 * i + 1)));
		p.runden.add(spiele);
	}

	/** The result from the match id; a draw goes to penalties, also drawn from it. */
	static void spielen(PokalSpiel s) {
		int[] e = LiveBereich.ergebnis(s);
		s.toreHeim = e[0];
		s.toreGast = e[1];
		if (e[0] == e[1]) {
			Random r = new Random(-s.id);
			int w = 3 + r.nextInt(3), l = r.nextInt(w);
			boolean heim = r.nextBoolean();
			s.elfHeim = heim ? w : l;
			s.elfGast = heim ? l : w;
		}
	}

	/** The round the cup stands at: the last drawn (ERSTE_RUNDE before the entry). */
	static int aktuelleRunde(Pokal p) {
		return ERSTE_RUNDE + Math.max(0, p.runden.size() - 1);
	}

	/** getPokalStatusforLand (landid: the current round) and getPokalRunde (landid, pokal, pnr, spieltag = round). */
	static Object status(Anfrage a) {
		State st = a.state;
		fortschreiben(st);
		Pokal p = pokal(st);
		int aktuell = aktuelleRunde(p);
		Obj o = new Obj().mit("next", p.angemeldet ? 6 + aktuell - 1 : 1)
				.mit("regname", p.angemeldet ? st.eigenerVerein().name : "").mit("regid", p.angemeldet ? st.manager.vereinid : 0)
				.mit("pnr", a.hat("pnr") ? a.zahl("pnr") : 1).mit("detail", 2).mit("pokal", p.angemeldet ? 2 : 0);
		int runde = a.hat("spieltag") ? a.zahl("spieltag") : aktuell;
		if (!State.LAND.equals(a.text("landid")) || runde < ERSTE_RUNDE || runde > LETZTE_RUNDE || (a.hat("pnr") && a.zahl("pnr") != 1)
				|| p.runden.isEmpty())
			return o;
		int k = runde - ERSTE_RUNDE;
		if (k >= p.runden.size()) {
			// the later rounds: their games without clubs (status 1, not drawn yet)
			for (int i = 0; i < FELD >> (k + 1); i++)
				o.put("spiel" + (i + 1), new Obj().mit("spielid", spielid(runde, i)).mit("status", 1).mit("tore0", 0)
						.mit("tore1", 0).mit("elfmeter", 0).mit("datum", p.termine[k]));
			return o;
		}
		List<PokalSpiel> spiele = p.runden.get(k);
		for (int i = 0; i < spiele.size(); i++) {
			PokalSpiel s = spiele.get(i);
			o.put("spiel" + (i + 1), new Obj().mit("spielid", s.id).mit("status", status(st, s))
					.mit("tore0", tore(st, s, true)).mit("tore1", tore(st, s, false)).mit("elfmeter", s.elfHeim + s.elfGast > 0 ? 1 : 0)
					.mit("datum", p.termine[k]).mit("v0", verein(st, s.heim)).mit("v1", verein(st, s.gast)));
		}
		return o;
	}

	/** A game's status: 2 drawn, 4 running (its round's kick-off has come), 3 played. */
	static int status(State st, PokalSpiel s) {
		return s.gespielt() ? 3 : State.jetzt() >= termin(st, s) ? 4 : 2;
	}

	/** A side's goals as the app shows them: the penalties added once played, the goals so far while it runs, 0 before. */
	static int tore(State st, PokalSpiel s, boolean heim) {
		if (s.gespielt())
			return heim ? s.toreHeim + s.elfHeim : s.toreGast + s.elfGast;
		if (status(st, s) != 4)
			return 0;
		int[] e = LiveBereich.ergebnis(s);
		int m = LiveBereich.minute(st, s), tore = 0;
		for (LiveBereich.Tor t : LiveBereich.tore(s, e[0], e[1]))
			if (t.seite == (heim ? 0 : 1) && t.minute <= m)
				tore++;
		return tore;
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
		List<Verein> paare = new ArrayList<>();
		for (int i = 0; i < FELD / 2; i++) {
			paare.add(feld.get(i));
			paare.add(feld.get(FELD - 1 - i));
		}
		// the rounds a week apart, the first between two matchdays (08:00 the day after), or p.anstoss seconds from now
		for (int k = 0; k < p.termine.length; k++)
			p.termine[k] = (p.anstoss > 0 ? State.jetzt() + p.anstoss : st.anpfiff(st.spieltag) + 12 * 3600) + k * 7 * 86400L;
		ziehen(p, paare);
		st.geaendert(0);
		return new Obj().mit("result", 0);
	}

	/** getPokalScreen: the round's games as LigaData4 (the app merges them by spielid). */
	static Object live(Anfrage a) {
		State st = a.state;
		fortschreiben(st);
		Pokal p = pokal(st);
		Obj o = new Obj();
		int k = a.zahl("spieltag") - ERSTE_RUNDE;
		if (k < 0 || k >= p.runden.size() || a.zahl("pnr") > 1)
			return o;
		List<PokalSpiel> spiele = p.runden.get(k);
		for (int i = 0; i < spiele.size(); i++) {
			PokalSpiel sp = spiele.get(i);
			Verein h = sp.heim, g = sp.gast;
			Obj s = new Obj().mit("heimname", h.name).mit("gastname", g.name).mit("spielid", sp.id)
					.mit("toreheim", tore(st, sp, true)).mit("toregast", tore(st, sp, false)).mit("heimid", h.id).mit("gastid", g.id);
			LigaBereich.logo(s, "h", h);
			s.mit("onh", LigaBereich.online(st, h)).mit("platzh", h.platz()).mit("strh", h.staerke());
			LigaBereich.logo(s, "g", g);
			o.put("spiel" + (i + 1), s.mit("ong", LigaBereich.online(st, g)).mit("platzg", g.platz())
					.mit("strg", g.staerke()).mit("log", 0).mit("status", status(st, sp)));
		}
		return o;
	}

	static int spielid(int runde, int i) {
		return 900000 + runde * 100 + i;
	}

	static Obj verein(State st, Verein v) {
		Obj o = new Obj().mit("name", v.name).mit("userid", v.userid).mit("vereinid", v.id).mit("liganummer", v.liga.nummer);
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		return o.mit("staerke", v.staerke()).mit("online", LigaBereich.online(st, v));
	}
}
