// Stand-in for the game's servers: other clubs seen from the club menu: friends, ignored clubs, club search and the club info popup.
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.List;

import stubs.server.Json.Obj;
import stubs.server.State.Spiel;
import stubs.server.State.Verein;

/**
 * ClubFreunde (GetFriendList friend0..), ClubIgnore (GetIgnoreList ignore0..), ClubSuchen
 * (SucheClub User0.. with fstatus 0 none, 1 friend, 2 ignored), UpdateFriend / UpdateIgnore
 * (add 1 or 0; a club is a friend or ignored, not both) and Vereinspopup (GetClubInfo: kopf with
 * bstatus, manager, stadion, club, form, kader, fordern). Every club has a manager: the user's
 * own club his userid, the others Verein.userid where set, else their club id.
 */
public class ClubBereich {
	private ClubBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetFriendList", a -> liste(a.state, a.state.freunde, "friend"));
		s.pfad("GetIgnoreList", a -> liste(a.state, a.state.ignoriert, "ignore"));
		s.pfad("SucheClub", ClubBereich::suchen);
		s.pfad("UpdateFriend", a -> aendern(a, a.zahl("friendid"), a.state.freunde, a.state.ignoriert));
		s.pfad("UpdateIgnore", a -> aendern(a, a.zahl("ignoreid"), a.state.ignoriert, a.state.freunde));
		s.pfad("GetClubInfo", ClubBereich::clubInfo);
	}

	public static int userid(Verein v) {
		return v.userid != 0 ? v.userid : v.id;
	}

	/** The club the manager with this userid runs; null for 0 (the league office) or an unknown one. */
	public static Verein vereinVonUser(State st, int userid) {
		for (Verein v : st.vereine.values())
			if (userid != 0 && userid(v) == userid)
				return v;
		return null;
	}

	public static String managerName(State st, Verein v) {
		return v == st.eigenerVerein() ? st.manager.username : "Trainer " + v.namekurz;
	}

	/** 1 friend, 2 ignored, 0 neither. */
	static int status(State st, Verein v) {
		return st.freunde.contains(v.id) ? 1 : st.ignoriert.contains(v.id) ? 2 : 0;
	}

	/** The keys UserSettings.initWithDictionary reads, with fstatus. */
	static Obj userJson(State st, Verein v) {
		Obj o = new Obj().mit("userid", userid(v)).mit("parentid", 0).mit("vereinid", v.id);
		for (int i = 0; i < 8; i++)
			o.put("logo" + (i + 1), v.logo[i]);
		return o.mit("fstatus", status(st, v)).mit("username", managerName(st, v)).mit("vereinsname", v.name);
	}

	static Obj liste(State st, List<Integer> ids, String key) {
		Obj o = new Obj();
		for (int i = 0; i < ids.size(); i++)
			o.put(key + i, userJson(st, st.verein(ids.get(i))));
		return o;
	}

	/** Clubs whose name or manager holds the text (at least 3 letters), not the user's own. */
	static Object suchen(Anfrage a) {
		State st = a.state;
		String text = a.text("suchtext").trim().toLowerCase();
		if (text.length() < 3)
			return fehler("mfc.suchen.zukurz");
		Obj o = new Obj();
		int i = 0;
		for (Verein v : st.vereine.values())
			if (v != st.eigenerVerein()
					&& (v.name.toLowerCase().contains(text) || managerName(st, v).toLowerCase().contains(text)))
				o.put("User" + i++, userJson(st, v));
		return o;
	}

	/** add 1 puts the manager's club on the list (and off the other), 0 takes it off. */
	static Object aendern(Anfrage a, int userid, List<Integer> liste, List<Integer> andere) {
		State st = a.state;
		Verein v = vereinVonUser(st, userid);
		if (v == null || v == st.eigenerVerein())
			return fehler("USERNAME_UNBEKANNT");
		Integer id = v.id;
		liste.remove(id);
		if (a.zahl("add") == 1) {
			andere.remove(id);
			liste.add(id);
		}
		return new Obj().mit("result", 1);
	}

	static Object clubInfo(Anfrage a) {
		State st = a.state;
		Verein v = st.verein(a.zahl("vereinid"));
		if (v == null)
			return fehler("CLUBINFO_NOGAME");
		Obj kopf = new Obj().mit("nummer", v.liga.nummer).mit("meister", 0).mit("vize", 0).mit("platz", v.platz())
				.mit("punkte", v.punkte()).mit("bstatus", status(st, v)).mit("landid", State.LAND).mit("name", v.name)
				.mit("fs_gewonnen", 0).mit("fs_remis", 0).mit("fs_verloren", 0).mit("fairplaypreise", 0)
				.mit("torkanonen", 0).mit("pokalklein", 0).mit("pokalgross", 0);
		for (int i = 0; i < 8; i++)
			kopf.put("l" + (i + 1), v.logo[i]);
		Obj o = new Obj().mit("kopf", kopf);
		o.put("manager", new Obj().mit("seit", st.manager.seit).mit("name", managerName(st, v)).mit("parentid", 0));
		boolean eigener = v == st.eigenerVerein();
		o.put("stadion", eigener ? new Obj().mit("stehplaetze", st.stadion.stehplaetze).mit("sitzplaetze", st.stadion.sitzplaetze)
				.mit("logen", st.stadion.logen).mit("stufe", st.stadion.level)
				: new Obj().mit("stehplaetze", 3000 + 500 * (v.id % 5)).mit("sitzplaetze", 800).mit("logen", 10).mit("stufe", 1));
		int gehalt = 0;
		Obj kader = new Obj();
		for (int i = 0; i < v.spieler.size(); i++) {
			gehalt += v.spieler.get(i).gehalt;
			kader.put("Spieler" + i, v.spieler.get(i).alsJson());
		}
		Obj club = new Obj().mit("avgehalt", v.spieler.isEmpty() ? 0 : gehalt / v.spieler.size());
		// g0 the last played matchday: 3 won, 1 drawn, 2 lost
		int g = 0;
		for (int tag = st.spieltag - 1; tag >= 1 && g < 5; tag--) {
			Spiel s = v.liga.spiel(tag, v);
			if (s == null || !s.gespielt())
				continue;
			int eigene = s.heim == v ? s.toreHeim : s.toreGast, fremde = s.heim == v ? s.toreGast : s.toreHeim;
			club.put("g" + g++, eigene > fremde ? 3 : eigene == fremde ? 1 : 2);
		}
		while (g < 5)
			club.put("g" + g++, 0);
		o.put("club", club);
		Obj j = v.alsJson();
		o.put("form", new Obj().mit("avfit", j.get("fitness")).mit("avpra", j.get("spielpraxis")).mit("avsta", 50)
				.mit("avstr", v.staerke()));
		o.put("kader", kader);
		Obj e = st.eigenerVerein().alsJson();
		o.put("fordern", new Obj().mit("avfit", e.get("fitness")).mit("avpra", e.get("spielpraxis")).mit("avsta", 50)
				.mit("avstr", st.eigenerVerein().staerke()).mit("userid", userid(v)));
		return o;
	}
}
