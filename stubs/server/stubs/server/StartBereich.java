// Stand-in for the game's servers: the start, the login and the main screen (ScreenSpieltag).
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Json.Obj;
import stubs.server.State.Ereignis;
import stubs.server.State.Manager;
import stubs.server.State.Spiel;
import stubs.server.State.Verein;

/**
 * The start in World's loading thread: CheckServer (state 19) -> GetText (0) -> CheckUser (3) ->
 * Login (4) -> LoadStuff (9) -> CheckStatus (11) -> [GetLiveValues while live] -> CheckFSStatus
 * (14) -> makefirstScreen -> ScreenSpieltag: GetClubAktuelles2, CheckAchievements. The return from
 * the background runs CheckServer, CheckUser, Login, LoadStuff, CheckFSStatus and CheckStatus
 * again; CheckStatus and CheckFSStatus also come by timer (mtimer, ntimer seconds).
 *
 * CheckUser answers result 1 (known device: login, main screen) or 0 (the new-club entry
 * Spieleinstieg, which ends in NewUser, the /Login with a vereinsname); see
 * State.vereinFuerNeuesGeraet. Agb is the terms' page (CheckUser's agb_l) for Faq's WebView.
 */
public class StartBereich {
	private StartBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("CheckServer", a -> new Obj().mit("result", "OK").mit("headline", "").mit("server", a.server.url(GameServer.ADMIN)));
		s.pfad("GetText", StartBereich::texte);
		s.pfad("CheckUser", StartBereich::checkUser);
		s.pfad("Login", StartBereich::login);
		s.pfad("CheckName", StartBereich::checkName);
		s.pfad("GetRandomNames", a -> {
			int n = a.state.neueId();
			return new Obj().mit("vereinsname", "FC Neustadt " + n).mit("username", "Trainer " + n);
		});
		s.pfad("GetSessionID", a -> new Obj().mit("sessionid", a.state.manager.sessionid));
		s.pfad("LoadStuff", StartBereich::loadStuff);
		s.pfad("CheckStatus", StartBereich::checkStatus);
		s.pfad("CheckFSStatus", a -> new Obj().mit("new", 0).mit("newFS", 0).mit("shutdown", 0));
		s.pfad("GetClubAktuelles2", StartBereich::clubAktuelles);
		s.pfad("IgnoreEreignis", a -> {
			a.state.ereignisse.removeIf(e -> e.id == a.lang("id"));
			a.state.geaendert(0);
			return new Obj().mit("result", 1);
		});
		s.pfad("Agb", StartBereich::agb);
		s.pfad("Gelesen", a -> {
			a.state.manager.agbGelesen = 1;
			return new Obj().mit("result", 1);
		});
		s.pfad("CheckAchievements", a -> erfolge(a.state));
		s.pfad("ConfirmAchievements", StartBereich::erfolgeBestaetigen);
		s.pfad("SavePushToken", a -> new Obj().mit("result", 1));
		s.pfad("UpdateGoogleID", a -> {
			a.state.manager.googleid = a.text("googleid");
			return new Obj().mit("result", 1);
		});
	}

	/** agb_l, the terms that Faq's WebView loads: the terms, and whether the user has accepted them (Gelesen). */
	static GameServer.Seite agb(Anfrage a) {
		Manager m = a.state.manager;
		return new GameServer.Seite("Allgemeine Geschäftsbedingungen", List.of(
				"1. Jedes Konto führt einen Verein der Liga " + State.LAND + "; ein Gerät spielt ein Konto.",
				"2. Credits gelten nur im Spiel; sie werden nicht ausgezahlt.",
				"3. Wer in Nachrichten beleidigt oder betrügt, kann gemeldet und gesperrt werden.",
				m.agbGelesen == 1 ? m.username + " hat diese Bedingungen angenommen."
						: m.username + " hat diese Bedingungen noch nicht angenommen."));
	}

	/** The login reward's series (PopupReward's six days): day n puts 10000 * n into a reward box (the mailbox). */
	static final int LOGIN_TAGE = 6;

	/** The achievements (gid to steps) the app has confirmed, per server. */
	private static final Map<State, Map<String, Integer>> BESTAETIGT = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

	/**
	 * ScreenSpieltag.checkAchievementReturn: a1.. with gid and steps (0 unlocks, more sets the steps
	 * of an incremental one), from the club's league record: "erster_sieg" once it has won, "spiele"
	 * the games played. Each stays until the app confirms it (ConfirmAchievements: ok1.. the gids).
	 */
	public static Obj erfolge(State st) {
		Map<String, Integer> bestaetigt = BESTAETIGT.computeIfAbsent(st, x -> new HashMap<>());
		int[] b = LigaBereich.bilanz(st.eigenerVerein());
		Map<String, Integer> erreicht = new LinkedHashMap<>();
		if (b[0] > 0)
			erreicht.put("erster_sieg", 0);
		if (b[0] + b[1] + b[2] > 0)
			erreicht.put("spiele", b[0] + b[1] + b[2]);
		Obj o = new Obj();
		for (Map.Entry<String, Integer> e : erreicht.entrySet())
			if (!e.getValue().equals(bestaetigt.get(e.getKey())))
				o.put("a" + (o.size() + 1), new Obj().mit("gid", e.getKey()).mit("steps", e.getValue()));
		return o;
	}

	static Object erfolgeBestaetigen(Anfrage a) {
		Obj offen = erfolge(a.state);
		Map<String, Integer> bestaetigt = BESTAETIGT.computeIfAbsent(a.state, x -> new HashMap<>());
		Map<?, ?> ok = (Map<?, ?>) a.daten.get("ok");
		for (Object e : offen.values()) {
			Obj erfolg = (Obj) e;
			if (ok != null && ok.containsValue(erfolg.get("gid")))
				bestaetigt.put((String) erfolg.get("gid"), ((Number) erfolg.get("steps")).intValue());
		}
		return new Obj().mit("result", 1);
	}

	/** All texts, or none when the app already holds this version in this language (LanguageDict.update). */
	static Object texte(Anfrage a) {
		String sprache = a.text("language");
		Obj o = new Obj().mit("Textversion", Texte.VERSION).mit("OldLanguage", sprache);
		if (a.zahl("textversion") != Texte.VERSION || !sprache.equals(a.text("oldlanguage")))
			o.put("Text", Texte.alle());
		return o;
	}

	/** World.checkidOK / checkidhgdOK. */
	static Object checkUser(Anfrage a) {
		Manager m = a.state.manager;
		String geraet = a.text("deviceid");
		boolean bekannt = geraet.equals(m.deviceid)
				|| (m.deviceid == null && a.state.vereinFuerNeuesGeraet)
				|| (a.hat("loginname") && a.text("loginname").equals(m.username) && !m.password.isEmpty()
						&& a.text("password").equals(m.password));
		if (bekannt)
			m.deviceid = geraet;
		Obj inapps = new Obj();
		int[][] pakete = { { 100, 0 }, { 550, 10 }, { 1200, 20 } };
		for (int i = 0; i < pakete.length; i++)
			inapps.put("item" + i, new Obj().mit("product_id", "credits_" + pakete[i][0]).mit("grafik", i + 1)
					.mit("prozent", pakete[i][1]).mit("credits", pakete[i][0]));
		return new Obj().mit("result", bekannt ? 1 : 0).mit("deviceid", geraet).mit("inapps", inapps)
				.mit("tapjoy", 0).mit("mtimer", 30).mit("ntimer", 60)
				.mit("t_admin", a.server.url(GameServer.ADMIN)).mit("t_transfer", a.server.url(GameServer.TRANSFER))
				.mit("t_news", a.server.url(GameServer.NEWS)).mit("pokalaktiv", a.state.pokalAktiv ? 1 : 0)
				.mit("tut", !bekannt || m.tutorial >= 0 ? 1 : 0).mit("videos_off_96", 0).mit("emp", 0).mit("aa", a.state.arenaAktiv ? 1 : 0)
				.mit("faq", a.server.url(GameServer.ADMIN) + "/Faq?uid=%@&sid=%@").mit("agb_l", a.server.url(GameServer.ADMIN) + "/Agb")
				.mit("addapptr", 0).mit("sponsorpay", 0)
				.mit("boostermoney", 1).mit("premiumvideos", 0).mit("flurry", 0).mit("sw", a.state.saisonwechsel ? 1 : 0).mit("rtg", 0)
				.mit("laender", laender(a.state));
	}

	/** land1, ligacount1, ... (the countries and their number of leagues). */
	static Obj laender(State st) {
		return new Obj().mit("land1", State.LAND).mit("ligacount1", st.ligen.size());
	}

	/** The login by device (or name and password), or NewUser when a vereinsname comes along. */
	static Object login(Anfrage a) {
		Manager m = a.state.manager;
		if (a.hat("vereinsname"))
			return neuerManager(a);
		boolean ok = a.text("deviceid").equals(m.deviceid) || (a.hat("loginname")
				&& a.text("loginname").equals(m.username) && a.text("password").equals(m.password));
		if (!ok)
			return fehler("USERNAME_UNBEKANNT");
		return loginDaten(a);
	}

	/** Spieleinstieg3.newUser: result 0 and the login, else 2 club name taken, 3 user name or 4 club name too short. */
	static Object neuerManager(Anfrage a) {
		State st = a.state;
		String vereinsname = a.text("vereinsname").trim();
		String username = a.text("username").trim();
		if (username.length() < 3)
			return new Obj().mit("result", 3);
		if (vereinsname.length() < 3)
			return new Obj().mit("result", 4);
		if (vereinVergeben(st, vereinsname))
			return new Obj().mit("result", 2);
		Manager m = st.manager;
		Verein v = st.eigenerVerein();
		m.deviceid = a.text("deviceid");
		m.username = username;
		m.language = a.text("language");
		m.agbGelesen = 0;
		m.tutorial = 0;
		// The tutorial trains the goalkeeper with a goalkeeper booster (TutorialScreen step 11).
		BoosterBereich.sammlung(st).dazu(5, 2);
		v.name = vereinsname;
		String kurz = vereinsname.replace(" ", "");
		v.namekurz = kurz.substring(0, Math.min(3, kurz.length())).toUpperCase();
		for (int i = 0; i < 8; i++)
			v.logo[i] = a.zahl("logo" + (i + 1));
		st.startEreignisse();
		st.geaendert(0);
		return loginDaten(a).mit("result", 0);
	}

	static boolean vereinVergeben(State st, String name) {
		for (Verein v : st.vereine.values())
			if (v != st.eigenerVerein() && v.name.equalsIgnoreCase(name))
				return true;
		return false;
	}

	/** Spieleinstieg3.checkNameReturn: error 1 too short, 2 taken (with a suggestion). */
	static Object checkName(Anfrage a) {
		String vn = a.text("Vereinsname").trim();
		String un = a.text("Username").trim();
		Manager m = a.state.manager;
		int ev = vn.length() < 3 ? 1 : vereinVergeben(a.state, vn) ? 2 : 0;
		int eu = un.length() < 3 ? 1 : (m.deviceid != null && un.equalsIgnoreCase(m.username)) ? 2 : 0;
		return new Obj().mit("Usernameok", eu == 0 ? 1 : 0).mit("Vereinsnameok", ev == 0 ? 1 : 0)
				.mit("error_u", eu).mit("error_v", ev).mit("vorschlag_u", un + " 2").mit("vorschlag_v", vn + " 2");
	}

	/** World.loginReturn / loginHgd; CUser.initWithDictionary reads "User" and "Session". */
	static Obj loginDaten(Anfrage a) {
		State st = a.state;
		Manager m = st.manager;
		m.sessionid = "s" + st.neueId();
		long vorher = m.login / 86400, heute = State.jetzt() / 86400;
		if (heute > vorher) {
			m.loginSerie = heute == vorher + 1 ? m.loginSerie % LOGIN_TAGE + 1 : 1;
			m.loginBelohnung = m.loginSerie;
			NachrichtenBereich.Box b = new NachrichtenBereich.Box(st.neueId(), State.jetzt(), State.jetzt() + 7 * 86400L);
			b.inhalt.add(new Obj().mit("rew", 1).mit("val", 10000 * m.loginSerie));
			st.boxen.add(b);
		}
		m.login = State.jetzt();
		if (a.hat("language"))
			m.language = a.text("language");
		Obj user = new Obj().mit("userid", m.userid).mit("parentid", 0).mit("username", m.username)
				.mit("vereinsname", st.eigenerVerein().name).mit("vorname", m.vorname).mit("nachname", m.nachname)
				.mit("werber", m.werber).mit("deviceid", m.deviceid).mit("serverid", 1).mit("password", m.password)
				.mit("email", m.email).mit("datumseit", m.seit).mit("datumlogin", m.login).mit("credits", m.credits)
				.mit("namegewechselt", m.namegewechselt).mit("vereinid", m.vereinid).mit("url", "liga" + State.LAND)
				.mit("http", a.server.url(GameServer.USER)).mit("einstellungen", m.einstellungen)
				.mit("passwordsize", m.password.length()).mit("language", m.language).mit("country", State.LAND)
				.mit("bonus_email", 0).mit("bonus_pw", 0).mit("gc", m.googleid.isEmpty() ? 0 : 1)
				.mit("agb_gelesen", m.agbGelesen);
		return new Obj().mit("result", 0).mit("werbermoeglich", 0).mit("werbung", 0).mit("rabatt", 0)
				.mit("User", user).mit("Session", new Obj().mit("sessionid", m.sessionid));
	}

	/** World.receiveStuff: everything about the user's club. */
	static Object loadStuff(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Obj o = new Obj();
		o.put("ids", new Obj().mit("vereinid", v.id).mit("ligaid", v.liga.id).mit("liganummer", v.liga.nummer));
		o.put("stadiondata", StadionBereich.stadionDaten(st));
		o.put("aufstellungen", AufstellungBereich.gespeicherteJson(v));
		o.put("laender", laender(st));
		o.put("Verein", v.alsJson());
		for (int i = 0; i < v.spieler.size(); i++)
			o.put("Spieler" + i, v.spieler.get(i).alsJson());
		o.put("umfeld", StadionBereich.umfeld(st));
		for (int i = 0; i < State.SYSTEME.size(); i++)
			o.put("spielsystem" + i, State.SYSTEME.get(i).alsJson());
		Obj pakete = new Obj();
		for (int i = 0; i < st.boosterpakete.size(); i++)
			pakete.put("pack" + i, st.boosterpakete.get(i));
		o.put("boosterpacks", pakete);
		o.put("userbooster", BoosterBereich.userbooster(st));
		o.put("servervars", new Obj().mit("aktspieltag", st.spieltag).mit("aktsaison", st.saison).mit("spieldauer", st.spieldauer)
				.mit("scoutingreload", 5).mit("change_spielername", KaderBereich.RENAME_PREIS).mit("mergebooster", BoosterBereich.MERGE_PREIS));
		o.put("facebook", new Obj());
		if (st.manager.loginBelohnung > 0) {
			o.put("loginreward", new Obj().mit("status", st.manager.loginBelohnung).mit("daysleft", LOGIN_TAGE - st.manager.loginBelohnung));
			st.manager.loginBelohnung = 0;
		}
		Spiel spiel = v.liga.spiel(st.spieltag, v);
		Obj spieltag = v.aufstellung.alsJson(1);
		spieltag.putAll(v.aufstellung.taktikJson());
		o.put("spieltag", spieltag.mit("heim", spiel != null && spiel.heim == v ? 1 : 0));
		return o;
	}

	/**
	 * World.checkMaintanceReturn: live status, what changed since the app's oldjson (dirty bits of
	 * State.geaendert, with their blocks) and the header of the current match (dirtyheader): the cup
	 * game's while it is live (livetype 2), else the current matchday's (livetype 1).
	 */
	static Object checkStatus(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		int live = LiveBereich.status(st);
		// without oldjson (the cup screen) the changes wait for the next check that carries it
		int dirty = a.text("oldjson").isEmpty() ? 0 : st.dirtyAbholen();
		Obj o = new Obj().mit("oldjson", st.version());
		Spiel spiel = LiveBereich.liveSpiel(st);
		o.put("status", new Obj().mit("livestatus", live).mit("livetype", spiel instanceof PokalBereich.PokalSpiel ? 2 : 1).mit("dirty", dirty)
				.mit("livehttp", live == 0 ? "" : a.server.url(GameServer.USER)));
		if ((dirty & State.DIRTY_SPIELTAG) != 0) {
			Obj neu = BoosterBereich.userbooster(st);
			o.put("dirtyspieltag", neu.mit("spieltag", st.spieltag).mit("Verein", v.alsJson()));
		}
		if ((dirty & State.DIRTY_CREDITS) != 0)
			o.put("dirtycredits", st.manager.credits);
		if ((dirty & State.DIRTY_KONTOSTAND) != 0)
			o.put("dirtykontostand", v.kontostand);
		if ((dirty & State.DIRTY_SAISON) != 0) {
			// World reads it like LoadStuff's ids, Verein and squad; then it asks CheckUser (sw) again
			Obj saison = new Obj().mit("spieltag", st.spieltag).mit("w", st.saison).mit("serverid", 1)
					.mit("url", "liga" + State.LAND).mit("http", a.server.url(GameServer.USER)).mit("ligaid", v.liga.id)
					.mit("liganummer", v.liga.nummer).mit("Verein", v.alsJson());
			o.put("dirtysaison", kader(v, saison));
		}
		if ((dirty & State.DIRTY_SPIELER) != 0)
			o.put("dirtyspieler", kader(v, new Obj()));
		// World.initStadion with verbose 0 updates the extensions in place (the open screen's keep theirs)
		if ((dirty & State.DIRTY_STADION) != 0) {
			o.put("dirtyausbau", StadionBereich.stadionDaten(st).mit("verbose", 0));
			o.put("dirtyumfeld", StadionBereich.umfeld(st));
		}
		if (spiel != null) {
			Obj kopf = new Obj().mit("heimspiel", spiel.heim == v ? 1 : 0).mit("heimname", spiel.heim.name)
					.mit("heimid", spiel.heim.id).mit("gastname", spiel.gast.name).mit("gastid", spiel.gast.id);
			logos(kopf, spiel);
			Verein gegner = spiel.heim == v ? spiel.gast : spiel.heim;
			int[] stand = LiveBereich.stand(st, spiel, live);
			o.put("dirtyheader", kopf.mit("gegnerstr", gegner.staerke()).mit("toreheim", stand[0])
					.mit("toregast", stand[1]).mit("spielbeendet", stand[2]));
		}
		return o;
	}

	/** h1..h8 the home club's crest, g1..g8 the guest's. */
	static void logos(Obj o, Spiel spiel) {
		for (int i = 0; i < 8; i++) {
			o.put("h" + (i + 1), spiel.heim.logo[i]);
			o.put("g" + (i + 1), spiel.gast.logo[i]);
		}
	}

	/** The club's squad (Spieler0..) with its lineup and tactics (aufstellung0, taktik0), added to o. */
	static Obj kader(Verein v, Obj o) {
		for (int i = 0; i < v.spieler.size(); i++)
			o.put("Spieler" + i, v.spieler.get(i).alsJson());
		return o.mit("aufstellung0", v.aufstellung.alsJson(1)).mit("taktik0", v.aufstellung.taktikJson());
	}

	/**
	 * ScreenSpieltag.receiveClubAktuelles: the season's matchdays of the user's club (spieltag1..)
	 * with the cup games before theirs (spieltagNp), and its news (se0..); dirty 1 unless the app's oldca2 is the current version.
	 */
	static Object clubAktuelles(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Obj o = new Obj().mit("credits", st.manager.credits);
		if (a.text("oldca2").equals(st.version()))
			return o.mit("dirty", 0);
		o.mit("dirty", 1).mit("oldca2", st.version());
		for (int tag = 1; tag <= State.SPIELTAGE; tag++) {
			Spiel s = v.liga.spiel(tag, v);
			if (s != null)
				o.put("spieltag" + tag, spieltag(st, s));
		}
		PokalBereich.spieltage(st, o);
		List<Ereignis> ereignisse = st.ereignisse;
		for (int i = 0; i < ereignisse.size(); i++)
			o.put("se" + i, ereignisse.get(i).alsJson());
		return o;
	}

	/** One SpieltagData: played ones show the score, coming ones the date and "manage". */
	static Obj spieltag(State st, Spiel s) {
		boolean gespielt = s.gespielt();
		Obj o = new Obj().mit("v0", s.heim.name).mit("v1", s.gast.name).mit("t0", Math.max(0, s.toreHeim))
				.mit("t1", Math.max(0, s.toreGast));
		logos(o, s);
		return o.mit("spieltag", s.spieltag).mit("spielid", s.id).mit("h9", s.heim.id).mit("g9", s.gast.id)
				.mit("spielbericht", gespielt ? 1 : 0).mit("managen", gespielt ? 0 : 1)
				.mit("trainieren", s.spieltag == st.spieltag ? 1 : 0)
				.mit("labelAnzeige", gespielt ? "mfc.spieltag.beendet" : "")
				.mit("labelT0", gespielt ? String.valueOf(s.toreHeim) : "-")
				.mit("labelT1", gespielt ? String.valueOf(s.toreGast) : "-").mit("datum", st.anpfiff(s.spieltag))
				.mit("isdatum", gespielt ? 0 : 1).mit("isbeendet", gespielt ? 1 : 0).mit("islive", 0)
				.mit("str0", s.heim.staerke()).mit("str1", s.gast.staerke()).mit("pokal", 0);
	}
}
