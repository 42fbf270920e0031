// Stand-in for the game's servers: the league screen (LigaUebersicht: table, fixtures, scorers, fair play).
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.server.Json.Obj;
import stubs.server.State.Liga;
import stubs.server.State.Spiel;
import stubs.server.State.Spieler;
import stubs.server.State.Verein;

/**
 * GetLiga (LigaUebersicht.receiveLigaScreen): the league of the country's numbering (league 1 on
 * level 1, children of n are 2n and 2n+1; State.Liga.nummer) at a matchday: table tz1.., scorers
 * t1.., fair play fp1.., the matchday's games spiel1..; with "only" (getLigaScreen2) just the games.
 * A league the state does not hold answers LIGA_NOT_FOUND. A club is a computer club (c 1: no
 * popup from the table) only when ClubBereich knows no manager of it.
 */
public class LigaBereich {
	/** The league prize per level (fpcash): level 1 pays the most. */
	static final int PRAEMIE = 250000;

	private LigaBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetLiga", LigaBereich::liga);
	}

	static Liga ligaNummer(State st, int nummer) {
		for (Liga l : st.ligen)
			if (l.nummer == nummer)
				return l;
		return null;
	}

	static Object liga(Anfrage a) {
		State st = a.state;
		Liga liga = State.LAND.equals(a.text("landid")) ? ligaNummer(st, a.zahl("liganummer")) : null;
		if (liga == null)
			return fehler("LIGA_NOT_FOUND");
		int tag = a.hat("spieltag") ? a.zahl("spieltag") : st.spieltag;
		Obj o = new Obj().mit("ende", tag < st.spieltag ? 1 : 0);
		List<Verein> tabelle = liga.tabelle();
		int i = 1;
		for (Spiel s : liga.spiele)
			if (s.spieltag == tag)
				o.put("spiel" + i++, spiel(st, s, tabelle));
		if (a.hat("only"))
			return o;
		int stufe = 32 - Integer.numberOfLeadingZeros(liga.nummer);
		o.mit("fpcash", PRAEMIE / stufe).mit("ligaid", liga.id);
		for (i = 0; i < tabelle.size(); i++)
			o.put("tz" + (i + 1), tabellenZeile(st, liga, tabelle.get(i), i + 1));
		List<Spieler> schuetzen = new ArrayList<>();
		for (Verein v : liga.vereine)
			for (Spieler s : v.spieler)
				if (s.toresaison > 0)
					schuetzen.add(s);
		schuetzen.sort(Comparator.comparingInt((Spieler s) -> -s.toresaison).thenComparingInt(s -> -vorlagen(s))
				.thenComparingInt(s -> s.id));
		for (i = 0; i < Math.min(10, schuetzen.size()); i++) {
			Spieler s = schuetzen.get(i);
			o.put("t" + (i + 1), new Obj().mit("name", s.name).mit("vorname", s.vorname).mit("vereinsname", s.verein.name)
					.mit("hauptposition", s.hauptposition).mit("vorlagen", vorlagen(s)).mit("tore", s.toresaison)
					.mit("spiele", s.einsaetzesaison).mit("portrait", s.portrait));
		}
		List<Verein> fairplay = new ArrayList<>(liga.vereine);
		fairplay.sort(Comparator.comparingInt((Verein v) -> karten(liga, v)[3]).thenComparingInt(v -> v.platz()));
		for (i = 0; i < fairplay.size(); i++) {
			Verein v = fairplay.get(i);
			int[] k = karten(liga, v);
			Obj z = new Obj().mit("vereinsname", v.name).mit("online", online(st, v)).mit("gelbe", k[0])
					.mit("gelbrote", k[1]).mit("rote", k[2]).mit("punkte", k[3]).mit("vereinid", v.id)
					.mit("c", ClubBereich.userid(v) == 0 ? 1 : 0);
			logo(z, "l", v);
			int[] b = bilanz(v);
			o.put("fp" + (i + 1), z.mit("str", v.staerke()).mit("s", b[0]).mit("u", b[1]).mit("n", b[2]));
		}
		return o;
	}

	/** LigaData1; state 1 first place, 2 promotion, 3 midfield, 4 relegation (as the table row draws them). */
	static Obj tabellenZeile(State st, Liga liga, Verein v, int platz) {
		int[] b = bilanz(v);
		int tore = v.tore();
		Obj z = new Obj().mit("name", v.name).mit("spezial", "").mit("vereinid", v.id).mit("punkte", v.punkte())
				.mit("tore", tore).mit("gegentore", tore - v.tordifferenz()).mit("tordifferenz", v.tordifferenz());
		logo(z, "l", v);
		return z.mit("on", online(st, v)).mit("c", ClubBereich.userid(v) == 0 ? 1 : 0).mit("state", platzStatus(st, liga, platz))
				.mit("st", b[0] + b[1] + b[2]).mit("str", v.staerke()).mit("s", b[0]).mit("u", b[1]).mit("n", b[2]);
	}

	/** 1 champion (first of any league), 2 promotion (second of a league below), 3 midfield, 4 relegation (last two above a lower league). */
	static int platzStatus(State st, Liga liga, int platz) {
		if (platz == 1)
			return 1;
		if (platz == 2 && liga.nummer > 1)
			return 2;
		if (platz > liga.vereine.size() - 2 && ligaNummer(st, 2 * liga.nummer) != null)
			return 4;
		return 3;
	}

	/** LigaData4: one game of the matchday. */
	static Obj spiel(State st, Spiel s, List<Verein> tabelle) {
		Obj o = new Obj().mit("heimname", s.heim.name).mit("gastname", s.gast.name).mit("spielid", s.id)
				.mit("toreheim", Math.max(0, s.toreHeim)).mit("toregast", Math.max(0, s.toreGast))
				.mit("heimid", s.heim.id).mit("gastid", s.gast.id);
		logo(o, "h", s.heim);
		o.mit("onh", online(st, s.heim)).mit("platzh", tabelle.indexOf(s.heim) + 1).mit("strh", s.heim.staerke());
		logo(o, "g", s.gast);
		return o.mit("ong", online(st, s.gast)).mit("platzg", tabelle.indexOf(s.gast) + 1).mit("strg", s.gast.staerke())
				.mit("log", s.gespielt() ? 1 : 0);
	}

	static void logo(Obj o, String vor, Verein v) {
		for (int i = 0; i < 8; i++)
			o.put(vor + (i + 1), v.logo[i]);
	}

	/** Only the user's manager is online, while he plays. */
	static int online(State st, Verein v) {
		return v == st.eigenerVerein() ? 1 : 0;
	}

	/** Won, drawn, lost of the played games. */
	static int[] bilanz(Verein v) {
		int[] b = new int[3];
		for (Spiel s : v.liga.spiele) {
			if (!s.gespielt() || (s.heim != v && s.gast != v))
				continue;
			int eigen = s.heim == v ? s.toreHeim : s.toreGast;
			int fremd = s.heim == v ? s.toreGast : s.toreHeim;
			b[eigen > fremd ? 0 : eigen == fremd ? 1 : 2]++;
		}
		return b;
	}

	/** The season's cards from the played games (fixed per game): yellow, yellow-red, red, fair-play points. */
	static int[] karten(Liga liga, Verein v) {
		int[] k = new int[4];
		for (Spiel s : liga.spiele) {
			if (!s.gespielt() || (s.heim != v && s.gast != v))
				continue;
			k[0] += (s.id + v.id) % 4;
			k[1] += (s.id * 7 + v.id) % 23 == 0 ? 1 : 0;
			k[2] += (s.id * 3 + v.id) % 29 == 0 ? 1 : 0;
		}
		k[3] = k[0] + 3 * k[1] + 5 * k[2];
		return k;
	}

	/** Assists are not kept: a fixed share of the player's games. */
	static int vorlagen(Spieler s) {
		return s.einsaetzesaison * (s.id % 3) / 6;
	}
}
