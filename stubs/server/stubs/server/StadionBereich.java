// Stand-in for the game's servers: the stadium's places, the club's buildings and their staff.
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Json.Obj;
import stubs.server.State.Gebaeude;
import stubs.server.State.Stadion;
import stubs.server.State.Verein;

/**
 * ClubStadion0: AusbauenStadion (anzahl places of was 1 standing, 2 seats, 3 boxes; fewer places
 * when negative) and AusbauenAbbrechen, priced as StadionKapazitaet.getBauKosten and
 * getBauDauer (hours), instantly (…Sofort) for credits as getBauKostenPremium; the reply is the
 * stadium (World.initStadion) with kontostand and credits. ClubStadionGebaeude:
 * AusbauenGebaeude(Sofort) / AusbauenGebaeudeAbbrechen for the next level (val costs), and its
 * staff: GetPersonalScouting (KANDIDATEN candidates P0.., preis for a reload), EinstellenPersonal (a slot
 * opens at levels 1, 3 and 5, as drawSlot), EntlassenPersonal (for the severance StadionPopup
 * shows: seven salaries). The app has ten staff portraits (personal_kopf_01..10). Too little
 * money: ZU_WENIG_GELD.
 */
public class StadionBereich {
	private StadionBereich() {
	}

	/** The candidates offered at a time: PersonalWahl's reload moves four new ones into its list (animate). */
	static final int KANDIDATEN = 4;

	private static final String[] VORNAMEN = { "Anna", "Uwe", "Karl", "Eva", "Olaf", "Ines" };
	private static final String[] NACHNAMEN = { "Brandt", "Seidel", "Hahn", "Vogt", "Kuhn", "Busch" };

	public static void anmelden(GameServer s) {
		s.pfad("AusbauenStadion", a -> ausbauen(a, false));
		s.pfad("AusbauenStadionSofort", a -> ausbauen(a, true));
		s.pfad("AusbauenAbbrechen", StadionBereich::abbrechen);
		s.pfad("AusbauenAusstattung", a -> ausstattungAusbauen(a, false));
		s.pfad("AusbauenAusstattungSofort", a -> ausstattungAusbauen(a, true));
		s.pfad("AusbauenGebaeude", a -> gebaeudeAusbauen(a, false));
		s.pfad("AusbauenGebaeudeSofort", a -> gebaeudeAusbauen(a, true));
		s.pfad("AusbauenGebaeudeAbbrechen", StadionBereich::gebaeudeAbbrechen);
		s.pfad("GetPersonalScouting", StadionBereich::personalSuchen);
		s.pfad("EinstellenPersonal", StadionBereich::einstellen);
		s.pfad("EntlassenPersonal", StadionBereich::entlassen);
		s.fortschreiben(StadionBereich::fertigstellen);
	}

	private static final String[] AUSSTATTUNG = { "Anzeigetafel", "Flutlicht", "Rasenheizung", "Dach", "Videowand" };

	/** The extensions per stadium level (a1, a2 of level1..5; bauzeit in hours): status 0 none, 2 building, 1 built; a2 needs a1 (v_1). */
	private static final Map<State, List<Obj>> ausstattungen = new java.util.WeakHashMap<>();

	static List<Obj> ausstattungen(State st) {
		return ausstattungen.computeIfAbsent(st, x -> {
			List<Obj> l = new ArrayList<>();
			for (int lev = 1; lev <= 5; lev++)
				for (int k = 1; k <= 2; k++)
					l.add(new Obj().mit("ausstattungid", lev * 10 + k).mit("name", AUSSTATTUNG[lev - 1] + " " + k)
							.mit("type", k).mit("bauzeit", k).mit("baukosten", 50000 * lev * k).mit("bonus", k)
							.mit("bonuswert", 2 * k).mit("v_1", k == 2 ? lev * 10 + 1 : 0).mit("v_2", 0).mit("status", 0).mit("start", 0)
							.mit("ende", 0).mit("screenpos", k).mit("sofort", 5 * k).mit("hidden", 0).mit("lev", lev)
							.mit("max", 5).mit("ausbauid", 0).mit("bonusgesamt", 0));
			return l;
		});
	}

