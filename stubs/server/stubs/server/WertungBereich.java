// Stand-in for the game's servers: ranked matches, the arena (WertungsSpiel: GetFSArena, JoinArena, QuitArena, GetFSRanking, PlayArena).
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubs.server.Json.Obj;
import stubs.server.State.Verein;

/**
 * Every club of the country takes part with an elo (1000 + its strength); the user's club only
 * once it joined (JoinArena) and until it leaves (QuitArena). A joined club gets three open home
 * games (status 0) against the nearest clubs by elo, on joining and on each new day (the day's
 * games go); PlayArena plays one at once (status 2, the elo moves by elo_w/elo_d/elo_l),
 * GetFSStatus then answers result 2 with both elos' changes, and the report comes from
 * LiveBereich's generator (GetFSErgebnis, GetFSLog, see FreundschaftBereich).
 * On the stand-in's clock one of the nearest clubs (picked by the game's id) plays an away game
 * against the user's club every AUSWAERTS seconds, up to ten a day. The statistics' home and away
 * values (h_*, a_*; "Heute" their games) are the day's.
 * The ranking comes in pages of SEITE (WertungsSpiel shows eight rows) from GetFSRanking(seite),
 * pages counted from 1; seite -1 asks for the page that holds the user's club.
 */
public class WertungBereich {
	static final int SEITE = 8;
	static final int AUSWAERTS = 3600, TAG = 86400;

	static class Spiel {
		final int id;
		final Verein gegner;
		/** Whether the user's club plays at home (tore0 and elo1 are the home club's). */
		final boolean heim;
		int status;
		int tore0, tore1;
		/** Once played: the elo changes of the home club and the guest. */
		int elo1, elo2;

		Spiel(int id, Verein gegner, boolean heim) {
			this.id = id;
			this.gegner = gegner;
			this.heim = heim;
		}
	}

	static class Daten {
		boolean angemeldet;
		final Map<Verein, Integer> elo = new LinkedHashMap<>();
		final List<Spiel> spiele = new ArrayList<>();
		int won, draw, lost, bestElo, bestPlatz = 99;
		/** The day (State.jetzt() / TAG) whose games the list holds, and when its away games began. */
		long tag, ab;
	}

	private static final Map<State, Daten> DATEN = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

	private WertungBereich() {
	}

	static Daten daten(State st) {
		Daten d = DATEN.get(st);
		if (d == null) {
			d = new Daten();
			for (Verein v : st.vereine.values())
				if (v != st.eigenerVerein())
					d.elo.put(v, 1000 + v.staerke());
			DATEN.put(st, d);
		}
		return d;
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetFSArena", a -> arena(a.state));
		s.pfad("JoinArena", a -> {
			Daten d = daten(a.state);
			Verein ich = a.state.eigenerVerein();
			if (!d.angemeldet) {
				d.angemeldet = true;
				d.elo.putIfAbsent(ich, 1000 + ich.staerke());
				neuerTag(a.state, d, State.jetzt());
			}
			return arena(a.state);
		});
		s.pfad("QuitArena", a -> {
			Daten d = daten(a.state);
			d.angemeldet = false;
			d.elo.remove(a.state.eigenerVerein());
			d.spiele.clear();
			return new Obj().mit("result", 1);
		});
		s.pfad("GetFSRanking", a -> new Obj().mit("rank", rank(a.state, a.zahl("seite"))));
		s.pfad("PlayArena", WertungBereich::spielen);
		s.fortschreiben(WertungBereich::fortschreiben);
	}

	/** The other clubs by the distance of their elo from the club's. */
	static List<Verein> naechste(Daten d, Verein ich) {
		List<Verein> l = new ArrayList<>(d.elo.keySet());
		l.remove(ich);
		int meins = d.elo.get(ich);
		l.sort(Comparator.comparingInt(v -> Math.abs(d.elo.get(v) - meins)));
		return l;
	}

	/** The day's games (on joining, or a new day): three new home games against the nearest clubs; away games come from ab on. */
	static void neuerTag(State st, Daten d, long ab) {
		d.tag = State.jetzt() / TAG;
		d.ab = ab;
		d.spiele.clear();
		List<Verein> naechste = naechste(d, st.eigenerVerein());
		for (int i = 0; i < 3; i++)
			d.spiele.add(new Spiel(st.neueId() + 7000, naechste.get(i), true));
	}

