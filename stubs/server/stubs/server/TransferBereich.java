// Stand-in for the game's servers: the transfer market (auctions, bids, watch list, own sales) and the transfer history.
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.ToLongFunction;

import stubs.server.Json.Obj;
import stubs.server.State.Spieler;
import stubs.server.State.Transfer;
import stubs.server.State.Verein;

/**
 * The transfer server (t_transfer; the app sends to user.http once logged in): MarktAuktionen's
 * tabs (GetAktuelleAuktionen, SucheAuktion, GetGebote, GetBeobachten, GetVerkauf), MarktProfil
 * (GetTransferSpieler, GetMarktwert, RefreshAuktion, UpdateBeobachten, MakeOffer, CancelAuktion,
 * MeldenAuktion), Spielerprofil's sale (GetMarktwert, CreateAuktion) and TransferHistorie
 * (GetTransferHistorie).
 *
 * Each State has one market: at the start the reserves of the other clubs are on sale, some with
 * a bid of another club. An auction runs until its end (seconds from now); the highest bid wins:
 * a bid must reach the minimum bid, or exceed the current one. Whenever a request comes, auctions
 * that have ended are settled: the player moves to the bidder's club, the money to the seller,
 * and the user's club's purchases and sales go into State.transfers. The other clubs bid on no
 * running auction; a user's auction that ends without a bid is bought at its minimum bid by the
 * richest other club if that bid is no more than the player's market value.
 */
public class TransferBereich {
	/** Auctions run a day; the first ones end spread over the day. */
	static final long DAUER = 24 * 3600L;

	private static final Map<State, Markt> MAERKTE = new WeakHashMap<>();

