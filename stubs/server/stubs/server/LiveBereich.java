// Stand-in for the game's servers: the user's live match (CheckStatus livestatus, GetLiveValues, GetLog, UseLiveBooster) and match reports (EndScreen: GetErgebnis, GetOldLog).
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.IntStream;

import stubs.server.Json.Obj;
import stubs.server.PokalBereich.PokalSpiel;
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
 * kick-off, every goal with the running score, half-time, final whistle. A substitution made in the
 * running match (wechseln) is an event of it as its goals are: in the ticker, and in the report's
 * columns as the player off and the player on; the scorers and the start lineups are the eleven
 * before it.
 *
 * The live match (liveSpiel): the user's cup game from shortly before its round's kick-off until
 * it is played (CheckStatus livetype 2), else the user's match of the current matchday, which plays
 * when State.anstoss (its kick-off) is set. It runs over State.spieldauer real minutes: 30 s before kick-off the status is
 * preparing (Globals.LIVE_PREPARING), then running (LIVE_RUNNING) while the minute goes from 0 to
 * 90; GetLiveValues gives the header (minute, score, the substitutions made) and, on the app's
 * reset, both lineups with their tactics (the own club's cup lineup, type 2, in the cup) and the
 * opponent's squad; GetLog the ticker up to that minute. Its
 * result is drawn from the match id at kick-off and the same as its report. A few seconds after
 * the final whistle (status still running, spielbeendet 1) the next status check plays the cup
 * round (PokalBereich.fortschreiben) or closes the matchday: every match of it gets its result, the matchday moves on and CheckStatus sends
 * dirty bit 1 (dirtyspieltag), which takes the app from the ticker to the report.
 *
 * The stand-in's time (State.spaeter) closes the matchdays the same way: before each request,
 * every matchday whose match time (kick-off, State.anpfiff, and the match's minutes) has passed
 * is closed as the live one is; after the last one the season ends (SaisonBereich.saisonEnde).
 */
public class LiveBereich {
	/** MyEndscreenTimeline TOR: a goal in the report's columns (links, rechts). */
	static final int TOR = 6;
	/** MyEndscreenTimeline EINWECHSLUNG, AUSWECHSLUNG: a player on, a player off in the report's columns. */
	static final int REIN = 0, RAUS = 1;
	/** LiveEreignis.ereignis codes of the ticker: kick-off, a shot (a goal with spielerwert 1), a substitution, final whistle, half-time. */
	static final int ANPFIFF = 7, TORSCHUSS = 5, WECHSEL = 9, ABPFIFF = 12, HALBZEIT = 13, WIEDERANPFIFF = 14;
	/** Globals.LIVE_WAITING, LIVE_PREPARING, LIVE_RUNNING. */
	static final int WARTEN = 0, VORBEREITEN = 1, LAEUFT = 2;
	/** Seconds of preparing before kick-off, and of the ended match before the matchday closes. */
	static final int VORLAUF = 30, NACHLAUF = 5;

	private LiveBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetLiveValues", LiveBereich::liveValues);
		s.pfad("GetLog", LiveBereich::liveLog);
		s.pfad("UseLiveBooster", LiveBereich::liveBooster);
		s.fortschreiben(LiveBereich::spieltageSchliessen);
		// World.checkLiveModeReturn: the test servers' way to start the live match now (Screen.ballPressed)
		s.pfad("StartLiveMode", a -> {
			a.state.anstoss = State.jetzt();
			return new Obj().mit("status", new Obj().mit("livestatus", status(a.state)));
		});
		s.pfad("GetErgebnis", a -> {
			Spiel spiel = spiel(a.state, a.zahl("spielid"));
			if (spiel == null || !spiel.gespielt())
				return GameServer.fehler("mfc.error.nospiel");
			Obj o = mitWechseln(ergebnis(spiel, spiel.heim == a.state.eigenerVerein() || spiel.gast != a.state.eigenerVerein() ? 1 : 0), spiel);
			if (spiel instanceof PokalSpiel) // the penalties added, as the cup screen shows the score
				o.mit("tore0", PokalBereich.tore(a.state, (PokalSpiel) spiel, true)).mit("tore1", PokalBereich.tore(a.state, (PokalSpiel) spiel, false));
			return o;
		});
		s.pfad("GetOldLog", a -> {
			Spiel spiel = spiel(a.state, a.zahl("spielid"));
			if (spiel == null || !spiel.gespielt())
				return GameServer.fehler("mfc.error.nospiel");
			return mitWechseln(log(spiel), spiel);
		});
	}

	/** A report's clubs (v0, v1) with the substitutions each made in the match. */
	static Obj mitWechseln(Obj o, Spiel spiel) {
		((Obj) o.get("v0")).put("auswechslungen", spiel.wechsel[0]);
		((Obj) o.get("v1")).put("auswechslungen", spiel.wechsel[1]);
		return o;
	}

	/**
	 * The substitutions of club v in its running match (0 without one): a lineup of the match's type
	 * saved while it runs (the eleven neu, null when not saved) counts each player of the eleven before
	 * (alt) that it replaces, with the minute and the player on in his place.
	 */
	static int wechseln(State st, Verein v, int typ, int[] alt, int[] neu) {
		Spiel s = laufend(st, v, typ);
		if (s == null)
			return 0;
		int seite = s.heim == v ? 0 : 1;
		if (neu != null)
			for (int i = 0; i < alt.length; i++) {
				int id = alt[i];
				if (IntStream.of(neu).noneMatch(n -> n == id)) {
					s.wechsel[seite]++;
					s.wechselListe.add(new int[] { minute(st), seite, id, neu[i] });
				}
			}
		return s.wechsel[seite];
	}

	/** Club v's running match that a lineup of type typ saved now plays in, else null. */
	static Spiel laufend(State st, Verein v, int typ) {
		Spiel s = liveSpiel(st);
		if (s == null || (s.heim != v && s.gast != v) || status(st) != LAEUFT || typ != (s instanceof PokalSpiel ? 2 : 1))
			return null;
		return s;
	}

	/**
	 * Whether that lineup (the eleven neu for alt) may stand: 0, else the error number
	 * (AufstellungBereich): 5 a substitution beyond the match's three, 6 a player taken off back on.
	 */
	static int wechselFehler(State st, Verein v, int typ, int[] alt, int[] neu) {
		Spiel s = laufend(st, v, typ);
		if (s == null)
			return 0;
		int seite = s.heim == v ? 0 : 1;
		if (s.wechsel[seite] + IntStream.of(alt).filter(id -> IntStream.of(neu).noneMatch(n -> n == id)).count() > 3)
			return 5;
		for (int[] w : s.wechselListe)
			if (w[1] == seite && IntStream.of(neu).anyMatch(n -> n == w[2]))
				return 6;
		return 0;
	}

	/** The lineup type that a lineup saved now as type typ is: the league's (1, as the lineup screen sends it in any live match) is the cup's (2) while the user's cup game runs. */
	static int typ(State st, int typ) {
		if (typ > 1)
			return typ;
		return status(st) == LAEUFT && liveSpiel(st) instanceof PokalSpiel ? 2 : 1;
	}

	/** The lineup club v plays match s with: a user's club its cup lineup (type 2) in the cup, else the league's. */
	static Aufstellung aufstellung(Spiel s, Verein v) {
		return s instanceof PokalSpiel && v.userid != 0 ? AufstellungBereich.aufstellung(v, 2) : v.aufstellung;
	}

	/** That lineup as it stood at a minute of the match: the substitutions made after it undone. */
	static Aufstellung aufstellung(Spiel s, Verein v, int minute) {
		Aufstellung auf = new Aufstellung();
		AufstellungBereich.kopieren(aufstellung(s, v), auf);
		for (int i = s.wechselListe.size() - 1; i >= 0; i--) {
			int[] w = s.wechselListe.get(i);
			if (w[1] == (s.heim == v ? 0 : 1) && w[0] > minute) {
				ersetzen(auf.feld, w[3], w[2]);
				ersetzen(auf.bank, w[2], w[3]);
			}
		}
		return auf;
	}

	static void ersetzen(int[] ids, int alt, int neu) {
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == alt)
				ids[i] = neu;
	}

	/** A match outside the season (a friendly): its clubs, score and id, without substitutions. */
	static Spiel spiel(Verein heim, Verein gast, int toreHeim, int toreGast, int spielid) {
		Spiel s = new Spiel(spielid, null, 0, heim, gast);
		s.toreHeim = toreHeim;
		s.toreGast = toreGast;
		return s;
	}

	static Spiel spiel(State st, int id) {
		for (Liga l : st.ligen)
			for (Spiel s : l.spiele)
				if (s.id == id)
					return s;
		return PokalBereich.spiel(st, id);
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

	/** The goals in minute order, the same for the same match id; each scorer from the eleven of his minute. */
	static List<Tor> tore(Spiel s, int toreHeim, int toreGast) {
		Random r = new Random(s.id);
		List<Tor> tore = new ArrayList<>();
		for (int seite = 0; seite < 2; seite++) {
			Verein v = seite == 0 ? s.heim : s.gast;
			for (int i = 0; i < (seite == 0 ? toreHeim : toreGast); i++) {
				// outfield players only (slot 0 is the keeper), forwards most often
				int slot = 10 - Math.min(9, r.nextInt(4) + r.nextInt(4) * r.nextInt(3));
				int minute = 1 + r.nextInt(90);
				tore.add(new Tor(minute, seite, v.spieler(aufstellung(s, v, minute).feld[slot])));
			}
		}
		tore.sort((x, y) -> x.minute - y.minute);
		return tore;
	}

	static Obj ergebnis(Verein heim, Verein gast, int toreHeim, int toreGast, int spielid, int heimspiel) {
		return ergebnis(spiel(heim, gast, toreHeim, toreGast, spielid), heimspiel);
	}

	/** EndScreen.loadErgebnisReturn: heim, gid, v0, v1, tore0, tore1, links and rechts (the goals and substitutions e0..). */
	static Obj ergebnis(Spiel s, int heimspiel) {
		Obj[] seiten = { new Obj(), new Obj() };
		for (Tor t : tore(s, s.toreHeim, s.toreGast))
			eintrag(seiten[t.seite], s.id, t.minute, TOR, t.schuetze);
		for (int[] w : s.wechselListe) {
			Verein v = w[1] == 0 ? s.heim : s.gast;
			eintrag(seiten[w[1]], s.id, w[0], RAUS, v.spieler(w[2]));
			eintrag(seiten[w[1]], s.id, w[0], REIN, v.spieler(w[3]));
		}
		return new Obj().mit("heim", heimspiel).mit("gid", heimspiel == 1 ? s.gast.id : s.heim.id)
				.mit("v0", verein(s.heim)).mit("v1", verein(s.gast)).mit("tore0", s.toreHeim).mit("tore1", s.toreGast)
				.mit("links", seiten[0]).mit("rechts", seiten[1]);
	}

	/** One event of a report's column: minute, the player's number, its kind (TOR, RAUS, REIN), the player. */
	static void eintrag(Obj seite, int spielid, int minute, int art, Spieler sp) {
		seite.put("e" + seite.size(), new Obj().mit("2", spielid).mit("3", minute).mit("4", sp.nummer)
				.mit("6", art).mit("7", sp.id).mit("D", sp.name));
	}

	static Obj verein(Verein v) {
		Obj o = new Obj();
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		return o.mit("name", v.name).mit("spielsystem", State.SYSTEME.get(v.aufstellung.spielsystem).name)
				.mit("anweisungen", 0).mit("auswechslungen", 0).mit("vereinid", v.id).mit("staerke", v.staerke());
	}

	static Obj log(Verein heim, Verein gast, int toreHeim, int toreGast, int spielid) {
		return log(spiel(heim, gast, toreHeim, toreGast, spielid));
	}

	/** EndScreen.getLogReturn: v0, v1 (Startaufstellung) and simlog e1.. (LiveEreignis). */
	static Obj log(Spiel s) {
		Obj simlog = new Obj();
		for (Obj e : ereignisse(s, s.toreHeim, s.toreGast))
			simlog.put("e" + (simlog.size() + 1), e);
		return new Obj().mit("v0", startaufstellung(s, s.heim, 0, s.toreHeim)).mit("v1", startaufstellung(s, s.gast, 1, s.toreGast))
				.mit("simlog", simlog);
	}

	/** The ticker of a whole match in order: kick-off, the goals with the running score, the substitutions, half-time, final whistle. */
	static List<Obj> ereignisse(Spiel s, int toreHeim, int toreGast) {
		Verein heim = s.heim, gast = s.gast;
		int spielid = s.id;
		List<Obj> liste = new ArrayList<>();
		liste.add(ereignis(spielid, 0, 0, ANPFIFF, 0, "Anpfiff: " + heim.name + " - " + gast.name, 0, 0));
		int t0 = 0, t1 = 0;
		boolean halbzeit = false;
		for (Tor t : tore(s, toreHeim, toreGast)) {
			if (!halbzeit && t.minute > 45) {
				halbzeit(liste, spielid, t0, t1);
				halbzeit = true;
			}
			if (t.seite == 0)
				t0++;
			else
				t1++;
			Verein v = t.seite == 0 ? heim : gast;
			liste.add(ereignis(spielid, t.minute, t.seite, TORSCHUSS, t.schuetze.id,
					"Tor für " + v.name + ": " + t.schuetze.vorname + " " + t.schuetze.name + " (" + t0 + ":" + t1 + ")", t0, t1)
					.mit("C", 1));
		}
		if (!halbzeit)
			halbzeit(liste, spielid, t0, t1);
		liste.add(ereignis(spielid, 90, 0, ABPFIFF, 0, "Abpfiff: " + heim.name + " " + t0 + ":" + t1 + " " + gast.name, t0, t1));
		// each substitution after the events of its minute, before the final whistle, with the score then
		for (int[] w : s.wechselListe) {
			int i = 1;
			while (i < liste.size() - 1 && (Integer) liste.get(i).get("3") <= w[0])
				i++;
			Verein v = w[1] == 0 ? heim : gast;
			Spieler raus = v.spieler(w[2]), rein = v.spieler(w[3]);
			liste.add(i, ereignis(spielid, w[0], w[1], WECHSEL, rein.id, "Wechsel bei " + v.name + ": " + rein.vorname + " "
					+ rein.name + " kommt für " + raus.vorname + " " + raus.name, (Integer) liste.get(i - 1).get("A"),
					(Integer) liste.get(i - 1).get("B")));
		}
		// the ids (LiveEreignis key 0): the match id and the number; the live ticker's are renumbered (bisher)
		for (int i = 0; i < liste.size(); i++)
			liste.get(i).put("0", spielid * 100L + i + 1);
		return liste;
	}

	static void halbzeit(List<Obj> liste, int spielid, int t0, int t1) {
		liste.add(ereignis(spielid, 45, 0, HALBZEIT, 0, "Halbzeit (" + t0 + ":" + t1 + ")", t0, t1));
		liste.add(ereignis(spielid, 46, 0, WIEDERANPFIFF, 0, "Anpfiff zur zweiten Halbzeit", t0, t1));
	}

	static Obj ereignis(int spielid, int minute, int wer, int ereignis, int spielerid, String text, int t0, int t1) {
		return new Obj().mit("2", spielid).mit("3", minute).mit("4", wer).mit("6", ereignis)
				.mit("7", spielerid).mit("A", t0).mit("B", t1).mit("D", text).mit("G", 0);
	}

	/** Startaufstellung: the lineup at kick-off with ss0..ss15 (the eleven, then the bench). */
	static Obj startaufstellung(Spiel spiel, Verein v, int wer, int tore) {
		Aufstellung auf = aufstellung(spiel, v, 0);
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

	/** The user's live match: the cup game from shortly before its kick-off until it is played, else the current matchday's. */
	static Spiel liveSpiel(State st) {
		Spiel pokal = PokalBereich.liveSpiel(st);
		if (pokal != null)
			return pokal;
		Verein v = st.eigenerVerein();
		return v.liga.spiel(st.spieltag, v);
	}

	/** A match's kick-off: a cup game's its round's, the current matchday's anstoss (0: not live). */
	static long anstoss(State st, Spiel s) {
		return s instanceof PokalSpiel ? PokalBereich.termin(st, s) : st.anstoss;
	}

	/** Seconds since match s's kick-off, negative before it. */
	static long sekunden(State st, Spiel s) {
		return State.jetzt() - anstoss(st, s);
	}

	/** The live status now (CheckStatus livestatus); plays the cup round or closes the matchday once its match has ended. */
	static int status(State st) {
		Spiel s = liveSpiel(st);
		if (s == null || anstoss(st, s) <= 0)
			return WARTEN;
		long t = sekunden(st, s);
		if (t < -VORLAUF)
			return WARTEN;
		if (t < 0)
			return VORBEREITEN;
		if (t < st.spieldauer * 60L + NACHLAUF)
			return LAEUFT;
		if (s instanceof PokalSpiel)
			PokalBereich.fortschreiben(st);
		else
			abschliessen(st);
		return WARTEN;
	}

	/** The match minute now, 0..90. */
	static int minute(State st) {
		return minute(st, liveSpiel(st));
	}

	/** A match's minute now, 0..90 (0 before its kick-off). */
	static int minute(State st, Spiel s) {
		return (int) Math.min(90, Math.max(0, sekunden(st, s)) * 90 / (st.spieldauer * 60L));
	}

	static boolean beendet(State st) {
		return sekunden(st, liveSpiel(st)) >= st.spieldauer * 60L;
	}

	/** A match's result, drawn from its id like the season's played ones: the stronger club scores one more. */
	static int[] ergebnis(Spiel s) {
		Random r = new Random(s.id);
		int diff = (s.heim.staerke() - s.gast.staerke()) / 4;
		return new int[] { r.nextInt(3) + (diff > 0 ? 1 : 0), r.nextInt(3) + (diff < 0 ? 1 : 0) };
	}

	/**
	 * Every match of the matchday gets its result and the matchday moves on (CheckStatus dirty bit 1):
	 * its balance is booked, the day's trainings come back; after the last one the season ends.
	 */
	static void abschliessen(State st) {
		for (Liga l : st.ligen)
			for (Spiel s : l.spiele)
				if (s.spieltag == st.spieltag && !s.gespielt()) {
					int[] e = ergebnis(s);
					s.toreHeim = e[0];
					s.toreGast = e[1];
				}
		st.spieltag++;
		st.anstoss = 0;
		FinanzenBereich.buchen(st, st.spieltag - 1);
		TrainingBereich.neuerTag(st);
		if (st.spieltag > State.SPIELTAGE)
			SaisonBereich.saisonEnde(st);
		st.geaendert(State.DIRTY_SPIELTAG);
	}

	/** Closes each matchday whose match time has passed on the stand-in's clock, the current one first. */
	static void spieltageSchliessen(State st) {
		while (State.jetzt() >= st.anpfiff(st.spieltag) + st.spieldauer * 60L + NACHLAUF)
			abschliessen(st);
	}

	/** The live match's ticker so far: the events up to the current minute, the final whistle once it has ended; ids from its kick-off, so a later match's pass the app's lle. */
	static List<Obj> bisher(State st, Spiel s) {
		int[] e = ergebnis(s);
		int m = minute(st);
		boolean ende = beendet(st);
		List<Obj> bisher = new ArrayList<>();
		for (Obj o : ereignisse(s, e[0], e[1]))
			if ((Integer) o.get("6") == ABPFIFF ? ende : (Integer) o.get("3") <= m)
				bisher.add(o.mit("0", anstoss(st, s) * 100 + (Long) o.get("0") % 100));
		return bisher;
	}

	/** CheckStatus dirtyheader: toreheim, toregast, spielbeendet of the current matchday's match; the live one's so far while it runs. */
	static int[] stand(State st, Spiel s, int live) {
		if (live != LAEUFT || s != liveSpiel(st))
			return new int[] { Math.max(0, s.toreHeim), Math.max(0, s.toreGast), s.gespielt() ? 1 : 0 };
		List<Obj> bisher = bisher(st, s);
		Obj letztes = bisher.get(bisher.size() - 1);
		return new int[] { (Integer) letztes.get("A"), (Integer) letztes.get("B"), beendet(st) ? 1 : 0 };
	}

	/**
	 * World.checkLiveReturn: the header (both clubs, heimspiel, score, minute, match id,
	 * spielbeendet, the matchday row's labels, the substitutions by side) and, with reset, both
	 * lineups and tactics (aufstellung0, taktik0 the own, aufstellung1, taktik1 the opponent's) and
	 * the opponent's squad (CUser.updateGegner: name, Spieler0..).
	 */
	static Object liveValues(Anfrage a) {
		State st = a.state;
		if (status(st) != LAEUFT)
			return fehler("mfc.error.nospiel");
		Verein v = st.eigenerVerein();
		Spiel s = liveSpiel(st);
		List<Obj> bisher = bisher(st, s);
		Obj letztes = bisher.get(bisher.size() - 1);
		boolean ende = beendet(st);
		Obj kopf = new Obj().mit("1", s.heim.name).mit("1s", AufstellungBereich.staerke(s.heim, aufstellung(s, s.heim))).mit("1id", s.heim.id)
				.mit("2", s.gast.name).mit("2s", AufstellungBereich.staerke(s.gast, aufstellung(s, s.gast))).mit("2id", s.gast.id).mit("3", s.heim == v ? 1 : 0)
				.mit("4", letztes.get("A")).mit("5", letztes.get("B")).mit("6", minute(st))
				.mit("8", s.wechsel[0]).mit("9", s.wechsel[1]).mit("10", 0).mit("11", 0).mit("sid", s.id).mit("spielbeendet", ende ? 1 : 0)
				.mit("labelAnzeige", ende ? "mfc.spieltag.beendet" : "").mit("labelT0", String.valueOf(letztes.get("A")))
				.mit("labelT1", String.valueOf(letztes.get("B"))).mit("isdatum", 0);
		StartBereich.logos(kopf, s);
		Obj o = new Obj().mit("header", kopf);
		if (Boolean.TRUE.equals(a.daten.get("reset"))) {
			Verein g = s.heim == v ? s.gast : s.heim;
			Obj gegner = new Obj().mit("name", g.name);
			for (int i = 0; i < g.spieler.size(); i++)
				gegner.put("Spieler" + i, g.spieler.get(i).alsJson());
			Aufstellung eigene = aufstellung(s, v), fremde = aufstellung(s, g);
			o.mit("aufstellung0", eigene.alsJson(1)).mit("taktik0", eigene.taktikJson()).mit("aufstellung1", fremde.alsJson(1))
					.mit("taktik1", fremde.taktikJson()).mit("gegner", gegner);
		}
		return o;
	}

	/** ScreenAufstellung.getLogReturn: simlog with the events after the app's lle (all with reset), lle and reset. */
	static Object liveLog(Anfrage a) {
		State st = a.state;
		if (status(st) != LAEUFT)
			return fehler("mfc.error.nospiel");
		boolean reset = Boolean.TRUE.equals(a.daten.get("reset"));
		long lle = reset ? 0 : a.lang("lle");
		Obj simlog = new Obj();
		for (Obj e : bisher(st, liveSpiel(st)))
			if ((Long) e.get("0") > lle) {
				simlog.put("e" + (simlog.size() + 1), e);
				lle = (Long) e.get("0");
			}
		return new Obj().mit("simlog", simlog.mit("lle", lle).mit("reset", reset ? 1 : 0));
	}

	/** ScreenAufstellung.useBoosterReturn: a squad booster played during the live match (as UseKaderBooster). */
	static Object liveBooster(Anfrage a) throws Exception {
		if (status(a.state) != LAEUFT)
			return fehler("mfc.error.nospiel");
		return BoosterBereich.kaderBooster(a);
	}
}
