// Stand-in for the game's servers: the account and its clubs (login by name and password or Google id, new password, club choice, sub clubs).
package stubs.server;

import static stubs.server.GameServer.fehler;

import stubs.server.Json.Obj;
import stubs.server.State.Manager;
import stubs.server.State.Verein;

/**
 * Spieleinstieg6 logs in with name and password (GetUserInfo, GetNewPassword), Spieleinstieg1 with
 * the Google id (GetUserInfo with googleid); both lead to Spieleinstieg5, which lists the
 * account's clubs (verein0.., slotsfree; GetUserInfo2 from the game) and manages one
 * (LoginManagen: the device then logs in to it), deletes one (DeleteSubVerein) or founds one in a
 * free slot (CreateSubVerein, answered like NewUser). A sub club takes over a computer club of the
 * lowest league and gets its own userid.
 */
public class EinstiegBereich {
	/** Clubs one account may hold. */
	public static final int MAX_VEREINE = 3;

	private EinstiegBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetUserInfo", EinstiegBereich::userInfo);
		s.pfad("GetUserInfo2", EinstiegBereich::vereinsliste);
		s.pfad("GetNewPassword", EinstiegBereich::neuesPasswort);
		s.pfad("LoginManagen", EinstiegBereich::loginManagen);
		s.pfad("CreateSubVerein", EinstiegBereich::neuerVerein);
		s.pfad("DeleteSubVerein", EinstiegBereich::vereinLoeschen);
	}

	/** By Google id when one comes along, else by name and password. */
	static Object userInfo(Anfrage a) {
		Manager m = a.state.manager;
		if (!a.text("googleid").isEmpty()) {
			if (!a.text("googleid").equals(m.googleid))
				return fehler("USERNAME_UNBEKANNT");
			return vereinsliste(a);
		}
		if (!a.text("username").equalsIgnoreCase(m.username) || m.password.isEmpty())
			return fehler("USERNAME_UNBEKANNT");
		if (!a.text("pw").equals(m.password))
			return fehler("PASSWORT_FALSCH");
		return vereinsliste(a);
	}

	/** The servers, the account's clubs (Vereinwahl) and its free slots. */
	static Obj vereinsliste(Anfrage a) {
		State st = a.state;
		Obj o = new Obj().mit("t_admin", a.server.url(GameServer.ADMIN)).mit("t_transfer", a.server.url(GameServer.TRANSFER))
				.mit("t_news", a.server.url(GameServer.NEWS)).mit("slotsfree", MAX_VEREINE - st.kontoVereine.size());
		for (int i = 0; i < st.kontoVereine.size(); i++) {
			Verein v = st.verein(st.kontoVereine.get(i));
			Obj w = new Obj().mit("vereinsname", v.name).mit("userid", v.userid)
					.mit("stufe", v == st.eigenerVerein() ? st.stadion.level : 1);
			for (int k = 0; k < 8; k++)
				w.put("l" + (k + 1), v.logo[k]);
			o.put("verein" + i, w);
		}
		return o;
	}

	/** A new password for the account whose name and e-mail match (sent by mail, kept here). */
	static Object neuesPasswort(Anfrage a) {
		Manager m = a.state.manager;
		if (!a.text("username").equalsIgnoreCase(m.username))
			return fehler("USERNAME_UNBEKANNT");
		if (m.email.isEmpty() || !a.text("email").equalsIgnoreCase(m.email))
			return fehler("EMAIL_INVALID");
		m.password = "pw" + a.state.neueId();
		return new Obj().mit("result", 1);
	}

	/** The account's club with this userid; null when the account has none. */
	static Verein kontoVerein(State st, int userid) {
		for (int id : st.kontoVereine)
			if (st.verein(id).userid == userid)
				return st.verein(id);
		return null;
	}

	/** The device manages the club from now on; the app then logs in by device (Login). */
	static Object loginManagen(Anfrage a) {
		State st = a.state;
		Verein v = kontoVerein(st, a.zahl("userid"));
		if (v == null)
			return fehler("USERNAME_UNBEKANNT");
		wechseln(st, v);
		st.manager.deviceid = a.text("deviceid");
		return new Obj().mit("result", 1).mit("sw", 0);
	}

	static void wechseln(State st, Verein v) {
		st.manager.userid = v.userid;
		st.manager.vereinid = v.id;
		st.startEreignisse();
		st.geaendert(0);
	}

	/** Spieleinstieg3.newUser for a sub club: result 0 and the login, else 4 name too short, 2 taken, 6 no free slot. */
	static Object neuerVerein(Anfrage a) {
		State st = a.state;
		String name = a.text("vereinsname").trim();
		if (name.length() < 3)
			return new Obj().mit("result", 4);
		if (StartBereich.vereinVergeben(st, name))
			return new Obj().mit("result", 2);
		Verein v = null;
		for (Verein c : st.ligen.get(State.LIGEN - 1).vereine)
			if (c.userid == 0) {
				v = c;
				break;
			}
		if (st.kontoVereine.size() >= MAX_VEREINE || v == null)
			return new Obj().mit("result", 6);
		v.userid = st.neueId();
		v.name = name;
		String kurz = name.replace(" ", "");
		v.namekurz = kurz.substring(0, Math.min(3, kurz.length())).toUpperCase();
		for (int i = 0; i < 8; i++)
			v.logo[i] = a.zahl("logo" + (i + 1));
		st.kontoVereine.add(v.id);
		wechseln(st, v);
		st.manager.deviceid = a.text("deviceid");
		return StartBereich.loginDaten(a).mit("result", 0);
	}

	/** The club goes back to the computer; the account keeps at least one. */
	static Object vereinLoeschen(Anfrage a) {
		State st = a.state;
		Verein v = kontoVerein(st, a.zahl("userid"));
		if (v == null || st.kontoVereine.size() < 2)
			return fehler("USERNAME_UNBEKANNT");
		st.kontoVereine.remove(Integer.valueOf(v.id));
		v.userid = 0;
		if (st.manager.vereinid == v.id)
			wechseln(st, st.verein(st.kontoVereine.get(0)));
		return vereinsliste(a);
	}
}
