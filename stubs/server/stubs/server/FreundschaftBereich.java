// Stand-in for the game's servers: friendly matches (Freundschaftsspiel, PopupAccept, Vereinspopup0's fordern).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubs.server.Json.Obj;
import stubs.server.State.Verein;

/**
 * The user's friendlies, kept per server (State is shared, so they hang off the server's state by
 * identity in a small map). Status as the app reads it (MyFSAdapter): 0 a challenge from another
 * club (accept: Annehmen, decline: Ablehnen), 1 the user's challenge waiting for the other club, 6
 * a suggested opponent (Vorschlag), 3/4/5 won/drawn/lost. A friendly's "userid" (the app's
 * gegnerid, what Fordern sends back) is FS_USER + the club id, as the stand-in's other clubs have
 * no manager; Fordern also takes the userid that a club's popup names (ClubBereich.userid). An accepted friendly is played at once from the clubs' strength; GetFSStatus then
 * answers result 2 and its report comes from LiveBereich's generator (GetFSErgebnis, GetFSLog).
 * A club the user challenged answers ANTWORT seconds later on the stand-in's clock: an odd friendly
 * id turns the challenge down (status 2, to be challenged again), an even one is accepted and played.
 * GetFSStatus, GetFSErgebnis and GetFSLog answer the arena's ranked games too (WertungBereich).
 * Friendlies are numbered from ERSTE_ID on as they come up: the two first challenges are
 * ERSTE_ID and ERSTE_ID + 1 (the ids a push's FORDERN names, id1).
 */
public class FreundschaftBereich {
	static final int FS_USER = 100000;
	static final int ERSTE_ID = 5001;
	/** Seconds until a challenged club answers; the dirty bit (Globals.DIRTY_FS) that makes the app reload the list. */
	static final int ANTWORT = 3600, DIRTY_FS = 4;

	/** One friendly of the user's club. */
	static class Spiel {
		final int id;
		final Verein gegner;
		int status;
		int tore0 = -1, tore1 = -1;
		final long datum = State.jetzt();
		/** Whether the user's club plays at home (it does when it challenged). */
		final boolean heim;

		Spiel(int id, Verein gegner, int status, boolean heim) {
			this.id = id;
			this.gegner = gegner;
			this.status = status;
			this.heim = heim;
		}
	}

	/** The friendlies of one server's state. */
	static class Daten {
		final List<Spiel> spiele = new ArrayList<>();
		int gewonnen, remis, verloren;
		int naechsteId = ERSTE_ID;
	}

	private static final java.util.Map<State, Daten> DATEN = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

	private FreundschaftBereich() {
	}