	/** A new day brings its games in place of the last day's; the away games that are due are played. */
	static void fortschreiben(State st) {
		Daten d = DATEN.get(st);
		if (d == null || !d.angemeldet)
			return;
		if (State.jetzt() / TAG != d.tag)
			neuerTag(st, d, State.jetzt() / TAG * TAG);
		int n = bilanz(d, false)[0];
		while (n < 10 && State.jetzt() >= d.ab + (n + 1L) * AUSWAERTS) {
			int id = st.neueId() + 7000;
			Spiel sp = new Spiel(id, naechste(d, st.eigenerVerein()).get(id % 5), false);
			d.spiele.add(sp);
			spielen(st, d, sp);
			n++;
		}
	}

	/** The day's played home (heim) or away games of the user's club: games, won, drawn, lost, elo change. */
	static int[] bilanz(Daten d, boolean heim) {
		int[] b = new int[5];
		for (Spiel sp : d.spiele) {
			if (sp.heim != heim || sp.status != 2)
				continue;
			int eigene = heim ? sp.tore0 : sp.tore1, fremde = heim ? sp.tore1 : sp.tore0;
			b[0]++;
			b[eigene > fremde ? 1 : eigene == fremde ? 2 : 3]++;
			b[4] += heim ? sp.elo1 : sp.elo2;
		}
		return b;
	}

	static Spiel spiel(State st, int id) {
		for (Spiel sp : daten(st).spiele)
			if (sp.id == id)
				return sp;
		return null;
	}

	static List<Verein> rangliste(Daten d) {
		List<Verein> l = new ArrayList<>(d.elo.keySet());
		l.sort(Comparator.comparingInt((Verein v) -> -d.elo.get(v)).thenComparingInt(v -> v.id));
		return l;
	}

	/** FSData.readSpiel: a club with its elo and record. */
	static Obj verein(State st, Daten d, Verein v) {
		Obj j = v.alsJson();
		Obj o = new Obj().mit("userid", v == st.eigenerVerein() ? st.manager.userid : FreundschaftBereich.FS_USER + v.id)
				.mit("vereinid", v.id).mit("liganummer", v.liga.nummer);
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		int elo = d.elo.getOrDefault(v, 1000 + v.staerke());
		boolean ich = v == st.eigenerVerein();
		return o.mit("staerke", v.staerke()).mit("fitness", j.get("fitness")).mit("spielpraxis", j.get("spielpraxis"))
				.mit("standards", j.get("standards")).mit("name", v.name).mit("elo", elo).mit("landid", State.LAND)
				.mit("won", ich ? d.won : 0).mit("draw", ich ? d.draw : 0).mit("lost", ich ? d.lost : 0)
				.mit("best_elo", ich ? Math.max(d.bestElo, elo) : elo).mit("best_platz", ich ? d.bestPlatz : 0);
	}

	/** The ranking page seite (from 1; -1 the user's own page): anzahl, seite, startPlatz, rank0... */
	static Obj rank(State st, int seite) {
		Daten d = daten(st);
		List<Verein> l = rangliste(d);
		if (seite == -1)
			seite = Math.max(0, l.indexOf(st.eigenerVerein())) / SEITE + 1;
		seite = Math.max(1, Math.min(seite, (l.size() + SEITE - 1) / SEITE));
		int erster = (seite - 1) * SEITE;
		Obj o = new Obj().mit("anzahl", l.size()).mit("seite", seite).mit("startPlatz", erster + 1);
		for (int i = 0; i < SEITE && erster + i < l.size(); i++)
			o.put("rank" + i, verein(st, d, l.get(erster + i)));
		return o;
	}

