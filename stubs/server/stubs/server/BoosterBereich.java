// Stand-in for the game's servers: the user's booster cards (Booster, BoosterWahl, BoosterPacks), their use on a player or the team, merging and buying packs.
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import stubs.server.Json.Obj;
import stubs.server.State.Spieler;
import stubs.server.State.Verein;

/**
 * A card (CardData) is a kind: its type 1..14 (the effect: 1 fitness, 2 match practice, 3 set
 * pieces, 4 medicine, 5..11 the skills goalkeeper, tackling, vision, shooting, pace, ball control,
 * heading, 12 talent, 13 experience, 14 club loyalty) and its colour farbe 2..5 (green, blue,
 * violet, gold: the strength); boosterid = type * 10 + farbe, and anzahl how many the user holds.
 * Each type may be used three times a day (used1..used14). GetUserBooster lists the cards,
 * UseSpielerBooster / UseKaderBooster use one on a player / the whole squad, MergeBooster trades
 * three cards for a better one (aufwerten 1: three of one kind for the next colour, else three
 * kinds by the odds Booster.w_* show) for MERGE_PREIS money, BuyBoosterPack buys a pack of
 * State.boosterpakete (its text's number of cards).
 */
public class BoosterBereich {
	static final String[] NAMEN = { "", "b.FITNESSBOOSTER", "b.SPIELPRAXISBOOSTER", "b.STANDARDSBOOSTER",
			"b.MEDIZINBOOSTER", "b.ATTR_TORWART", "b.ATTR_ZWEIKAMPF", "b.ATTR_UEBERSICHT", "b.ATTR_SCHUSSKRAFT",
			"b.ATTR_SCHNELLIGKEIT", "b.ATTR_BALLSICHERHEIT", "b.ATTR_KOPFBALL", "b.TALENTBOOSTER",
			"b.ERFAHRUNGSBOOSTER", "b.VEREINSTREUEBOOSTER" };
	/** The picture of each type (World.makeBoosterCard's symbol). */
	static final int[] SYMBOLE = { 0, 3, 9, 11, 5, 13, 15, 14, 7, 6, 1, 4, 12, 2, 16 };
	/** Type 5..11 -> State.Spieler.skill index. */
	static final int[] SKILL = { -1, -1, -1, -1, -1, Spieler.TORWART, Spieler.ZWEIKAMPF, Spieler.UEBERSICHT,
			Spieler.SCHUSSKRAFT, Spieler.SCHNELLIGKEIT, Spieler.BALLSICHERHEIT, Spieler.KOPFBALL };
	/** Per colour of a traded card the weights of a blue, violet and gold result (Booster.w_gruen ...). */
	static final int[][] GEWICHTE = { {}, {}, { 900, 90, 9 }, { 0, 750, 250 }, { 0, 0, 1000 }, { 0, 0, 1500 } };
	/** What a merge costs (LoadStuff servervars mergebooster). */
	public static final int MERGE_PREIS = 200000;
	static final int TAGESLIMIT = 3;

	private static final Map<State, Sammlung> SAMMLUNGEN = new WeakHashMap<>();

	private BoosterBereich() {
	}

	/** The user's cards of this State; a new manager starts with a few. */
	public static synchronized Sammlung sammlung(State st) {
		return SAMMLUNGEN.computeIfAbsent(st, Sammlung::new);
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetUserBooster", a -> userbooster(a.state));
		s.pfad("UseSpielerBooster", BoosterBereich::spielerBooster);
		s.pfad("UseKaderBooster", BoosterBereich::kaderBooster);
		s.pfad("MergeBooster", BoosterBereich::mergen);
		s.pfad("BuyBoosterPack", BoosterBereich::packKaufen);
	}

	/** World.setBooster: booster0.. the cards, used1..used14 the uses of each type today. */
	public static Obj userbooster(State st) {
		Sammlung sm = sammlung(st);
		Obj o = karten(sm);
		for (int typ = 1; typ < NAMEN.length; typ++)
			o.put("used" + typ, sm.benutzt[typ]);
		return o;
	}

	static Obj karten(Sammlung sm) {
		Obj o = new Obj();
		for (int i = 0; i < sm.karten.size(); i++)
			o.put("booster" + i, sm.karten.get(i).alsJson());
		return o;
	}

	/** How strong a card of this colour is: 1 (green) .. 4 (gold). */
	static int staerke(Karte k) {
		return k.farbe - 1;
	}