	/** stadion with level1..level5 (World.initStadion), the extensions whose time is up built. */
	public static Obj stadionDaten(State st) {
		Obj o = new Obj().mit("time", State.jetzt()).mit("stadion", st.stadion.alsJson());
		for (Obj e : ausstattungen(st)) {
			fertig(e);
			String level = "level" + e.get("lev");
			Obj l = (Obj) o.computeIfAbsent(level, x -> new Obj());
			l.put("a" + (l.size() + 1), e);
		}
		return o;
	}

	/** An extension whose time is up is built: true then. */
	private static boolean fertig(Obj e) {
		if (((Number) e.get("status")).intValue() == 2 && ((Number) e.get("ende")).longValue() <= State.jetzt()) {
			e.put("status", 1);
			return true;
		}
		return false;
	}

	/** The buildings G1..G5 (CVerein.initGebauede), the ones whose time is up built. */
	static Obj umfeld(State st) {
		Obj o = new Obj();
		for (int i = 0; i < st.gebaeude.size(); i++)
			o.put("G" + (i + 1), st.gebaeude.get(i).alsJson());
		return o;
	}

	/** Places, an extension or a building under way whose time is up: CheckStatus reports them built (DIRTY_STADION). */
	static void fertigstellen(State st) {
		boolean fertig = st.stadion.fortschreiben();
		for (Obj e : ausstattungen(st))
			fertig |= fertig(e);
		for (Gebaeude g : st.gebaeude)
			fertig |= g.fortschreiben();
		if (fertig)
			st.geaendert(State.DIRTY_STADION);
	}

	/** AusbauenAusstattung(Sofort): one extension, for its cost (and credits when instant). */
	static Object ausstattungAusbauen(Anfrage a, boolean sofort) {
		State st = a.state;
		Obj e = null;
		for (Obj x : ausstattungen(st))
			if (((Number) x.get("ausstattungid")).intValue() == a.zahl("ausstattungid"))
				e = x;
		if (e == null || ((Number) e.get("status")).intValue() != 0)
			return fehler("NOT_ALLOWED");
		Verein v = st.eigenerVerein();
		long k = ((Number) e.get("baukosten")).longValue();
		int premium = ((Number) e.get("sofort")).intValue();
		if (v.kontostand < k)
			return fehler("ZU_WENIG_GELD");
		if (sofort && st.manager.credits < premium)
			return fehler("mfc.nichtgenugpremium");
		FinanzenBereich.bauen(st, k);
		long t = State.jetzt();
		e.mit("status", sofort ? 1 : 2).mit("start", t).mit("ende", sofort ? t : t + 3600L * ((Number) e.get("bauzeit")).intValue());
		if (sofort)
			st.manager.credits -= premium;
		st.geaendert(State.DIRTY_KONTOSTAND | State.DIRTY_CREDITS);
		return mitKonto(st, stadionDaten(st));
	}

	static long kosten(int anzahl, int was) {
		long k = (long) Math.abs(anzahl) * (was == 1 ? 250 : was == 2 ? 750 : 2500);
		return anzahl < 0 ? k / 4 : k;
	}

	static int stunden(int anzahl, int was) {
		if (anzahl < 0)
			return 1;
		double d = Math.pow(anzahl, was == 1 ? 0.3 : was == 2 ? 0.4 : 0.5) / 10;
		return (int) Math.max(1, Math.min(10, Math.round(d * Math.ceil(anzahl / 2500.0))));
	}

	static Obj mitKonto(State st, Obj o) {
		return o.mit("kontostand", st.eigenerVerein().kontostand).mit("credits", st.manager.credits);
	}