	private TransferBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetAktuelleAuktionen", a -> liste(laufende(markt(a.state)), userid(a)));
		s.pfad("SucheAuktion", TransferBereich::suche);
		s.pfad("GetGebote", a -> {
			int uid = userid(a);
			return liste(filter(markt(a.state), x -> x.maxgebote.containsKey(uid)), uid);
		});
		s.pfad("GetBeobachten", a -> {
			int uid = userid(a);
			return liste(filter(markt(a.state), x -> x.beobachter.contains(uid)), uid);
		});
		s.pfad("GetVerkauf", a -> {
			int uid = userid(a);
			return liste(filter(markt(a.state), x -> x.userid == uid), uid);
		});
		s.pfad("GetTransferSpieler", a -> {
			Auktion x = markt(a.state).auktion(a.zahl("auktionid"));
			if (x == null)
				return fehler("AUKTION_NICHT_GEFUNDEN");
			int uid = userid(a);
			return new Obj().mit("beobachten", x.beobachter.contains(uid) ? 1 : 0).mit("A", x.alsJson(uid));
		});
		s.pfad("GetMarktwert", a -> new Obj().mit("mw", marktwert(a.zahl("talent"), a.zahl("age"), a.zahl("str"))));
		s.pfad("RefreshAuktion", a -> {
			Auktion x = markt(a.state).auktion(a.zahl("auktionid"));
			if (x == null)
				return new Obj().mit("aid", a.zahl("auktionid")).mit("status", -1);
			return new Obj().mit("aid", x.id).mit("status", x.rest() > 0 ? 1 : 0).mit("gebot", x.gebot)
					.mit("bieter", x.bietername).mit("ende", x.rest());
		});
		s.pfad("UpdateBeobachten", a -> {
			Auktion x = markt(a.state).auktion(a.zahl("auktionid"));
			if (x == null)
				return fehler("AUKTION_NICHT_GEFUNDEN");
			if (a.zahl("add") == 1)
				x.beobachter.add(userid(a));
			else
				x.beobachter.remove(userid(a));
			return new Obj().mit("result", 1);
		});
		s.pfad("MakeOffer", TransferBereich::bieten);
		s.fortschreiben(st -> {
			if (MAERKTE.containsKey(st))
				markt(st);
		});
		s.pfad("CancelAuktion", a -> {
			Markt m = markt(a.state);
			Auktion x = m.auktion(a.zahl("auktionid"));
			if (x == null || x.userid != userid(a) || x.rest() <= 0)
				return fehler("AUKTION_NICHT_GEFUNDEN");
			m.auktionen.remove(x);
			x.spieler.transferliste = 0;
			a.state.geaendert(State.DIRTY_SPIELER);
			return new Obj().mit("result", 1);
		});
		s.pfad("MeldenAuktion", a -> {
			Auktion x = markt(a.state).auktion(a.zahl("auktionid"));
			if (x == null)
				return fehler("AUKTION_NICHT_GEFUNDEN");
			x.meldungen.add(userid(a));
			return new Obj().mit("result", 1);
		});
		s.pfad("CreateAuktion", TransferBereich::verkaufen);
		s.pfad("GetTransferHistorie", a -> {
			State st = a.state;
			markt(st);
			Obj o = new Obj();
			int diese = 0, letzte = 0;
			for (Transfer t : st.transfers) {
				if (t.saison == st.saison)
					o.put("diese" + ++diese, t.alsJson());
				else if (t.saison == st.saison - 1)
					o.put("letzte" + ++letzte, t.alsJson());
			}
			return o;
		});
	}

	/** The state's market, with the auctions that have ended settled. */
	public static Markt markt(State st) {
		Markt m = MAERKTE.computeIfAbsent(st, Markt::new);
		m.abrechnen();
		return m;
	}

	/** The user: userid where the request names it, else the session's user. */
	static int userid(Anfrage a) {
		return a.hat("userid") ? a.zahl("userid") : a.hat("sessionuserid") ? a.zahl("sessionuserid") : a.state.manager.userid;
	}

	/** A market value from talent 1..6, age and strength, in thousands. */
	static long marktwert(int talent, int alter, int str) {
		double jung = Math.max(0.3, 1.5 - Math.max(0, alter - 20) * 0.08);
		return Math.round(str * str * 150 * (1 + talent / 4.0) * jung / 1000) * 1000;
	}

	static List<Auktion> laufende(Markt m) {
		return filter(m, x -> x.rest() > 0);
	}

	static List<Auktion> filter(Markt m, java.util.function.Predicate<Auktion> p) {
		List<Auktion> l = new ArrayList<>();
		for (Auktion x : m.auktionen)
			if (p.test(x))
				l.add(x);
		return l;
	}

	/** A0, A1, ... soonest end first. */
	static Obj liste(List<Auktion> l, int uid) {
		l.sort(Comparator.comparingLong(Auktion::rest));
		Obj o = new Obj();
		for (int i = 0; i < l.size(); i++)
			o.put("A" + i, l.get(i).alsJson(uid));
		return o;
	}

	/**
	 * MarktSuche: the running auctions within the ranges (0 means no bound; gehalt and gebot are
	 * amounts), at position pos (1..7, 0 all), sorted by sort: 1 talent, 2 strength, 3 age, 4
	 * salary, 5 bid, ascending, or descending when negative.
	 */
	static Object suche(Anfrage a) {
		int pos = a.zahl("pos");
		List<Auktion> l = filter(markt(a.state), x -> x.rest() > 0 && (pos == 0 || x.spieler.hauptposition == pos)
				&& drin(a, "talent", x.spieler.talent) && drin(a, "str", x.staerke()) && drin(a, "alter", x.spieler.alter)
				&& drin(a, "gehalt", x.spieler.gehalt) && drin(a, "gebot", x.gebot));
		int sort = a.zahl("sort");
		if (sort == 0)
			return liste(l, userid(a));
		List<ToLongFunction<Auktion>> werte = List.of(x -> x.spieler.talent, x -> x.staerke(), x -> x.spieler.alter,
				x -> x.spieler.gehalt, x -> x.gebot);
		Comparator<Auktion> c = Comparator.comparingLong(werte.get(Math.min(5, Math.abs(sort)) - 1));
		l.sort(sort > 0 ? c : c.reversed());
		Obj o = new Obj();
		for (int i = 0; i < l.size(); i++)
			o.put("A" + i, l.get(i).alsJson(userid(a)));
		return o;
	}

	static boolean drin(Anfrage a, String name, long wert) {
		long min = a.lang(name + "min"), max = a.lang(name + "max");
		return wert >= min && (max == 0 || wert <= max);
	}

	/**
	 * MarktProfil.bietenReturn: the club's balance and the auction; the user leads when the bid
	 * reached the minimum bid (no bid yet) or exceeded the current one, else the auction is as it
	 * was and the app says "too low".
	 */
	static Object bieten(Anfrage a) {
		State st = a.state;
		Auktion x = markt(st).auktion(a.zahl("auktionid"));
		if (x == null || x.rest() <= 0)
			return fehler("AUKTION_NICHT_GEFUNDEN");
		int uid = userid(a);
		long gebot = a.lang("gebot");
		boolean reicht = x.bieterid == 0 ? gebot >= x.gebot : gebot > x.gebot;
		if (reicht && x.userid != uid) {
			x.gebot = gebot;
			x.bieterid = uid;
			x.bietername = st.manager.username;
			x.maxgebote.put(uid, gebot);
			st.geaendert(0);
		}
		return new Obj().mit("kontostand", st.eigenerVerein().kontostand).mit("A", x.alsJson(uid));
	}

	/** Spielerprofil.sellReturn: one of the user's players on sale for a day from the minimum bid. */
	static Object verkaufen(Anfrage a) {
		State st = a.state;
		Markt m = markt(st);
		Verein v = st.eigenerVerein();
		Spieler sp = v.spieler(a.zahl("spielerid"));
		if (sp == null || sp.transferliste != 0)
			return fehler("SPIELER_NICHT_GEFUNDEN");
		if (a.lang("mindestgebot") <= 0)
			return fehler("MINDESTGEBOT_UNGUELTIG");
		return new Obj().mit("result", 1).mit("auktionid", anbieten(st, sp, a.lang("mindestgebot")).id);
	}

	/** The user's player on sale for a day from the minimum bid. */
	public static Auktion anbieten(State st, Spieler sp, long mindestgebot) {
		Auktion x = markt(st).neu(sp, st.manager.userid, DAUER, mindestgebot);
		st.geaendert(State.DIRTY_SPIELER);
		return x;
	}

	/** The auctions of one State. */
	public static class Markt {
		final State state;
		public final List<Auktion> auktionen = new ArrayList<>();
		private int naechsteId = 1;

		Markt(State st) {
			state = st;
			int n = 0;
			for (Verein v : st.vereine.values()) {
				if (v == st.eigenerVerein() || v.spieler.size() < 18)
					continue;
				Spieler sp = v.spieler.get(16 + n % 2);
				Auktion x = neu(sp, v.userid, 1800 + (n * 5400L) % DAUER, marktwert(sp.talent, sp.alter, (int) sp.staerke(sp.hauptposition)) / 2);
				// every third one already has a bid from another club
				if (n % 3 == 1 && v.liga != st.ligen.get(0)) {
					Verein bieter = st.ligen.get(0).vereine.get((n + 5) % State.VEREINE_JE_LIGA);
					x.gebot += 25000;
					x.bieterid = 100000 + bieter.id;
					x.bietername = bieter.name;
					x.maxgebote.put(x.bieterid, x.gebot);
				}
				n++;
			}
		}

		Auktion neu(Spieler sp, int userid, long dauer, long mindestgebot) {
			Auktion x = new Auktion(1000 + naechsteId++, sp);
			x.userid = userid;
			x.ende = State.jetzt() + dauer;
			x.gebot = Math.max(1000, mindestgebot);
			sp.transferliste = 1;
			auktionen.add(x);
			return x;
		}

		public Auktion auktion(int id) {
			for (Auktion x : auktionen)
				if (x.id == id)
					return x;
			return null;
		}

		/** Settles the ended auctions: the player to the bidder's club, the money to the seller. */
		void abrechnen() {
			for (Auktion x : auktionen) {
				if (x.abgerechnet || x.rest() > 0)
					continue;
				x.abgerechnet = true;
				Spieler sp = x.spieler;
				sp.transferliste = 0;
				Verein verkaeufer = sp.verein;
				if (x.bieterid == 0 && x.userid == state.manager.userid
						&& x.gebot <= marktwert(sp.talent, sp.alter, (int) sp.staerke(sp.hauptposition))) {
					Verein reichster = null;
					for (Verein v : state.vereine.values())
						if (v != verkaeufer && (reichster == null || v.kontostand > reichster.kontostand))
							reichster = v;
					x.bieterid = 100000 + reichster.id;
					x.bietername = reichster.name;
				}
				Verein kaeufer = x.bieterid == state.manager.userid ? state.eigenerVerein()
						: x.bieterid > 100000 ? state.verein(x.bieterid - 100000) : null;
				if (kaeufer == null || kaeufer == verkaeufer)
					continue;
				verkaeufer.spieler.remove(sp);
				for (int i = 0; i < verkaeufer.aufstellung.feld.length; i++)
					if (verkaeufer.aufstellung.feld[i] == sp.id)
						verkaeufer.aufstellung.feld[i] = 0;
				for (int i = 0; i < verkaeufer.aufstellung.bank.length; i++)
					if (verkaeufer.aufstellung.bank[i] == sp.id)
						verkaeufer.aufstellung.bank[i] = 0;
				kaeufer.spieler.add(sp);
				sp.verein = kaeufer;
				kaeufer.kontostand -= x.gebot;
				verkaeufer.kontostand += x.gebot;
				if (kaeufer == state.eigenerVerein())
					state.transfers.add(new Transfer(state.saison, 3, sp, verkaeufer.name, x.gebot));
				if (verkaeufer == state.eigenerVerein())
					state.transfers.add(new Transfer(state.saison, 4, sp, kaeufer.name, x.gebot));
				state.geaendert(State.DIRTY_SPIELER | State.DIRTY_KONTOSTAND);
			}
		}
	}

	/** One auction; ende in seconds since 1970, the app gets the seconds left. */
	public static class Auktion {
		public final int id;
		public final Spieler spieler;
		public final Verein verkaeufer;
		public int userid;
		public long ende;
		/** The current price: the minimum bid until someone bids. */
		public long gebot;
		public int bieterid;
		public String bietername = "";
		public final Map<Integer, Long> maxgebote = new HashMap<>();
		public final Set<Integer> beobachter = new HashSet<>();
		public final Set<Integer> meldungen = new HashSet<>();
		boolean abgerechnet;

		Auktion(int id, Spieler spieler) {
			this.id = id;
			this.spieler = spieler;
			this.verkaeufer = spieler.verein;
		}

		public long rest() {
			return Math.max(0, ende - State.jetzt());
		}

		int staerke() {
			return (int) Math.round(spieler.staerke(spieler.hauptposition));
		}

		/** The keys Auktion.initWithDictionary reads; bietergebot is the asking user's own highest bid. */
		public Obj alsJson(int uid) {
			Spieler s = spieler;
			return new Obj().mit("auktionid", id).mit("spielerid", s.id).mit("userid", userid).mit("parentid", 0)
					.mit("ende", rest()).mit("gebot", gebot).mit("bieterid", bieterid).mit("bietername", bietername)
					.mit("name", s.name).mit("landid", State.LAND).mit("vorname", s.vorname)
					.mit("uservereinsname", verkaeufer.name).mit("hp", s.hauptposition)
					.mit("bietergebot", maxgebote.getOrDefault(uid, 0L)).mit("alter", s.alter).mit("gehalt", s.gehalt)
					.mit("talent", s.talent).mit("str", staerke()).mit("portrait", s.portrait).mit("xp", (int) s.xp)
					.mit("s_fitness", (int) s.fitness).mit("s_spielpraxis", (int) s.spielpraxis)
					.mit("s_standards", (int) s.standards).mit("s_zweikampf", (int) s.skill[Spieler.ZWEIKAMPF])
					.mit("s_schnelligkeit", (int) s.skill[Spieler.SCHNELLIGKEIT])
					.mit("s_uebersicht", (int) s.skill[Spieler.UEBERSICHT])
					.mit("s_ballsicherheit", (int) s.skill[Spieler.BALLSICHERHEIT])
					.mit("s_schusskraft", (int) s.skill[Spieler.SCHUSSKRAFT]).mit("s_kopfball", (int) s.skill[Spieler.KOPFBALL])
					.mit("s_torwart", (int) s.skill[Spieler.TORWART]).mit("kartensperrebis", 0).mit("kartenlastmatch", 0)
					.mit("verletzungspunkte", 0).mit("gelbesaison", 0).mit("gs", s.geburtsspieltag);
		}
	}
}