	/** The card the app names, if the user holds one and may use its type today; else the error. */
	static Object karteZumBenutzen(Sammlung sm, Anfrage a) {
		Karte k = sm.karte(a.zahl("boosterid"));
		if (k == null)
			return fehler("BOOSTER_NICHT_VORHANDEN");
		if (k.typ != 14 && sm.benutzt[k.typ] >= TAGESLIMIT)
			return fehler("BOOSTER_TAGESLIMIT");
		return k;
	}

	/**
	 * One card's effect on one player, by p (its strength, halved for the whole squad); returns p1,
	 * what the value changed by (0: no effect).
	 */
	static double wirken(Karte k, Spieler sp, int p) {
		switch (k.typ) {
			case 1: {
				double alt = sp.fitness;
				sp.fitness = Math.min(100, sp.fitness + 5 * p);
				return sp.fitness - alt;
			}
			case 2: {
				double alt = sp.spielpraxis;
				sp.spielpraxis = Math.min(100, sp.spielpraxis + 5 * p);
				return sp.spielpraxis - alt;
			}
			case 3: {
				double alt = sp.standards;
				sp.standards = Math.min(100, sp.standards + 5 * p);
				return sp.standards - alt;
			}
			case 12:
				if (sp.talent >= 6)
					return 0;
				sp.talent++;
				return 1;
			case 13:
				sp.xp += 20 * p;
				return 20 * p;
			case 4:
			case 14:
				// no injuries and no club loyalty in the stand-in: no effect
				return 0;
			default:
				sp.skill[SKILL[k.typ]] += p;
				return p;
		}
	}

	/** Spielerprofil2.useBoosterAfterReturn: effect (the type), p1, the player and the club's values. */
	static Object spielerBooster(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Spieler sp = v.spieler(a.zahl("spielerid"));
		if (sp == null)
			return fehler("SPIELER_NICHT_GEFUNDEN");
		Sammlung sm = sammlung(st);
		Object k = karteZumBenutzen(sm, a);
		if (!(k instanceof Karte))
			return k;
		Karte karte = (Karte) k;
		double p1 = wirken(karte, sp, staerke(karte));
		sm.verbrauchen(karte);
		sm.benutzt[karte.typ]++;
		st.geaendert(State.DIRTY_SPIELER);
		return vereinsWerte(v, new Obj().mit("effect", karte.typ).mit("p1", p1).mit("Spieler", sp.alsJson()));
	}

	/** ScreenTraining.useBoosterAfterReturn: the same for every player (Spieler0..), at half strength. */
	static Object kaderBooster(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Sammlung sm = sammlung(st);
		Object k = karteZumBenutzen(sm, a);
		if (!(k instanceof Karte))
			return k;
		Karte karte = (Karte) k;
		if (karte.typ == 12 || karte.typ == 14)
			return fehler("BOOSTER_NUR_SPIELER");
		int p = Math.max(1, staerke(karte) / 2);
		Obj o = new Obj().mit("effect", karte.typ);
		double p1 = 0;
		for (int i = 0; i < v.spieler.size(); i++) {
			p1 = Math.max(p1, wirken(karte, v.spieler.get(i), p));
			o.put("Spieler" + i, v.spieler.get(i).alsJson());
		}
		sm.verbrauchen(karte);
		sm.benutzt[karte.typ]++;
		st.geaendert(State.DIRTY_SPIELER);
		return vereinsWerte(v, o.mit("p1", p1));
	}

	/** fitness, standards, spielpraxis, staerke of the club, as the training replies carry them. */
	static Obj vereinsWerte(Verein v, Obj o) {
		Obj verein = v.alsJson();
		for (String key : new String[] { "fitness", "standards", "spielpraxis", "staerke" })
			o.put(key, verein.get(key));
		return o;
	}

	/** Booster.mergeBooster: kontostand, booster0 the new card, booster all cards. */
	static Object mergen(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Sammlung sm = sammlung(st);
		int[] ids = { a.zahl("bid1"), a.zahl("bid2"), a.zahl("bid3") };
		boolean aufwerten = a.zahl("aufwerten") == 1;
		if (aufwerten)
			ids = new int[] { ids[1], ids[1], ids[1] };
		// every card must be held as often as it is laid down
		for (int id : ids) {
			int n = 0;
			for (int j : ids)
				if (j == id)
					n++;
			Karte k = sm.karte(id);
			if (k == null || k.anzahl < n)
				return fehler("BOOSTER_NICHT_VORHANDEN");
		}
		if (v.kontostand < MERGE_PREIS)
			return fehler("ZU_WENIG_GELD");
		Karte neu;
		if (aufwerten) {
			Karte k = sm.karte(ids[0]);
			neu = new Karte(k.typ, Math.min(5, k.farbe + 1));
		} else {
			int[] w = new int[3];
			for (int id : ids)
				for (int i = 0; i < 3; i++)
					w[i] += GEWICHTE[sm.karte(id).farbe][i];
			int r = sm.zufall.nextInt(w[0] + w[1] + w[2]);
			int farbe = r < w[0] ? 3 : r < w[0] + w[1] ? 4 : 5;
			neu = new Karte(1 + sm.zufall.nextInt(13), farbe);
		}
		for (int id : ids)
			sm.verbrauchen(sm.karte(id));
		FinanzenBereich.ausgeben(st, MERGE_PREIS);
		Karte k = sm.dazu(neu.typ, neu.farbe);
		st.geaendert(State.DIRTY_KONTOSTAND);
		return new Obj().mit("kontostand", v.kontostand).mit("booster0", k.alsJson()).mit("booster", karten(sm));
	}