	/** The state's friendlies; at first two challenges from clubs of the other league and three suggestions. */
	static Daten daten(State st) {
		Daten d = DATEN.get(st);
		if (d == null) {
			d = new Daten();
			Verein eigener = st.eigenerVerein();
			List<Verein> andere = new ArrayList<>();
			for (Verein v : st.vereine.values())
				if (v.liga != eigener.liga)
					andere.add(v);
			d.spiele.add(new Spiel(d.naechsteId++, andere.get(1), 0, false));
			d.spiele.add(new Spiel(d.naechsteId++, andere.get(2), 0, false));
			for (int i = 3; i < 6; i++)
				d.spiele.add(new Spiel(d.naechsteId++, andere.get(i), 6, true));
			DATEN.put(st, d);
		}
		return d;
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetFSAngebote", FreundschaftBereich::angebote);
		s.pfad("SucheGegner", FreundschaftBereich::suche);
		s.pfad("Fordern", FreundschaftBereich::fordern);
		s.pfad("Annehmen", FreundschaftBereich::annehmen);
		s.fortschreiben(FreundschaftBereich::antworten);
		s.pfad("Ablehnen", a -> {
			Daten d = daten(a.state);
			Spiel sp = spiel(d, a.zahl("spielid"));
			if (sp == null || sp.status != 0)
				return GameServer.fehler("mfc.fs.nichtmehr");
			d.spiele.remove(sp);
			return new Obj().mit("result", 1);
		});
		s.pfad("GetFSStatus", a -> {
			WertungBereich.Spiel ws = WertungBereich.spiel(a.state, a.zahl("spielid"));
			if (ws != null)
				return new Obj().mit("result", ws.status == 2 ? 2 : 1).mit("elo1", ws.elo1).mit("elo2", ws.elo2);
			Spiel sp = spiel(daten(a.state), a.zahl("spielid"));
			return new Obj().mit("result", sp != null && sp.tore0 >= 0 ? 2 : 1);
		});
		s.pfad("GetFSErgebnis", a -> {
			Daten d = daten(a.state);
			WertungBereich.Spiel ws = WertungBereich.spiel(a.state, a.zahl("spielid"));
			if (ws != null && ws.status == 2)
				return (ws.heim ? LiveBereich.ergebnis(a.state.eigenerVerein(), ws.gegner, ws.tore0, ws.tore1, ws.id, 1)
						: LiveBereich.ergebnis(ws.gegner, a.state.eigenerVerein(), ws.tore0, ws.tore1, ws.id, 0)).mit("anz", offene(d));
			Spiel sp = spiel(d, a.zahl("spielid"));
			if (sp == null || sp.tore0 < 0)
				return GameServer.fehler("mfc.fs.nichtmehr");
			Verein ich = a.state.eigenerVerein();
			Obj o = sp.heim ? LiveBereich.ergebnis(ich, sp.gegner, sp.tore0, sp.tore1, sp.id, 1)
					: LiveBereich.ergebnis(sp.gegner, ich, sp.tore1, sp.tore0, sp.id, 0);
			return o.mit("anz", offene(d));
		});
		s.pfad("GetFSLog", a -> {
			WertungBereich.Spiel ws = WertungBereich.spiel(a.state, a.zahl("spielid"));
			if (ws != null && ws.status == 2)
				return ws.heim ? LiveBereich.log(a.state.eigenerVerein(), ws.gegner, ws.tore0, ws.tore1, ws.id)
						: LiveBereich.log(ws.gegner, a.state.eigenerVerein(), ws.tore0, ws.tore1, ws.id);
			Spiel sp = spiel(daten(a.state), a.zahl("spielid"));
			if (sp == null || sp.tore0 < 0)
				return GameServer.fehler("mfc.fs.nichtmehr");
			Verein ich = a.state.eigenerVerein();
			return sp.heim ? LiveBereich.log(ich, sp.gegner, sp.tore0, sp.tore1, sp.id)
					: LiveBereich.log(sp.gegner, ich, sp.tore1, sp.tore0, sp.id);
		});
	}

	static Spiel spiel(Daten d, int id) {
		for (Spiel sp : d.spiele)
			if (sp.id == id)
				return sp;
		return null;
	}

	/** The challenges waiting for the user's answer (the app's FS badge). */
	static int offene(Daten d) {
		int n = 0;
		for (Spiel sp : d.spiele)
			if (sp.status == 0)
				n++;
		return n;
	}

	/** The user's club's values the replies carry. */
	static Obj werte(Verein v) {
		Obj j = v.alsJson();
		return new Obj().mit("staerke", v.staerke()).mit("fitness", j.get("fitness")).mit("spielpraxis", j.get("spielpraxis"))
				.mit("standards", j.get("standards"));
	}

	/** Freundschaftspiel.initWithDictionary: a club as the app lists it, with the friendly's status block when sp is given. */
	static Obj alsJson(Verein v, Spiel sp) {
		Obj j = v.alsJson();
		Obj o = new Obj();
		if (sp != null)
			o.mit("status", sp.status).mit("tore0", Math.max(0, sp.tore0)).mit("tore1", Math.max(0, sp.tore1))
					.mit("datum", sp.datum).mit("spielid", sp.id);
		o.mit("liga", v.liga.nummer).mit("staerke", v.staerke());
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		return o.mit("fitness", j.get("fitness")).mit("spielpraxis", j.get("spielpraxis")).mit("standards", j.get("standards"))
				.mit("name", v.name).mit("userid", FS_USER + v.id).mit("fs_gewonnen", 0).mit("fs_verloren", 0)
				.mit("fs_remis", 0).mit("vereinid", v.id).mit("gewertet", 0).mit("elo1", 1000).mit("elo2", 1000);
	}

