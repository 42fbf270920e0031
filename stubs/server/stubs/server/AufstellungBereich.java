// Stand-in for the game's servers: the lineup, formation and tactics (ScreenAufstellung, AufstellungSpielsystem, AufstellungTaktik).
package stubs.server;

import stubs.server.Json.Obj;
import stubs.server.State.Aufstellung;
import stubs.server.State.Spieler;
import stubs.server.State.Spielsystem;
import stubs.server.State.Verein;

/**
 * A club keeps six lineups by type (Aufstellung.typ): 1 the league's (Verein.aufstellung, also the
 * match's), 2 the cup's, 3 the friendlies', 4..6 the user's own; a type never saved is a copy of
 * type 1. UpdateAufstellung (the app sends the league id under "liagid") stores a complete lineup
 * and answers result 0, else the error number ScreenAufstellung.anweisungReturn shows
 * (mfc.aufstellung.errorN) and the stored lineup unchanged: 1 a pitch slot empty, 2 a player not in
 * the squad, 3 a player twice, 4 an unknown formation, in the running match 5 a substitution
 * beyond its three and 6 a player taken off back on (LiveBereich.wechselFehler). Every reply carries the stored lineup
 * (aufstellung0), the club's values, which the app takes over, and the substitutions made in the
 * running match (auswechslungen, LiveBereich.wechseln). While the user's cup game runs, a lineup or
 * tactics of type 1 (the lineup screen's in any live match) is the cup's (LiveBereich.typ).
 */
