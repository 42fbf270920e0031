// Stand-in for the game's servers: match reports (EndScreen: GetErgebnis, GetOldLog) of the league's played matches.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubs.server.Json.Obj;
import stubs.server.State.Aufstellung;
import stubs.server.State.Liga;
import stubs.server.State.Spiel;
import stubs.server.State.Spieler;
import stubs.server.State.Verein;

/**
 * A played match's report: its goals come from the score, each with a minute and a scorer from
 * the eleven, drawn the same way each time from the match id. GetErgebnis (EndScreen
 * loadErgebnisReturn) gives both clubs and the goals by side (links, rechts); GetOldLog
 * (getLogReturn, CUser.updateEreignisseOld) the start lineups (v0, v1) and the ticker (simlog):
 * kick-off, every goal with the running score, final whistle.
 */
public class LiveBereich {
	/** LiveEreignis.ereignis codes: kick-off, goal (MyEndscreenTimeline TOR, a shot with spielerwert 1), final whistle. */
	static final int ANPFIFF = 1, TOR = 6, ABPFIFF = 12;

	private LiveBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetErgebnis", a -> {
			Spiel spiel = spiel(a.state, a.zahl("spielid"));
			if (spiel == null || !spiel.gespielt())
				return GameServer.fehler("mfc.error.nospiel");
			return ergebnis(spiel.heim, spiel.gast, spiel.toreHeim, spiel.toreGast, spiel.id,
					spiel.heim == a.state.eigenerVerein() || spiel.gast != a.state.eigenerVerein() ? 1 : 0);
		});
		s.pfad("GetOldLog", a -> {
			Spiel spiel = spiel(a.state, a.zahl("spielid"));
			if (spiel == null || !spiel.gespielt())
				return GameServer.fehler("mfc.error.nospiel");
			return log(spiel.heim, spiel.gast, spiel.toreHeim, spiel.toreGast, spiel.id);
		});
	}

	static Spiel spiel(State st, int id) {
		for (Liga l : st.ligen)
			for (Spiel s : l.spiele)
				if (s.id == id)
					return s;
		return null;
	}

	/** One goal: minute, side (0 home, 1 guest), scorer. */
	static class Tor {
		final int minute, seite;
		final Spieler schuetze;

		Tor(int minute, int seite, Spieler schuetze) {
			this.minute = minute;
			this.seite = seite;
			this.schuetze = schuetze;
		}
	}

	/** The goals in minute order, the same for the same match id. */
	static List<Tor> tore(Verein heim, Verein gast, int toreHeim, int toreGast, int spielid) {
		Random r = new Random(spielid);
		List<Tor> tore = new ArrayList<>();
		for (int seite = 0; seite < 2; seite++) {
			Verein v = seite == 0 ? heim : gast;
			for (int i = 0; i < (seite == 0 ? toreHeim : toreGast); i++) {
				// outfield players only (slot 0 is the keeper), forwards most often
				int slot = 10 - Math.min(9, r.nextInt(4) + r.nextInt(4) * r.nextInt(3));
				tore.add(new Tor(1 + r.nextInt(90), seite, v.spieler(v.aufstellung.feld[slot])));
			}
		}
		tore.sort((x, y) -> x.minute - y.minute);
		return tore;
	}

	/** EndScreen.loadErgebnisReturn: heim, gid, v0, v1, tore0, tore1, links and rechts (the goals e0..). */
	static Obj ergebnis(Verein heim, Verein gast, int toreHeim, int toreGast, int spielid, int heimspiel) {
		Obj links = new Obj(), rechts = new Obj();
		for (Tor t : tore(heim, gast, toreHeim, toreGast, spielid)) {
			Obj seite = t.seite == 0 ? links : rechts;
			seite.put("e" + seite.size(), new Obj().mit("2", spielid).mit("3", t.minute).mit("4", t.schuetze.nummer)
					.mit("6", TOR).mit("7", t.schuetze.id).mit("D", t.schuetze.name));
		}
		return new Obj().mit("heim", heimspiel).mit("gid", heimspiel == 1 ? gast.id : heim.id)
				.mit("v0", verein(heim)).mit("v1", verein(gast)).mit("tore0", toreHeim).mit("tore1", toreGast)
				.mit("links", links).mit("rechts", rechts);
	}

	static Obj verein(Verein v) {
		Obj o = new Obj();
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		return o.mit("name", v.name).mit("spielsystem", State.SYSTEME.get(v.aufstellung.spielsystem).name)
				.mit("anweisungen", 0).mit("auswechslungen", 0).mit("vereinid", v.id).mit("staerke", v.staerke());
	}

	/** EndScreen.getLogReturn: v0, v1 (Startaufstellung) and simlog e1.. (LiveEreignis). */
	static Obj log(Verein heim, Verein gast, int toreHeim, int toreGast, int spielid) {
		Obj simlog = new Obj();
		int n = 1;
		simlog.put("e" + n, ereignis(n++, spielid, 0, 0, ANPFIFF, 0, "Anpfiff: " + heim.name + " - " + gast.name, 0, 0));
		int t0 = 0, t1 = 0;
		for (Tor t : tore(heim, gast, toreHeim, toreGast, spielid)) {
			if (t.seite == 0)
				t0++;
			else
				t1++;
			Verein v = t.seite == 0 ? heim : gast;
			simlog.put("e" + n, ereignis(n++, spielid, t.minute, t.seite, TOR, t.schuetze.id,
					"Tor für " + v.name + ": " + t.schuetze.vorname + " " + t.schuetze.name + " (" + t0 + ":" + t1 + ")", t0, t1)
					.mit("C", 1));
		}
		simlog.put("e" + n, ereignis(n, spielid, 90, 0, ABPFIFF, 0, "Abpfiff: " + heim.name + " " + t0 + ":" + t1 + " " + gast.name, t0, t1));
		return new Obj().mit("v0", startaufstellung(heim, 0, toreHeim)).mit("v1", startaufstellung(gast, 1, toreGast))
				.mit("simlog", simlog);
	}

	static Obj ereignis(long id, int spielid, int minute, int wer, int ereignis, int spielerid, String text, int t0, int t1) {
		return new Obj().mit("0", id).mit("2", spielid).mit("3", minute).mit("4", wer).mit("6", ereignis)
				.mit("7", spielerid).mit("A", t0).mit("B", t1).mit("D", text).mit("G", 0);
	}

	/** Startaufstellung: the lineup with ss0..ss15 (the eleven, then the bench). */
	static Obj startaufstellung(Verein v, int wer, int tore) {
		Aufstellung auf = v.aufstellung;
		Obj o = new Obj().mit("spielsystem", auf.spielsystem).mit("wer", wer).mit("vereinid", v.id)
				.mit("vereinsname", v.name).mit("anweisungen", 0).mit("auswechslungen", 0).mit("tore", tore);
		for (int i = 0; i < 8; i++)
			o.put("l" + (i + 1), v.logo[i]);
		for (int i = 0; i < 16; i++) {
			Spieler s = v.spieler(i < 11 ? auf.feld[i] : auf.bank[i - 11]);
			Obj ss = new Obj().mit("lfdnr", i).mit("spielerid", s == null ? 0 : s.id);
			if (s != null) {
				ss.mit("name", s.name).mit("nummer", s.nummer).mit("talent", s.talent)
						.mit("s_torwart", s.skill[Spieler.TORWART]).mit("s_zweikampf", s.skill[Spieler.ZWEIKAMPF])
						.mit("s_uebersicht", s.skill[Spieler.UEBERSICHT]).mit("s_schusskraft", s.skill[Spieler.SCHUSSKRAFT])
						.mit("s_schnelligkeit", s.skill[Spieler.SCHNELLIGKEIT])
						.mit("s_ballsicherheit", s.skill[Spieler.BALLSICHERHEIT]).mit("s_kopfball", s.skill[Spieler.KOPFBALL])
						.mit("s_fitness", s.fitness).mit("s_spielpraxis", s.spielpraxis).mit("s_standards", s.standards)
						.mit("hauptposition", s.hauptposition).mit("verletzungspunkte", 0)
						.mit("position", i < 11 ? State.SYSTEME.get(auf.spielsystem).position(i) : 0).mit("spezial", 0)
						.mit("xp", s.xp).mit("portrait", s.portrait);
			}
			o.put("ss" + i, ss);
		}
		return o;
	}
}