	/** Freundschaftsspiel.updateList: the record, the club's values, Vorschlag0.. (status 6) and Spiel0... */
	static Object angebote(Anfrage a) {
		Daten d = daten(a.state);
		Obj o = werte(a.state.eigenerVerein()).mit("fs_gewonnen", d.gewonnen).mit("fs_remis", d.remis)
				.mit("fs_verloren", d.verloren);
		int v = 0, s = 0;
		for (Spiel sp : d.spiele) {
			if (sp.status == 6)
				o.put("Vorschlag" + v++, alsJson(sp.gegner, sp));
			else
				o.put("Spiel" + s++, alsJson(sp.gegner, sp));
		}
		return o;
	}

	/**
	 * Freundschaftsspiel.suchenReturn: Gegner0.. the other clubs of the country whose name contains
	 * the text and whose league and strength lie in the bounds (0: no bound); online only: none, the
	 * stand-in's other clubs have no manager.
	 */
	static Object suche(Anfrage a) {
		State st = a.state;
		Verein ich = st.eigenerVerein();
		Obj o = new Obj();
		int n = 0;
		String name = a.text("name").trim().toLowerCase();
		int ligavon = a.zahl("ligavon"), ligabis = a.zahl("ligabis"), strvon = a.zahl("strvon"), strbis = a.zahl("strbis");
		if (a.zahl("online") == 0) {
			for (Verein v : st.vereine.values()) {
				int str = v.staerke();
				if (v == ich || !v.name.toLowerCase().contains(name) || (ligavon > 0 && v.liga.nummer < ligavon)
						|| (ligabis > 0 && v.liga.nummer > ligabis) || (strvon > 0 && str < strvon) || (strbis > 0 && str > strbis))
					continue;
				o.put("Gegner" + n++, alsJson(v, null));
			}
		}
		o.putAll(werte(ich));
		return o;
	}

	/** Challenges a club (gegnerid as the app got it): a waiting friendly (status 1) in place of a suggestion or a declined challenge. */
	static Object fordern(Anfrage a) {
		Daten d = daten(a.state);
		Verein v = a.state.verein(a.zahl("gegnerid") - FS_USER) != null ? a.state.verein(a.zahl("gegnerid") - FS_USER)
				: ClubBereich.vereinVonUser(a.state, a.zahl("gegnerid"));
		if (v == null || v == a.state.eigenerVerein())
			return GameServer.fehler("mfc.fs.nichtmoeglich");
		for (Spiel sp : d.spiele)
			if (sp.gegner == v && (sp.status == 0 || sp.status == 1))
				return GameServer.fehler("mfc.fs.schongefordert");
		d.spiele.removeIf(sp -> sp.gegner == v && (sp.status == 6 || sp.status == 2));
		d.spiele.add(new Spiel(d.naechsteId++, v, 1, true));
		return new Obj().mit("result", 1);
	}

	/** Accepts a challenge: the friendly is played at once (status 3/4/5 from the user's side). */
	static Object annehmen(Anfrage a) {
		Daten d = daten(a.state);
		Spiel sp = spiel(d, a.zahl("spielid"));
		if (sp == null || sp.status != 0)
			return GameServer.fehler("mfc.fs.nichtmehr");
		spielen(a.state.eigenerVerein(), d, sp);
		return new Obj().mit("result", 1);
	}

	/** The challenges of the user whose time is up are answered: an odd id declines, an even one is played. */
	static void antworten(State st) {
		Daten d = DATEN.get(st);
		if (d == null)
			return;
		for (Spiel sp : d.spiele) {
			if (sp.status != 1 || State.jetzt() < sp.datum + ANTWORT)
				continue;
			if (sp.id % 2 == 1)
				sp.status = 2;
			else
				spielen(st.eigenerVerein(), d, sp);
			st.geaendert(DIRTY_FS);
		}
	}

	/** Plays a friendly from the clubs' strength (its id draws the goals, tore0 the user's) and counts it in the record. */
	static void spielen(Verein ich, Daten d, Spiel sp) {
		Random r = new Random(sp.id);
		int diff = (ich.staerke() - sp.gegner.staerke()) / 4;
		sp.tore0 = Math.max(0, r.nextInt(3) + (diff > 0 ? 1 : 0));
		sp.tore1 = Math.max(0, r.nextInt(3) + (diff < 0 ? 1 : 0));
		sp.status = sp.tore0 > sp.tore1 ? 3 : sp.tore0 == sp.tore1 ? 4 : 5;
		if (sp.status == 3)
			d.gewonnen++;
		else if (sp.status == 4)
			d.remis++;
		else
			d.verloren++;
	}
}