	static Object ausbauen(Anfrage a, boolean sofort) {
		State st = a.state;
		Stadion s = st.stadion;
		Verein v = st.eigenerVerein();
		s.fortschreiben();
		int anzahl = a.zahl("anzahl"), was = a.zahl("was");
		if (s.ausbau == 1 || was < 1 || was > 3 || anzahl == 0)
			return fehler("NOT_ALLOWED");
		if (anzahl > s.kapazitaet - s.stehplaetze - s.sitzplaetze - s.logen)
			return fehler("NOT_ALLOWED");
		long k = kosten(anzahl, was);
		int h = stunden(anzahl, was);
		int premium = (int) (Math.round(0.05 * Math.pow(h, 1.3) * 100) / 100.0 * 10000);
		if (v.kontostand < k)
			return fehler("ZU_WENIG_GELD");
		if (sofort && st.manager.credits < premium)
			return fehler("mfc.nichtgenugpremium");
		FinanzenBereich.bauen(st, k);
		if (was == 1)
			s.aStehplaetze = anzahl;
		else if (was == 2)
			s.aSitzplaetze = anzahl;
		else
			s.aLogen = anzahl;
		s.ausbau = 1;
		s.start = State.jetzt();
		s.ende = sofort ? s.start : s.start + h * 3600L;
		if (sofort)
			st.manager.credits -= premium;
		st.geaendert(State.DIRTY_KONTOSTAND | State.DIRTY_CREDITS);
		return mitKonto(st, stadionDaten(st));
	}

	/** Stops the running construction (was 1 places, 2 an extension); 90 percent of its cost comes back. */
	static Object abbrechen(Anfrage a) {
		State st = a.state;
		Stadion s = st.stadion;
		s.fortschreiben();
		if (a.zahl("was") == 2) {
			stadionDaten(st);
			for (Obj e : ausstattungen(st))
				if (((Number) e.get("status")).intValue() == 2) {
					FinanzenBereich.bauen(st, -(long) (0.9 * ((Number) e.get("baukosten")).longValue()));
					e.mit("status", 0).mit("start", 0).mit("ende", 0);
					st.geaendert(State.DIRTY_KONTOSTAND);
					return mitKonto(st, stadionDaten(st));
				}
			return fehler("NOT_ALLOWED");
		}
		if (s.ausbau != 1)
			return fehler("NOT_ALLOWED");
		int was = s.aLogen != 0 ? 3 : s.aSitzplaetze != 0 ? 2 : 1;
		int anzahl = s.aLogen != 0 ? s.aLogen : s.aSitzplaetze != 0 ? s.aSitzplaetze : s.aStehplaetze;
		FinanzenBereich.bauen(st, -(long) (0.9 * kosten(anzahl, was)));
		s.aStehplaetze = s.aSitzplaetze = s.aLogen = s.ausbau = 0;
		s.start = s.ende = 0;
		st.geaendert(State.DIRTY_KONTOSTAND);
		return mitKonto(st, stadionDaten(st));
	}

	static Gebaeude gebaeude(State st, int id) {
		for (Gebaeude g : st.gebaeude)
			if (g.id == id)
				return g;
		return null;
	}

	static Object gebaeudeAusbauen(Anfrage a, boolean sofort) {
		State st = a.state;
		Gebaeude g = gebaeude(st, a.zahl("was"));
		if (g == null)
			return fehler("NOT_ALLOWED");
		g.alsJson();
		if (g.status == 2 || g.stufe >= 5)
			return fehler("NOT_ALLOWED");
		int n = g.stufe + 1;
		long k = 100000L * n * n;
		Verein v = st.eigenerVerein();
		if (v.kontostand < k)
			return fehler("ZU_WENIG_GELD");
		if (sofort && st.manager.credits < 10 * n)
			return fehler("mfc.nichtgenugpremium");
		FinanzenBereich.bauen(st, k);
		g.start = State.jetzt();
		if (sofort) {
			st.manager.credits -= 10 * n;
			g.stufe = n;
			g.ende = g.start;
		} else {
			g.status = 2;
			g.ende = g.start + 3600L * 6 * n;
		}
		st.geaendert(State.DIRTY_KONTOSTAND | State.DIRTY_CREDITS);
		Obj o = mitKonto(st, new Obj()).mit("status", g.status).mit("start", g.start).mit("ende", g.ende)
				.mit("stufe", g.stufe).mit("art", sofort ? 1 : 0);
		if (sofort) // art 1: ClubStadionGebaeude reloads the buildings from param
			o.put("param", umfeld(st));
		return o;
	}

