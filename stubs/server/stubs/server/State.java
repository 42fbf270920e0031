// Stand-in for the game's servers: the small state it keeps (country, leagues, clubs, squads, the user's club and its news).
package stubs.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Built the same way at every start: one country (LAND) with LIGEN leagues of VEREINE_JE_LIGA
 * clubs ("FC Nord 2"), each club with a squad of 18 generated players and a 4-4-2 lineup, a
 * double round-robin season whose matchdays before `spieltag` are played, and the user (manager):
 * club 1 of the lowest league. Handlers change it; geaendert() records a change so that the app's
 * polls (CheckStatus oldjson, GetClubAktuelles2 oldca2) see it and fetch it again. Its clock
 * (jetzt) is the real time until spaeter() moves it on; the areas bring what the time brings
 * (matchdays, the season's end, cup rounds, auctions, buildings) at the next request.
 */
public class State {
	public static final String LAND = "DE";
	public static final int LIGEN = 2;
	public static final int VEREINE_JE_LIGA = 10;
	public static final int SPIELTAGE = 2 * (VEREINE_JE_LIGA - 1);

	/** The dirty bits of CheckStatus (Globals.DIRTY_*) that the replies fill in. */
	public static final int DIRTY_SPIELTAG = 1;
	public static final int DIRTY_CREDITS = 16;
	public static final int DIRTY_SPIELER = 32;
	public static final int DIRTY_KONTOSTAND = 64;
	public static final int DIRTY_SAISON = 128;
	public static final int DIRTY_STADION = 1024;

	private static final String[] ART = { "FC", "SV", "TSV", "VfB", "SC", "SpVgg", "FSV", "VfL", "TuS", "SG" };
	private static final String[] ORT = { "Nord", "Süd", "West", "Ost", "Mitte", "Hafen", "Berg", "Tal", "Feld", "Wald" };
	private static final String[] VORNAMEN = { "Max", "Paul", "Jan", "Tim", "Leon", "Lukas", "Felix", "Jonas", "Ben",
			"Finn", "Tom", "Nico", "Erik", "Moritz", "Simon", "David", "Lars", "Ole", "Timo", "Kai" };
	private static final String[] NACHNAMEN = { "Becker", "Schulz", "Wagner", "Koch", "Richter", "Klein", "Wolf",
			"Neumann", "Braun", "Zimmer", "Krüger", "Hofmann", "Lange", "Schmitt", "Werner", "Krause", "Meier",
			"Lehmann", "Köhler", "Fuchs", "Vogel", "Jung", "Keller", "Roth", "Frank", "Berger", "Winter", "Sommer",
			"Kraus", "Peters" };

	/** The formations the app can choose (LoadStuff spielsystem0..6: ScreenAufstellung.systemvor/back step through 7); index 0 is every club's. */
	public static final List<Spielsystem> SYSTEME = List.of(
			new Spielsystem("4-4-2", 82, 95, 96, 98, 99, 125, 126, 128, 129, 156, 158),
			new Spielsystem("4-3-3", 82, 95, 96, 98, 99, 126, 127, 128, 155, 157, 159),
			new Spielsystem("3-5-2", 82, 96, 97, 98, 125, 126, 127, 128, 129, 156, 158),
			new Spielsystem("4-5-1", 82, 95, 96, 98, 99, 125, 126, 127, 128, 129, 157),
			new Spielsystem("5-3-2", 82, 95, 96, 97, 98, 99, 126, 127, 128, 156, 158),
			new Spielsystem("3-4-3", 82, 96, 97, 98, 125, 126, 128, 129, 155, 157, 159),
			new Spielsystem("4-2-3-1", 82, 95, 96, 98, 99, 126, 128, 140, 142, 144, 157));

	/** How far the stand-in's clock (jetzt()) runs ahead of the real one: spaeter() moves it on; each new State starts at the real time. */
	private static volatile long versatz;
	{
		versatz = 0;
	}

	public int saison = 1;
	/** The current matchday: the ones before it are played. */
	public int spieltag = 5;
	/** Kick-off of the current matchday in seconds, set by hand to play it live (LiveBereich); 0: the schedule's (anpfiff), no live match. */
	public long anstoss;
	/** The schedule (anpfiff): matchday basisTag kicks off at 20:00 on basisDatum, the others a day apart each. */
	private LocalDate basisDatum;
	private int basisTag;
	/** Days by which the matchdays before basisTag lie earlier still, so that they lie before the stand-in's start. */
	private int vorher;
	/** Real minutes a live match lasts (LoadStuff spieldauer). */
	public int spieldauer = 1;
	public final List<Liga> ligen = new ArrayList<>();
	public final Map<Integer, Verein> vereine = new LinkedHashMap<>();
	public final Manager manager = new Manager();
	/** The club's news on the main screen (newest first). */
	public final List<Ereignis> ereignisse = new ArrayList<>();
	/** The user's message threads and reward boxes (NachrichtenBereich), oldest first. */
	public final List<NachrichtenBereich.Thread> threads = new ArrayList<>();
	public final List<NachrichtenBereich.Box> boxen = new ArrayList<>();
	/** The user's reports (Melden): reported userid and reason. */
	public final List<int[]> meldungen = new ArrayList<>();
	/** The clubs (ids) the user keeps as friends or ignores (ClubBereich). */
	public final List<Integer> freunde = new ArrayList<>();
	public final List<Integer> ignoriert = new ArrayList<>();
	/** The club's transfers, oldest first (TransferHistorie; areas that buy, sell, fire or scout add to it). */
	public final List<Transfer> transfers = new ArrayList<>();
	public final Stadion stadion = new Stadion();
	/** Five buildings: ids as World/CVerein.getGebaeude numbers them (5 Medizin, 4 Fanshop, 3 Geschäftsstelle, 6 Jugend, 1 Training). */
	public final List<Gebaeude> gebaeude = List.of(new Gebaeude(5), new Gebaeude(4), new Gebaeude(3), new Gebaeude(6), new Gebaeude(1));
	/**
	 * The app offers a returning device (CheckUser result 1: login, main screen) and a new one
	 * (result 0: the new-club entry Spieleinstieg, then NewUser). True: the first device that asks
	 * takes over the prepared club; false: an unknown device goes through the entry.
	 */
	public boolean vereinFuerNeuesGeraet = true;
	/** The account's clubs (ids), the user's own first; each has its own userid (Verein.userid). */
	public final List<Integer> kontoVereine = new ArrayList<>();
	/** The booster packs on sale (BoosterData; farbe picks the pack's picture, waehrung 1 credits). */
	public final List<Json.Obj> boosterpakete = List.of(
			new Json.Obj().mit("name", "Bronze").mit("text", "3 Booster").mit("itemid", 1).mit("farbe", 2)
					.mit("preispremium", 10).mit("preisgeld", 0).mit("waehrung", 1),
			new Json.Obj().mit("name", "Silber").mit("text", "5 Booster").mit("itemid", 2).mit("farbe", 3)
					.mit("preispremium", 25).mit("preisgeld", 0).mit("waehrung", 1),
			new Json.Obj().mit("name", "Gold").mit("text", "8 Booster").mit("itemid", 3).mit("farbe", 4)
					.mit("preispremium", 50).mit("preisgeld", 0).mit("waehrung", 1));
	public boolean pokalAktiv = true;
	public boolean arenaAktiv = true;
	/** A new season has begun since the user last saw the old one's outcome (CheckUser sw; cleared by GetSaisonWechsel). */
	public boolean saisonwechsel;
	/** Friendly matches accepted from a push notification's action (AnnehmenWidget): spiel ids. */
	public final List<Integer> fsAngenommen = new ArrayList<>();

	private int version = 1;
	private int dirty;
	private int naechsteId = 1;

	public State() {
		// the current matchday kicks off at the first 20:00 that is at least an hour away
		ZonedDateTime start = Instant.ofEpochSecond(jetzt() + 3600).atZone(ZoneId.systemDefault());
		basisDatum = start.getHour() < 20 ? start.toLocalDate() : start.toLocalDate().plusDays(1);
		basisTag = spieltag;
		// started between 19:00 and 20:00, the matchday before the current one would be today 20:00, yet it is played
		vorher = anpfiff(basisTag - 1) > jetzt() ? 1 : 0;
		Random r = new Random(4711);
		int vi = 0;
		for (int n = 1; n <= LIGEN; n++) {
			Liga liga = new Liga(100 + n, n);
			ligen.add(liga);
			for (int i = 0; i < VEREINE_JE_LIGA; i++, vi++) {
				Verein v = new Verein(1000 + vi, liga, ART[i] + " " + ORT[i] + " " + n, ORT[i].substring(0, 3).toUpperCase() + n);
				v.logo = new int[] { 1 + r.nextInt(5), 1 + r.nextInt(14), 1 + r.nextInt(10), 1 + r.nextInt(2), 1 + r.nextInt(20), 1 + r.nextInt(2), 0, -1 };
				v.kontostand = 1500000 + 100000L * r.nextInt(20) + (LIGEN - n) * 2000000L;
				kaderErzeugen(v, 62 - 10 * (n - 1), r);
				liga.vereine.add(v);
				vereine.put(v.id, v);
			}
			liga.spielplan(saison, spieltag, r);
		}
		Verein eigener = ligen.get(LIGEN - 1).vereine.get(0);
		eigener.userid = manager.userid;
		manager.vereinid = eigener.id;
		kontoVereine.add(eigener.id);
		startEreignisse();
		NachrichtenBereich.startPost(this);
	}

	/**
	 * The shirt numbers by slot, as the tutorial takes them (CVerein.fake, fakeTorwarte, ScreenAufstellung's
	 * steps 36-38): keepers 1 in goal and 14 first on the bench, 13 a forward of the lineup whom the reserve
	 * forward 12, outside the lineup, stands in for until the tutorial brings 13 back.
	 */
	private static final int[] NUMMERN = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 14, 11, 15, 16, 17, 12, 18 };

	/** The squad: 11 players for the slots of formation 0, then 7 reserves; lineup 0..10, bench 11..15. */
	private void kaderErzeugen(Verein v, int niveau, Random r) {
		Spielsystem sys = SYSTEME.get(0);
		int[] positionen = new int[18];
		for (int i = 0; i < 11; i++)
			positionen[i] = sys.position(i);
		int[] reserve = { 1, 2, 3, 4, 5, 6, 7 };
		System.arraycopy(reserve, 0, positionen, 11, 7);
		for (int i = 0; i < 18; i++) {
			Spieler s = new Spieler(v.id * 100 + i, v, positionen[i]);
			s.vorname = VORNAMEN[r.nextInt(VORNAMEN.length)];
			s.name = NACHNAMEN[r.nextInt(NACHNAMEN.length)];
			s.nummer = NUMMERN[i];
			s.alter = 18 + r.nextInt(16);
			s.talent = 1 + r.nextInt(6);
			s.portrait = 1 + r.nextInt(240);
			s.geburtsspieltag = 1 + r.nextInt(SPIELTAGE);
			int stufe = niveau - (i >= 11 ? 6 : 0);
			for (int k = 0; k < 7; k++)
				s.skill[k] = stufe - 12 + r.nextInt(16);
			s.skill[Spieler.TORWART] = s.hauptposition == 1 ? stufe - 4 + r.nextInt(8) : 5 + r.nextInt(10);
			for (int k : Spieler.HAUPTSKILLS[s.hauptposition])
				s.skill[k] += 12;
			s.fitness = 70 + r.nextInt(30);
			s.spielpraxis = i < 11 ? 60 + r.nextInt(30) : 20 + r.nextInt(30);
			s.xp = 20 + r.nextInt(300);
			s.gehalt = 1000 * (stufe / 2 + r.nextInt(10));
			s.toresaison = i < 11 && s.hauptposition >= 6 ? r.nextInt(4) : 0;
			s.toregesamt = s.toresaison + r.nextInt(20);
			s.einsaetzesaison = i < 11 ? spieltag - 1 : r.nextInt(spieltag);
			s.einsaetzegesamt = s.einsaetzesaison + r.nextInt(60);
			v.spieler.add(s);
		}
		for (int i = 0; i < 11; i++)
			v.aufstellung.feld[i] = v.spieler.get(i).id;
		for (int i = 0; i < 5; i++)
			v.aufstellung.bank[i] = v.spieler.get(11 + i).id;
	}

	/** The news a new manager finds: welcome, daily training, new talents, no sponsor yet, the assistant's word on the office (34). */
	public void startEreignisse() {
		ereignisse.clear();
		Verein v = eigenerVerein();
		long t = jetzt();
		ereignisse.add(new Ereignis(neueId(), v.id, 8, t - 600).name(manager.username));
		ereignisse.add(new Ereignis(neueId(), v.id, 23, t - 1200));
		ereignisse.add(new Ereignis(neueId(), v.id, 18, t - 1800));
		ereignisse.add(new Ereignis(neueId(), v.id, 27, t - 2400));
		ereignisse.add(new Ereignis(neueId(), v.id, 34, t - 3000));
	}

	public Verein eigenerVerein() {
		return vereine.get(manager.vereinid);
	}

	public Verein verein(int id) {
		return vereine.get(id);
	}

	public int neueId() {
		return naechsteId++;
	}

	/** Records a change; dirtyBits (DIRTY_*) say what CheckStatus reports as changed. */
	public void geaendert(int dirtyBits) {
		version++;
		dirty |= dirtyBits;
	}

	/** The state's version as the app keeps it (oldjson, oldca2). */
	public String version() {
		return "v" + version;
	}

	/** The dirty bits since the last call, cleared. */
	public int dirtyAbholen() {
		int d = dirty;
		dirty = 0;
		return d;
	}

	/** The stand-in's clock in seconds: the real time and what spaeter() added. */
	public static long jetzt() {
		return System.currentTimeMillis() / 1000 + versatz;
	}

	/**
	 * Moves the stand-in's clock (jetzt(), and with it the matchday times of anpfiff) on by the given
	 * seconds. What the time brings comes with the next request (GameServer.fortschreiben).
	 */
	public void spaeter(long sekunden) {
		synchronized (this) {
			versatz += sekunden;
		}
	}

	/** Kick-off of a matchday of this season in seconds: 20:00, a day apart each (the live one's at anstoss). */
	public long anpfiff(int tag) {
		if (tag == spieltag && anstoss > 0)
			return anstoss;
		return basisDatum.plusDays(tag - basisTag - (tag < basisTag ? vorher : 0)).atTime(20, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/**
	 * The next season, once the last matchday is played: saison on, matchday 1, new fixtures (none
	 * played) from the day after the last matchday, the players' goals and games of the season at 0.
	 * Clubs move as the season's outcome rates their places (LigaBereich.platzStatus): the champion
	 * and the second of a lower league up a level, the relegated down to the league below.
	 */
	public void neueSaison() {
		Map<Verein, Liga> wechsel = new LinkedHashMap<>();
		for (Liga l : ligen) {
			List<Verein> t = l.tabelle();
			for (int platz = 1; platz <= t.size(); platz++) {
				int status = LigaBereich.platzStatus(this, l, platz);
				Liga ziel = LigaBereich.ligaNummer(this, status == 4 ? 2 * l.nummer : status <= 2 ? l.nummer / 2 : 0);
				if (ziel != null)
					wechsel.put(t.get(platz - 1), ziel);
			}
		}
		wechsel.forEach((v, ziel) -> {
			v.liga.vereine.remove(v);
			ziel.vereine.add(v);
			v.liga = ziel;
		});
		basisDatum = basisDatum.plusDays(SPIELTAGE + 1 - basisTag);
		basisTag = 1;
		vorher = 0;
		saison++;
		spieltag = 1;
		anstoss = 0;
		for (Liga l : ligen) {
			l.spiele.clear();
			l.spielplan(saison, spieltag, null);
			for (Verein v : l.vereine)
				for (Spieler s : v.spieler)
					s.toresaison = s.einsaetzesaison = 0;
		}
	}

	public static class Manager {
		public int userid = 1;
		public String username = "Manager";
		public String vorname = "";
		public String nachname = "";
		public String email = "";
		public String password = "";
		public String werber = "";
		/** The device that owns the club; null until one asks. */
		public String deviceid;
		public String sessionid = "";
		public String language = "de";
		public String googleid = "";
		public int credits = 50;
		public int einstellungen = 31;
		public int agbGelesen = 1;
		/** The tutorial's step as SetTutorialStatus reports it; negative once ended (the prepared manager's is). */
		public int tutorial = -1;
		public int namegewechselt;
		public int vereinid;
		public long seit = jetzt() - 30 * 86400L;
		public long login = jetzt();
		/** Days logged in one after the other (1..6, StartBereich's login reward) and the reward LoadStuff has still to show (0 none). */
		public int loginSerie, loginBelohnung;
	}

	public static class Liga {
		public final int id;
		public final int nummer;
		public final List<Verein> vereine = new ArrayList<>();
		public final List<Spiel> spiele = new ArrayList<>();

		Liga(int id, int nummer) {
			this.id = id;
			this.nummer = nummer;
		}

		/** Double round robin (circle method), match ids by season; matchdays before gespieltBis get results from the clubs' strength. */
		void spielplan(int saison, int gespieltBis, Random r) {
			int n = vereine.size();
			for (int runde = 0; runde < 2 * (n - 1); runde++) {
				int rr = runde % (n - 1);
				for (int i = 0; i < n / 2; i++) {
					int a = i == 0 ? n - 1 : (rr + i) % (n - 1);
					int b = (rr + n - 1 - i) % (n - 1);
					// home and away alternate from round to round; the second half swaps them
					if ((i == 0 ? rr % 2 == 1 : i % 2 == 1) ^ runde >= n - 1) {
						int x = a;
						a = b;
						b = x;
					}
					Spiel s = new Spiel((saison - 1) * 1000000 + id * 1000 + runde * 10 + i, this, runde + 1, vereine.get(a), vereine.get(b));
					spiele.add(s);
				}
			}
			for (Spiel s : spiele) {
				if (s.spieltag < gespieltBis) {
					int diff = (s.heim.staerke() - s.gast.staerke()) / 4;
					s.toreHeim = Math.max(0, r.nextInt(3) + (diff > 0 ? 1 : 0));
					s.toreGast = Math.max(0, r.nextInt(3) + (diff < 0 ? 1 : 0));
				}
			}
		}

		/** The clubs by points, goal difference, goals. */
		public List<Verein> tabelle() {
			List<Verein> t = new ArrayList<>(vereine);
			t.sort(Comparator.comparingInt((Verein v) -> -v.punkte()).thenComparingInt(v -> -v.tordifferenz())
					.thenComparingInt(v -> -v.tore()).thenComparingInt(v -> v.id));
			return t;
		}

		public Spiel spiel(int tag, Verein v) {
			for (Spiel s : spiele)
				if (s.spieltag == tag && (s.heim == v || s.gast == v))
					return s;
			return null;
		}
	}

	public static class Spiel {
		public final int id;
		public final Liga liga;
		public final int spieltag;
		public final Verein heim;
		public final Verein gast;
		/** -1 while not played. */
		public int toreHeim = -1;
		public int toreGast = -1;
		/** Substitutions made in the running match, by side (0 home, 1 guest). */
		public final int[] wechsel = new int[2];
		/** The same in order: minute, side, the player off, the player on. */
		public final List<int[]> wechselListe = new ArrayList<>();

		Spiel(int id, Liga liga, int spieltag, Verein heim, Verein gast) {
			this.id = id;
			this.liga = liga;
			this.spieltag = spieltag;
			this.heim = heim;
			this.gast = gast;
		}

		public boolean gespielt() {
			return toreHeim >= 0;
		}
	}

	public static class Verein {
		public final int id;
		/** Its league; the season's end moves it up or down (neueSaison). */
		public Liga liga;
		public String name;
		public String namekurz;
		/** logo1..logo8: form, colour, pattern, pattern colour, symbol, symbol colour, top, bottom. */
		public int[] logo = new int[8];
		public int userid;
		public long kontostand;
		public int namegewechselt;
		public int logogewechselt;
		public final List<Spieler> spieler = new ArrayList<>();
		public final Aufstellung aufstellung = new Aufstellung();
		/** Team trainings left today (ScreenTraining; TrainingBereich). */
		public int mannschaftstraining = 1;
		/** The other stored lineups by type 2..6 (cup, friendly, three own ones), once the user saved them. */
		public final Map<Integer, Aufstellung> weitereAufstellungen = new LinkedHashMap<>();

		Verein(int id, Liga liga, String name, String namekurz) {
			this.id = id;
			this.liga = liga;
			this.name = name;
			this.namekurz = namekurz;
		}

		public Spieler spieler(int id) {
			for (Spieler s : spieler)
				if (s.id == id)
					return s;
			return null;
		}

		/** Mean strength of the eleven at their slots, as the app computes it. */
		public int staerke() {
			Spielsystem sys = SYSTEME.get(aufstellung.spielsystem);
			double summe = 0;
			for (int i = 0; i < 11; i++) {
				Spieler s = spieler(aufstellung.feld[i]);
				if (s != null)
					summe += s.staerke(sys.position(i));
			}
			return (int) (summe / 11);
		}

		public int punkte() {
			int p = 0;
			for (Spiel s : liga.spiele) {
				if (!s.gespielt() || (s.heim != this && s.gast != this))
					continue;
				int eigen = s.heim == this ? s.toreHeim : s.toreGast;
				int fremd = s.heim == this ? s.toreGast : s.toreHeim;
				p += eigen > fremd ? 3 : eigen == fremd ? 1 : 0;
			}
			return p;
		}

		public int tore() {
			int t = 0;
			for (Spiel s : liga.spiele)
				if (s.gespielt() && (s.heim == this || s.gast == this))
					t += s.heim == this ? s.toreHeim : s.toreGast;
			return t;
		}

		public int tordifferenz() {
			int d = 0;
			for (Spiel s : liga.spiele)
				if (s.gespielt() && (s.heim == this || s.gast == this))
					d += s.heim == this ? s.toreHeim - s.toreGast : s.toreGast - s.toreHeim;
			return d;
		}

		public int platz() {
			return liga.tabelle().indexOf(this) + 1;
		}

		private int mittel(boolean fitness) {
			int summe = 0;
			for (int id : aufstellung.feld) {
				Spieler s = spieler(id);
				if (s != null)
					summe += fitness ? s.fitness : s.spielpraxis;
			}
			return summe / 11;
		}

		/** Mean set pieces of the eleven. */
		private int standards() {
			int summe = 0;
			for (int id : aufstellung.feld) {
				Spieler s = spieler(id);
				if (s != null)
					summe += s.standards;
			}
			return summe / 11;
		}

		/** The keys CVerein.initWithDictionary reads. */
		public Json.Obj alsJson() {
			Aufstellung a = aufstellung;
			Json.Obj o = new Json.Obj().mit("vereinid", id).mit("ligaid", liga.id).mit("userid", userid).mit("name", name)
					.mit("namekurz", namekurz).mit("namegewechselt", namegewechselt).mit("logogewechselt", logogewechselt)
					.mit("kontostand", kontostand).mit("spielsystem", a.spielsystem).mit("nummer", liga.nummer)
					.mit("t_einsatz", a.einsatz).mit("t_haerte", a.haerte).mit("t_distanz", a.distanz)
					.mit("t_ballhoehe", a.passhoehe).mit("t_passlaenge", a.passlaenge).mit("t_seite", a.seite)
					.mit("t_ausrichtung", a.aufstellung).mit("platz", platz()).mit("punkte", punkte())
					.mit("mannschaftstraining", mannschaftstraining).mit("meister", 0).mit("vize", 0).mit("meisterul", 0);
			for (int i = 0; i < 8; i++)
				o.put("logo" + (i + 1), logo[i]);
			return o.mit("warning", 0).mit("staerke", staerke()).mit("fitness", mittel(true)).mit("standards", standards())
					.mit("spielpraxis", mittel(false)).mit("fs_gewonnen", 0).mit("fs_remis", 0).mit("fs_verloren", 0);
		}
	}

	public static class Spieler {
		/** Indexes of skill[]. */
		public static final int TORWART = 0, ZWEIKAMPF = 1, UEBERSICHT = 2, SCHUSSKRAFT = 3, SCHNELLIGKEIT = 4,
				BALLSICHERHEIT = 5, KOPFBALL = 6;
		/** Per position 1..7 (CSpieler: Torwart .. Aussenstuermer) the two skills that count most. */
		static final int[][] HAUPTSKILLS = { {}, { TORWART, BALLSICHERHEIT }, { ZWEIKAMPF, KOPFBALL },
				{ ZWEIKAMPF, SCHNELLIGKEIT }, { UEBERSICHT, BALLSICHERHEIT }, { SCHNELLIGKEIT, UEBERSICHT },
				{ SCHUSSKRAFT, KOPFBALL }, { SCHUSSKRAFT, SCHNELLIGKEIT } };
		/** Per position the weights 5, 3, 2, 1 of CSpieler.getStr. */
		private static final int[][] GEWICHTE = { {}, { TORWART, BALLSICHERHEIT, SCHNELLIGKEIT, UEBERSICHT },
				{ ZWEIKAMPF, KOPFBALL, BALLSICHERHEIT, UEBERSICHT }, { ZWEIKAMPF, SCHNELLIGKEIT, UEBERSICHT, KOPFBALL },
				{ UEBERSICHT, BALLSICHERHEIT, ZWEIKAMPF, SCHUSSKRAFT }, { SCHNELLIGKEIT, UEBERSICHT, SCHUSSKRAFT, BALLSICHERHEIT },
				{ SCHUSSKRAFT, KOPFBALL, SCHNELLIGKEIT, BALLSICHERHEIT }, { SCHUSSKRAFT, SCHNELLIGKEIT, BALLSICHERHEIT, UEBERSICHT } };

		public final int id;
		public Verein verein;
		public final int hauptposition;
		public String vorname;
		public String name;
		public int nummer;
		public int talent;
		public final double[] skill = new double[7];
		public double fitness;
		public double spielpraxis;
		public double standards = 50;
		public int alter;
		public int geburtsspieltag;
		public int gehalt;
		public int portrait;
		public double xp;
		public int tagestraining = 1;
		public int premiumtraining = 1;
		public int transferliste;
		public int toresaison, toregesamt, einsaetzesaison, einsaetzegesamt;
		public int namegewechselt;

		Spieler(int id, Verein verein, int hauptposition) {
			this.id = id;
			this.verein = verein;
			this.hauptposition = hauptposition;
		}

		public double staerke(int pos) {
			if (pos < 1 || pos > 7)
				return 0;
			int[] g = GEWICHTE[pos];
			return (skill[g[0]] * 5 + skill[g[1]] * 3 + skill[g[2]] * 2 + skill[g[3]]) / 11.0;
		}

		/** The keys CSpieler.initWithDictionary reads. */
		public Json.Obj alsJson() {
			return new Json.Obj().mit("1", id).mit("2", verein.id).mit("3", name).mit("4", vorname).mit("5", nummer)
					.mit("6", talent).mit("7", skill[TORWART]).mit("8", skill[ZWEIKAMPF]).mit("9", skill[UEBERSICHT])
					.mit("10", skill[SCHUSSKRAFT]).mit("11", skill[SCHNELLIGKEIT]).mit("12", skill[BALLSICHERHEIT])
					.mit("13", skill[KOPFBALL]).mit("14", fitness).mit("15", spielpraxis).mit("16", standards)
					.mit("17", hauptposition).mit("18", 0).mit("19", 0).mit("20", hauptposition).mit("21", alter)
					.mit("22", geburtsspieltag).mit("23", 1).mit("24", toregesamt).mit("25", toresaison).mit("26", 0)
					.mit("27", 0).mit("28", einsaetzegesamt).mit("29", einsaetzesaison).mit("30", gehalt).mit("31", 0)
					.mit("32", 0).mit("33", tagestraining).mit("34", premiumtraining).mit("36", xp)
					.mit("37", transferliste).mit("38", 0).mit("39", 0).mit("40", 0).mit("42", portrait).mit("50", 0)
					.mit("51", LAND).mit("52", namegewechselt).mit("l1", fitness).mit("l2", spielpraxis).mit("l3", 0)
					.mit("g", 0).mit("pokal", 0);
		}
	}

	public static class Aufstellung {
		public int spielsystem;
		public final int[] feld = new int[11];
		public final int[] bank = new int[5];
		/** Tactics, each 0..2. */
		public int distanz = 1, passlaenge = 1, passhoehe = 1, aufstellung = 1, einsatz = 1, haerte = 1, seite = 1;

		/** bank0..4, feld0..10, spielsystem, ssStart, type (Aufstellung.setAufstellung, Spieltag.eigeneAufstellung). */
		public Json.Obj alsJson(int type) {
			Json.Obj o = new Json.Obj();
			for (int i = 0; i < 5; i++)
				o.put("bank" + i, bank[i]);
			for (int i = 0; i < 11; i++)
				o.put("feld" + i, feld[i]);
			return o.mit("spielsystem", spielsystem).mit("ssStart", spielsystem).mit("type", type);
		}

		public Json.Obj taktikJson() {
			return new Json.Obj().mit("distanz", distanz).mit("passlaenge", passlaenge).mit("passhoehe", passhoehe)
					.mit("aufstellung", aufstellung).mit("einsatz", einsatz).mit("haerte", haerte).mit("seite", seite);
		}
	}

	/** A formation: 11 field cells (row * 15 + column, as Spielsystem.getPos reads them). */
	public static class Spielsystem {
		public final String name;
		public final int[] was;

		Spielsystem(String name, int... was) {
			this.name = name;
			this.was = was;
		}

		/** The position group 1..7 of slot i (Spielsystem.getPos). */
		public int position(int i) {
			int w = was[i], spalte = w % 15 - 5, reihe = w / 15;
			if (w == 82)
				return 1;
			boolean aussen = spalte == 0 || spalte == 4;
			if (reihe <= 6)
				return aussen ? 3 : 2;
			if (reihe <= 9)
				return aussen ? 5 : 4;
			return aussen ? 7 : 6;
		}

		/** name, x0..x10, y0..y10, was0..was10 (CUser.addSpielsystemWithDictionary); own goal at the bottom. */
		public Json.Obj alsJson() {
			Json.Obj o = new Json.Obj().mit("name", name);
			for (int i = 0; i < 11; i++) {
				o.put("x" + i, 36 + (was[i] % 15 - 5) * 50);
				o.put("y" + i, 366 - (was[i] / 15 - 5) * 30);
				o.put("was" + i, was[i]);
			}
			return o;
		}
	}

	/** One entry of the club's news (SpieltagEreignis; typ is its ereignis code). */
	public static class Ereignis {
		public final long id;
		public final int vereinid;
		public final int typ;
		public final long datum;
		public int objectid;
		public String name = "";
		public String vorname = "";
		public final int[] p = new int[8];

		public Ereignis(long id, int vereinid, int typ, long datum) {
			this.id = id;
			this.vereinid = vereinid;
			this.typ = typ;
			this.datum = datum;
		}

		public Ereignis name(String name) {
			this.name = name;
			return this;
		}

		public Json.Obj alsJson() {
			Json.Obj o = new Json.Obj().mit("vereinid", vereinid).mit("objectid", objectid).mit("ereignis", typ)
					.mit("name", name).mit("vorname", vorname);
			for (int i = 0; i < 8; i++)
				o.put("p" + (i + 1), p[i]);
			return o.mit("datum", datum).mit("id", id);
		}
	}

	/** The stadium (StadionKapazitaet); a_ under construction, z_ last crowd, d_ average crowd, p_ prices. */
	public static class Stadion {
		public int level = 1, stehplaetze = 4000, sitzplaetze = 900, logen = 10, moeglich = 10000;
		public int aStehplaetze, aSitzplaetze, aLogen, ausbau;
		public int pSteh = 10, pSitz = 25, pLoge = 400;
		/** The most places the ground takes (StadionKapazitaet: free places are kapazitaet minus the built ones). */
		public int kapazitaet = 8000;
		/** The running construction (StadionBereich), in seconds. */
		public long start, ende;

		/** A construction whose time is up is built: true then. */
		public boolean fortschreiben() {
			if (ausbau == 1 && ende <= jetzt()) {
				stehplaetze += aStehplaetze;
				sitzplaetze += aSitzplaetze;
				logen += aLogen;
				aStehplaetze = aSitzplaetze = aLogen = ausbau = 0;
				return true;
			}
			return false;
		}

		/** sofort -1: the app prices an instant build itself (StadionKapazitaet.getBauKostenPremium, as StadionBereich charges). */
		public Json.Obj alsJson() {
			fortschreiben();
			return new Json.Obj().mit("kapazitaet", kapazitaet).mit("start", start).mit("ende", ende).mit("moeglich", moeglich)
					.mit("stehplaetze", stehplaetze).mit("sitzplaetze", sitzplaetze).mit("logen", logen)
					.mit("a_stehplaetze", aStehplaetze).mit("a_logen", aLogen).mit("a_sitzplaetze", aSitzplaetze)
					.mit("ausbau", ausbau).mit("z_logen", logen).mit("z_sitzplaetze", sitzplaetze * 8 / 10)
					.mit("z_stehplaetze", stehplaetze * 7 / 10).mit("d_logen", logen).mit("d_sitzplaetze", sitzplaetze * 3 / 4)
					.mit("d_stehplaetze", stehplaetze * 2 / 3).mit("level", level).mit("p_steh", pSteh)
					.mit("p_sitz", pSitz).mit("p_loge", pLoge).mit("sofort", -1);
		}
	}

	/** One transfer of the user's club (HistorieData): art 1 from the scout, 2 fired, 3 bought, 4 sold. */
	public static class Transfer {
		public final int saison;
		public final int art;
		public final Spieler spieler;
		/** The other club (seller or buyer); "" where there is none. */
		public final String vereinsname;
		public final long preis;
		public final long datum = jetzt();

		public Transfer(int saison, int art, Spieler spieler, String vereinsname, long preis) {
			this.saison = saison;
			this.art = art;
			this.spieler = spieler;
			this.vereinsname = vereinsname;
			this.preis = preis;
		}

		public Json.Obj alsJson() {
			return new Json.Obj().mit("nummer", spieler.nummer).mit("art", art).mit("hauptposition", spieler.hauptposition)
					.mit("vorname", spieler.vorname).mit("nachname", spieler.name).mit("vereinsname", vereinsname)
					.mit("preis", preis).mit("portrait", spieler.portrait).mit("datum", datum);
		}
	}

	/** A building with five levels (Gebaeude: val1..val5 are the levels' costs, bonus and bauzeit in hours, as StadionBereich builds them). */
	public static class Gebaeude {
		public final int id;
		public int stufe = 1;
		/** 2 while a level is being built (start..ende, StadionBereich); the staff as Personal reads them. */
		public int status;
		public long start, ende;
		public final List<Json.Obj> personal = new ArrayList<>();

		Gebaeude(int id) {
			this.id = id;
		}

		/** A level whose time is up is built: true then. */
		public boolean fortschreiben() {
			if (status == 2 && ende <= jetzt()) {
				stufe++;
				status = 0;
				return true;
			}
			return false;
		}

		public Json.Obj alsJson() {
			fortschreiben();
			Json.Obj o = new Json.Obj().mit("gebaeudeid", id).mit("stufe", stufe).mit("start", start).mit("ende", ende)
					.mit("status", status).mit("focus", 0).mit("focusmoeglich", 0);
			for (int i = 0; i < personal.size(); i++)
				o.put("P" + (i + 1), personal.get(i));
			for (int i = 1; i <= 5; i++)
				o.put("val" + i, new Json.Obj().mit("kosten", 100000 * i * i).mit("bauzeit", 6 * i)
						.mit("personal", i).mit("bonus", 2 * i).mit("premium", 10 * i));
			return o;
		}
	}
}