public class AufstellungBereich {
	private AufstellungBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("UpdateAufstellung", AufstellungBereich::updateAufstellung);
		s.pfad("UpdateTaktik", AufstellungBereich::updateTaktik);
		s.pfad("CopySpielsystem", AufstellungBereich::copySpielsystem);
	}

	/** The club a request names (vereinid; UpdateAufstellung's league comes as "liagid"), else the user's. */
	static Verein verein(Anfrage a) {
		Verein v = a.state.verein(a.zahl("vereinid"));
		if (v == null || v.userid != a.state.manager.userid || (a.hat("liagid") && a.zahl("liagid") != v.liga.id))
			return a.state.eigenerVerein();
		return v;
	}

	/** The stored lineup of a type; a type not yet saved starts as a copy of type 1. */
	public static Aufstellung aufstellung(Verein v, int typ) {
		if (typ <= 1 || typ > 6)
			return v.aufstellung;
		Aufstellung auf = v.weitereAufstellungen.get(typ);
		if (auf == null) {
			auf = new Aufstellung();
			kopieren(v.aufstellung, auf);
			v.weitereAufstellungen.put(typ, auf);
		}
		return auf;
	}

	static void kopieren(Aufstellung von, Aufstellung nach) {
		nach.spielsystem = von.spielsystem;
		System.arraycopy(von.feld, 0, nach.feld, 0, 11);
		System.arraycopy(von.bank, 0, nach.bank, 0, 5);
		nach.distanz = von.distanz;
		nach.passlaenge = von.passlaenge;
		nach.passhoehe = von.passhoehe;
		nach.aufstellung = von.aufstellung;
		nach.einsatz = von.einsatz;
		nach.haerte = von.haerte;
		nach.seite = von.seite;
	}

	/** LoadStuff's "aufstellungen": typeN 1 with aufstellungN and taktikN for each saved type 2..6. */
	public static Obj gespeicherteJson(Verein v) {
		Obj o = new Obj();
		for (int typ = 2; typ <= 6; typ++) {
			Aufstellung auf = v.weitereAufstellungen.get(typ);
			if (auf == null)
				continue;
			o.put("type" + typ, 1);
			o.put("aufstellung" + typ, auf.alsJson(typ));
			o.put("taktik" + typ, auf.taktikJson());
		}
		return o;
	}

	/** Mean strength of a lineup's eleven at their slots (as Verein.staerke for type 1). */
	static int staerke(Verein v, Aufstellung auf) {
		Spielsystem sys = State.SYSTEME.get(auf.spielsystem);
		double summe = 0;
		for (int i = 0; i < 11; i++) {
			Spieler s = v.spieler(auf.feld[i]);
			if (s != null)
				summe += s.staerke(sys.position(i));
		}
		return (int) (summe / 11);
	}

	/** 0 when complete, else the error number (see the class comment). */
	static int pruefen(Verein v, int[] feld, int[] bank, int spielsystem) {
		if (spielsystem < 0 || spielsystem >= State.SYSTEME.size())
			return 4;
		java.util.Set<Integer> gesehen = new java.util.HashSet<>();
		for (int id : feld) {
			if (id == 0)
				return 1;
			if (v.spieler(id) == null)
				return 2;
			if (!gesehen.add(id))
				return 3;
		}
		for (int id : bank) {
			if (id == 0)
				continue;
			if (v.spieler(id) == null)
				return 2;
			if (!gesehen.add(id))
				return 3;
		}
		return 0;
	}

	/** The club's values the replies carry (fitness, standards, spielpraxis, staerke, staerke_p, staerke_t). */
	static Obj vereinswerte(Verein v) {
		Obj j = v.alsJson();
		return new Obj().mit("fitness", j.get("fitness")).mit("standards", j.get("standards"))
				.mit("spielpraxis", j.get("spielpraxis")).mit("staerke", staerke(v, v.aufstellung))
				.mit("staerke_p", staerke(v, aufstellung(v, 2))).mit("staerke_t", staerke(v, aufstellung(v, 3)));
	}

	/** ScreenAufstellung.anweisungReturn / saveOK: result, live, aufstellung0 and the club's values. */
	static Object updateAufstellung(Anfrage a) {
		State st = a.state;
		Verein v = verein(a);
		int typ = LiveBereich.typ(st, a.zahl("type"));
		Aufstellung auf = aufstellung(v, typ);
		int[] feld = new int[11];
		int[] bank = new int[5];
		for (int i = 0; i < 11; i++)
			feld[i] = a.zahl("feld" + i);
		for (int i = 0; i < 5; i++)
			bank[i] = a.zahl("bank" + i);
		int result = pruefen(v, feld, bank, a.zahl("spielsystem"));
		if (result == 0)
			result = LiveBereich.wechselFehler(st, v, typ, auf.feld, feld);
		int wechsel = LiveBereich.wechseln(st, v, typ, auf.feld, result == 0 ? feld : null);
		if (result == 0) {
			System.arraycopy(feld, 0, auf.feld, 0, 11);
			System.arraycopy(bank, 0, auf.bank, 0, 5);
			auf.spielsystem = a.zahl("spielsystem");
			st.geaendert(0);
		}
		return vereinswerte(v).mit("result", result).mit("live", live(a, v)).mit("anweisungen", 0)
				.mit("auswechslungen", wechsel).mit("aufstellung0", auf.alsJson(typ));
	}

	/** Whether the club's match is running now (the reply's live). */
	static int live(Anfrage a, Verein v) {
		return a.zahl("livestatus") == 2 ? 1 : 0;
	}

	/** ScreenAufstellung.taktikReturn: taktik0, result, live. Each value 0..2, seite a bit set 1..7. */
	static Object updateTaktik(Anfrage a) {
		Verein v = verein(a);
		Aufstellung auf = aufstellung(v, LiveBereich.typ(a.state, a.zahl("type")));
		auf.distanz = a.zahl("distanz");
		auf.passlaenge = a.zahl("passlaenge");
		auf.passhoehe = a.zahl("passhoehe");
		auf.aufstellung = a.zahl("aufstellung");
		auf.einsatz = a.zahl("einsatz");
		auf.haerte = a.zahl("haerte");
		auf.seite = a.zahl("seite");
		a.state.geaendert(0);
		return new Obj().mit("result", 0).mit("live", 0).mit("taktik0", auf.taktikJson());
	}

	/** ScreenAufstellung.copyReturn: the lineup of type Src becomes that of type Dest. */
	static Object copySpielsystem(Anfrage a) {
		Verein v = verein(a);
		kopieren(aufstellung(v, a.zahl("Src")), aufstellung(v, a.zahl("Dest")));
		a.state.geaendert(0);
		return vereinswerte(v).mit("Ok", 1);
	}
}