	/**
	 * BoosterPacks.buyReturn: new (the pack's cards), booster (all cards), credits, kontostand.
	 * premiumkauf 1 pays preispremium credits, 0 preisgeld money.
	 */
	static Object packKaufen(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Obj pack = null;
		for (Obj p : st.boosterpakete)
			if (((Number) p.get("itemid")).intValue() == a.zahl("itemid"))
				pack = p;
		if (pack == null)
			return fehler("BOOSTER_NICHT_VORHANDEN");
		boolean credits = a.zahl("premiumkauf") != 0;
		int preis = ((Number) pack.get(credits ? "preispremium" : "preisgeld")).intValue();
		if (credits && st.manager.credits < preis) {
			Obj o = fehler("mfc.nichtgenugpremium");
			((Obj) o.get("Error")).put("reason", 1);
			return o;
		}
		if (!credits && v.kontostand < preis)
			return fehler("ZU_WENIG_GELD");
		if (credits)
			st.manager.credits -= preis;
		else
			FinanzenBereich.ausgeben(st, preis);
		Sammlung sm = sammlung(st);
		int anzahl = Integer.parseInt(pack.get("text").toString().replaceAll("\\D", ""));
		int farbe = ((Number) pack.get("farbe")).intValue();
		Obj neu = new Obj();
		for (int i = 0; i < anzahl; i++) {
			// the pack's colour, now and then one better
			int f = Math.min(5, farbe + (sm.zufall.nextInt(5) == 0 ? 1 : 0));
			Karte k = sm.dazu(1 + sm.zufall.nextInt(13), f);
			neu.put("booster" + i, k.alsJson());
		}
		st.geaendert(State.DIRTY_CREDITS | State.DIRTY_KONTOSTAND);
		return new Obj().mit("new", neu).mit("booster", userbooster(st)).mit("credits", st.manager.credits)
				.mit("kontostand", v.kontostand);
	}

	/** The cards of one user. */
	public static class Sammlung {
		public final List<Karte> karten = new ArrayList<>();
		/** Uses today per type 1..14. */
		public final int[] benutzt = new int[NAMEN.length];
		final Random zufall = new Random(815);

		Sammlung(State st) {
			dazu(1, 2).anzahl = 3;
			dazu(2, 2);
			dazu(9, 2);
			dazu(11, 3);
			dazu(13, 2);
		}

		public Karte karte(int boosterid) {
			for (Karte k : karten)
				if (k.boosterid() == boosterid)
					return k;
			return null;
		}

		/** One card more of this kind. */
		Karte dazu(int typ, int farbe) {
			Karte k = karte(typ * 10 + farbe);
			if (k == null) {
				k = new Karte(typ, farbe);
				karten.add(k);
			}
			k.anzahl++;
			return k;
		}

		/** One card less. */
		void verbrauchen(Karte k) {
			k.anzahl--;
			if (k.anzahl <= 0)
				karten.remove(k);
		}
	}

	public static class Karte {
		public final int typ;
		public final int farbe;
		public int anzahl;

		Karte(int typ, int farbe) {
			this.typ = typ;
			this.farbe = farbe;
		}

		public int boosterid() {
			return typ * 10 + farbe;
		}

		/** The keys CardData.initWithDictonary reads. */
		Obj alsJson() {
			return new Obj().mit("name", NAMEN[typ]).mit("id", boosterid()).mit("boosterid", boosterid())
					.mit("farbe", farbe).mit("param1", farbe - 1).mit("param2", 0).mit("param3", 0).mit("type", typ)
					.mit("stufe", farbe - 1).mit("symbol", SYMBOLE[typ]).mit("anzahl", anzahl);
		}
	}
}