	static Object gebaeudeAbbrechen(Anfrage a) {
		State st = a.state;
		Gebaeude g = gebaeude(st, a.zahl("was"));
		if (g == null)
			return fehler("NOT_ALLOWED");
		g.alsJson();
		if (g.status != 2)
			return fehler("NOT_ALLOWED");
		int n = g.stufe + 1;
		FinanzenBereich.bauen(st, -(long) (0.9 * 100000L * n * n));
		g.status = 0;
		g.start = g.ende = 0;
		st.geaendert(State.DIRTY_KONTOSTAND);
		return mitKonto(st, new Obj());
	}

	/**
	 * The candidates offered per building: the current KANDIDATEN first, then the ones a reload
	 * replaced, which PersonalWahl still shows (and hires) until it is opened again; a hire leaves
	 * only the current ones.
	 */
	private static final Map<State, Map<Integer, List<Obj>>> kandidaten = new java.util.WeakHashMap<>();

	static List<Obj> kandidaten(State st, int gid) {
		return kandidaten.computeIfAbsent(st, x -> new HashMap<>()).computeIfAbsent(gid, x -> new ArrayList<>());
	}

	static Object personalSuchen(Anfrage a) {
		State st = a.state;
		int gid = a.zahl("gebaeudeid");
		if (gebaeude(st, gid) == null)
			return fehler("NOT_ALLOWED");
		List<Obj> liste = kandidaten(st, gid);
		if (a.zahl("reload") == 1) {
			if (st.manager.credits < 5)
				return fehler("mfc.nichtgenugpremium");
			st.manager.credits -= 5;
			st.geaendert(State.DIRTY_CREDITS);
			for (int i = 0; i < KANDIDATEN; i++)
				liste.add(i, kandidat(st, gid));
		}
		while (liste.size() < KANDIDATEN)
			liste.add(kandidat(st, gid));
		Obj o = new Obj().mit("preis", 5).mit("credits", st.manager.credits);
		for (int i = 0; i < KANDIDATEN; i++)
			o.put("P" + i, liste.get(i));
		return o;
	}

	static Obj kandidat(State st, int gid) {
		int n = st.neueId(), stufe = 1 + n % 3;
		return new Obj().mit("lfdnr", n).mit("beruf", gid).mit("bonus", 2 * stufe).mit("stufe", stufe)
				.mit("gehalt", 5000 * stufe).mit("portrait", 1 + n % 10).mit("name", NACHNAMEN[n % NACHNAMEN.length])
				.mit("vorname", VORNAMEN[n % VORNAMEN.length]);
	}

	static Object einstellen(Anfrage a) {
		State st = a.state;
		Gebaeude g = gebaeude(st, a.zahl("gebaeudeid"));
		if (g == null)
			return fehler("NOT_ALLOWED");
		List<Obj> liste = kandidaten(st, g.id);
		Obj p = null;
		for (Obj k : liste)
			if (((Number) k.get("lfdnr")).intValue() == a.zahl("lfdnr"))
				p = k;
		if (p == null || g.personal.size() >= (g.stufe + 1) / 2)
			return fehler("NOT_ALLOWED");
		int bleiben = liste.indexOf(p) < KANDIDATEN ? KANDIDATEN - 1 : KANDIDATEN;
		liste.remove(p);
		liste.subList(Math.min(bleiben, liste.size()), liste.size()).clear();
		g.personal.add(p);
		return mitKonto(st, new Obj().mit("P0", p).mit("art", 0));
	}

	static Object entlassen(Anfrage a) {
		State st = a.state;
		Gebaeude g = gebaeude(st, a.zahl("gebaeudeid"));
		Obj p = null;
		if (g != null)
			for (Obj k : g.personal)
				if (((Number) k.get("lfdnr")).intValue() == a.zahl("lfdnr"))
					p = k;
		if (p == null)
			return fehler("NOT_ALLOWED");
		long abfindung = 7L * ((Number) p.get("gehalt")).intValue();
		if (st.eigenerVerein().kontostand < abfindung)
			return fehler("ZU_WENIG_GELD");
		FinanzenBereich.ausgeben(st, abfindung);
		g.personal.remove(p);
		st.geaendert(State.DIRTY_KONTOSTAND);
		return mitKonto(st, new Obj().mit("G", g.alsJson()).mit("art", 0));
	}
}