	/** WertungsSpiel.getWertungsSpielreturn: angemeldet, anderer, heim/gast (Spiel0..: G the opponent, S the game; userid1 the home club), stat, rank. */
	static Obj arena(State st) {
		Daten d = daten(st);
		Verein ich = st.eigenerVerein();
		Obj o = new Obj().mit("angemeldet", d.angemeldet ? 1 : 0).mit("anderer", "");
		if (d.angemeldet) {
			int meins = d.elo.get(ich);
			Obj heim = new Obj(), gast = new Obj();
			for (Spiel sp : d.spiele) {
				int seins = d.elo.get(sp.gegner), fremd = FreundschaftBereich.FS_USER + sp.gegner.id;
				Obj s = new Obj().mit("spielid", sp.id).mit("userid1", sp.heim ? st.manager.userid : fremd)
						.mit("userid2", sp.heim ? fremd : st.manager.userid).mit("status", sp.status)
						.mit("tore0", sp.tore0).mit("tore1", sp.tore1).mit("elo1", sp.status == 2 ? sp.elo1 : meins)
						.mit("elo2", sp.status == 2 ? sp.elo2 : seins).mit("elo_w", gewinn(meins, seins, 1))
						.mit("elo_d", gewinn(meins, seins, 0.5)).mit("elo_l", gewinn(meins, seins, 0));
				Obj liste = sp.heim ? heim : gast;
				liste.put("Spiel" + liste.size(), new Obj().mit("G", verein(st, d, sp.gegner)).mit("S", s));
			}
			o.put("heim", heim);
			o.put("gast", gast);
			int platz = rangliste(d).indexOf(ich) + 1;
			int[] h = bilanz(d, true), g = bilanz(d, false);
			o.put("stat", verein(st, d, ich).mit("platz", platz).mit("h_g", h[0]).mit("h_w", h[1]).mit("h_d", h[2])
					.mit("h_l", h[3]).mit("h_elo", h[4]).mit("a_g", g[0]).mit("a_w", g[1]).mit("a_d", g[2]).mit("a_l", g[3])
					.mit("a_elo", g[4]).mit("g_elo", meins - 1000 - ich.staerke()));
		}
		return o.mit("rank", rank(st, d.angemeldet ? -1 : 1));
	}

	/** The elo change for a result (1 won, 0.5 drawn, 0 lost), K 20. */
	static int gewinn(int meins, int seins, double ergebnis) {
		double erwartet = 1 / (1 + Math.pow(10, (seins - meins) / 400.0));
		return (int) Math.round(20 * (ergebnis - erwartet));
	}

	/** WertungsSpiel.playWSreturn: result 1, the game is played at once; 2 when it is gone. */
	static Object spielen(Anfrage a) {
		State st = a.state;
		Daten d = daten(st);
		Spiel sp = spiel(st, a.zahl("spielid"));
		if (sp == null || sp.status != 0 || !d.angemeldet)
			return new Obj().mit("result", 2);
		spielen(st, d, sp);
		return new Obj().mit("result", 1);
	}

	/** Plays a game from the clubs' strength (its id draws the goals, tore0 the home club's): both elos move, the record counts it. */
	static void spielen(State st, Daten d, Spiel sp) {
		Verein ich = st.eigenerVerein();
		Random r = new Random(sp.id);
		int diff = (ich.staerke() - sp.gegner.staerke()) / 4 * (sp.heim ? 1 : -1);
		sp.tore0 = Math.max(0, r.nextInt(3) + (diff > 0 ? 1 : 0));
		sp.tore1 = Math.max(0, r.nextInt(3) + (diff < 0 ? 1 : 0));
		int meins = d.elo.get(ich), seins = d.elo.get(sp.gegner);
		int eigene = sp.heim ? sp.tore0 : sp.tore1, fremde = sp.heim ? sp.tore1 : sp.tore0;
		double erg = eigene > fremde ? 1 : eigene == fremde ? 0.5 : 0;
		int g = gewinn(meins, seins, erg);
		sp.elo1 = sp.heim ? g : -g;
		sp.elo2 = -sp.elo1;
		d.elo.put(ich, meins + g);
		d.elo.put(sp.gegner, seins - g);
		sp.status = 2;
		if (erg == 1)
			d.won++;
		else if (erg == 0.5)
			d.draw++;
		else
			d.lost++;
		d.bestElo = Math.max(d.bestElo, meins + g);
		d.bestPlatz = Math.min(d.bestPlatz, rangliste(d).indexOf(ich) + 1);
	}
}
