// Stand-in for the game's servers: the club's finances and investor, sponsors, the scout and the season's dates.
package stubs.server;

import static stubs.server.GameServer.fehler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import stubs.server.Json.Obj;
import stubs.server.State.Gebaeude;
import stubs.server.State.Liga;
import stubs.server.State.Spiel;
import stubs.server.State.Spieler;
import stubs.server.State.Transfer;
import stubs.server.State.Verein;

/**
 * ScreenFinanzen (GetFinanzen, BucheInvestor), Sponsoren (GetSponsor with reload 0/1,
 * SignSponsor), ScreenScouting (GetScouting with reload 0/1, BuyScoutingSpieler) and Termine
 * (GetTermine).
 *
 * A matchday's finances are worked out from the state: for a played match the gate of home games,
 * the sponsor's money from the matchday after signing, the fan shop, salaries, staff and buildings;
 * the transfers, building work (bauen: the buildings' expenses, a refund lowering them), the
 * investor's payment and a box's money (other income) and a merge, a pack or a severance (ausgeben:
 * other expenses) since the last closed matchday count on the running one.
 * When a matchday closes (LiveBereich.abschliessen) its entries are fixed as they stand and its
 * balance is booked to the account (buchen; the money of those went when it was paid); the
 * matchdays played before the stand-in began are fixed at its start. The season's end
 * (SaisonBereich.saisonEnde) keeps its sums (saison1.. of GetFinanzen) and its matches with their
 * kick-offs (letzte1.. of GetTermine). A club in debt is
 * offered an investor: free the first time, then for credits; he pays the debt and a bonus.
 * New sponsor offers and a new scouting run cost credits; youth and amateur talents cost money,
 * the others credits; without enough the reply is an error.
 */
public class FinanzenBereich {
	static final long INVESTOR_BONUS = 500000;
	static final int INVESTOR_CREDITS = 20;
	static final int SPONSOR_NEU_CREDITS = 5;
	/** Scouting per page: the credits of a new run. */
	static final int[] SCOUT_NEU = { 0, 2, 5, 10 };
	/** Per slot 1..6: the price (slots 1, 2 money, 3..6 credits), the page, age, level and talent. */
	static final int[] SLOT_PREIS = { 0, 50000, 150000, 20, 30, 30, 50 };
	static final int[] SLOT_SEITE = { 0, 1, 1, 1, 2, 2, 3 };
	static final int[] SLOT_ALTER = { 0, 17, 22, 19, 19, 21, 20 };
	static final int[] SLOT_NIVEAU = { 0, 28, 40, 48, 52, 56, 62 };
	static final int[] SLOT_TALENT = { 0, 3, 2, 5, 4, 4, 5 };

	private static final Map<State, Daten> DATEN = new WeakHashMap<>();

	private FinanzenBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetFinanzen", FinanzenBereich::finanzen);
		s.pfad("BucheInvestor", FinanzenBereich::investor);
		s.pfad("GetSponsor", FinanzenBereich::sponsor);
		s.pfad("SignSponsor", FinanzenBereich::unterschreiben);
		s.pfad("GetScouting", FinanzenBereich::scouting);
		s.pfad("BuyScoutingSpieler", FinanzenBereich::verpflichten);
		s.pfad("GetTermine", FinanzenBereich::termine);
		tage(s.state, s.state.spieltag - 1);
	}

	/** What this area keeps per State. */
	public static class Daten {
		public boolean investorGenutzt;
		public Obj sponsor;
		public int sponsorAb;
		public final List<Obj> angebote = new ArrayList<>();
		/** Slots 1..6 of the scout; verkauft marks the signed ones. */
		public final Spieler[] talente = new Spieler[7];
		public final boolean[] verkauft = new boolean[7];
		final Random zufall = new Random(815);
		/** The running season's closed matchdays' entries, from matchday 1; the past seasons' sums. */
		public final List<Obj> tage = new ArrayList<>(), saisons = new ArrayList<>();
		/** State.transfers from here on are in no closed matchday. */
		int transferAb;
		/** Paid since the last closed matchday: building work (refunds negative), other income and other expenses. */
		long bau, sonstiges, ausgaben;
		/** The past season's matches of all leagues, with their kick-offs. */
		final Map<Spiel, Long> letzte = new LinkedHashMap<>();

		Daten(State st) {
			neueAngebote();
			for (int slot = 1; slot <= 6; slot++)
				scouten(st, slot);
		}

		void neueAngebote() {
			angebote.clear();
			for (int i = 0; i < 3; i++) {
				int ziel = 1 + i;
				angebote.add(new Obj().mit("sponsorid", 1 + zufall.nextInt(10)).mit("saisonziel", ziel)
						.mit("spieltaggeld", 20000 + 10000 * (3 - ziel) + 1000 * zufall.nextInt(10))
						.mit("punktegeld", 2000 + 1000 * zufall.nextInt(4)).mit("saisongeld", 150000 * ziel)
						.mit("saisoncredits", 5 * ziel));
			}
		}

		void scouten(State st, int slot) {
			Verein v = st.eigenerVerein();
			Spieler sp = new Spieler(900000 + st.neueId(), v, 1 + zufall.nextInt(7));
			sp.vorname = new String[] { "Jannik", "Luca", "Mats", "Noah", "Emil", "Till" }[zufall.nextInt(6)];
			sp.name = new String[] { "Albers", "Busch", "Dietz", "Engel", "Haas", "Kurz", "Seidel" }[zufall.nextInt(7)];
			sp.alter = SLOT_ALTER[slot] + zufall.nextInt(2);
			sp.talent = SLOT_TALENT[slot];
			sp.portrait = 1 + zufall.nextInt(240);
			sp.geburtsspieltag = 1 + zufall.nextInt(State.SPIELTAGE);
			for (int k = 0; k < 7; k++)
				sp.skill[k] = SLOT_NIVEAU[slot] - 8 + zufall.nextInt(10);
			sp.fitness = 90;
			sp.spielpraxis = 30;
			sp.gehalt = 500 * SLOT_NIVEAU[slot];
			talente[slot] = sp;
			verkauft[slot] = false;
		}
	}

	public static Daten daten(State st) {
		return DATEN.computeIfAbsent(st, Daten::new);
	}

	// ---- finances

	/** One matchday's income (e_) and expenses (a_), as ScreenFinanzen reads them: a closed one's fixed entries. */
	public static Obj spieltag(State st, int tag) {
		return tag < st.spieltag ? tage(st, tag).get(tag - 1) : rechnen(st, tag, true);
	}

	/** The closed matchdays' entries up to bis: those played before the stand-in began are fixed at its start (anmelden), without transfers. */
	static List<Obj> tage(State st, int bis) {
		List<Obj> tage = daten(st).tage;
		while (tage.size() < bis)
			tage.add(rechnen(st, tage.size() + 1, false));
		return tage;
	}

	/** A matchday's entries from the state as it stands; with transfers, those and the other money paid since the last closed matchday. */
	static Obj rechnen(State st, int tag, boolean transfers) {
		Verein v = st.eigenerVerein();
		Daten d = daten(st);
		Obj o = new Obj();
		long zuschauer = 0, sponsoring = 0, praemie = 0, merchandising = 0, gehalt = 0, personal = 0, gebaeude = 0;
		Spiel spiel = v.liga.spiel(tag, v);
		if (spiel != null && spiel.gespielt()) {
			State.Stadion s = st.stadion;
			if (spiel.heim == v)
				zuschauer = s.stehplaetze * 7L / 10 * s.pSteh + s.sitzplaetze * 8L / 10 * s.pSitz + (long) s.logen * s.pLoge;
			if (d.sponsor != null && tag >= d.sponsorAb) {
				sponsoring = ((Number) d.sponsor.get("spieltaggeld")).longValue();
				int eigen = spiel.heim == v ? spiel.toreHeim : spiel.toreGast;
				int fremd = spiel.heim == v ? spiel.toreGast : spiel.toreHeim;
				praemie = ((Number) d.sponsor.get("punktegeld")).longValue() * (eigen > fremd ? 3 : eigen == fremd ? 1 : 0);
			}
			for (Gebaeude g : st.gebaeude) {
				gebaeude += 2500L * g.stufe;
				if (g.id == 4)
					merchandising = 8000L * g.stufe;
			}
			for (Spieler sp : v.spieler)
				gehalt += sp.gehalt / 10;
		}
		for (Gebaeude g : st.gebaeude) // the staff hired, paid from their hire's matchday on
			for (Obj p : g.personal)
				personal += ((Number) p.get("gehalt")).longValue();
		long kauf = 0, verkauf = 0, sonstiges = transfers ? d.sonstiges : 0;
		if (transfers) {
			gebaeude += d.bau;
			for (Transfer t : st.transfers.subList(d.transferAb, st.transfers.size())) {
				if (t.art == 4)
					verkauf += t.preis;
				else if (t.art == 3 || t.art == 1 && t.preis > 1000)
					kauf += t.preis;
			}
		}
		return o.mit("e_zuschauer", zuschauer).mit("e_sponsoring", sponsoring).mit("e_merchandising", merchandising)
				.mit("e_spielerverkauf", verkauf).mit("e_sonstiges", sonstiges).mit("e_zuschauer_p", 0)
				.mit("e_sponsoring_p", praemie).mit("e_merchandising_p", 0).mit("e_sonstiges_p", 0)
				.mit("a_gehalt", gehalt).mit("a_personal", personal).mit("a_gebaeude", gebaeude)
				.mit("a_spielerkauf", kauf).mit("a_sonstiges", transfers ? d.ausgaben : 0).mit("a_gehalt_p", 0).mit("a_personal_p", 0)
				.mit("a_gebaeude_p", 0).mit("a_sonstiges_p", 0);
	}

	/** The sum of a matchday's entries whose keys begin with art ("e_" income, "a_" expenses). */
	public static long summe(Obj tag, String art) {
		long s = 0;
		for (Map.Entry<String, Object> e : tag.entrySet())
			if (e.getKey().startsWith(art))
				s += ((Number) e.getValue()).longValue();
		return s;
	}

	/** The sums of matchdays' entries, key by key. */
	static Obj bilanz(List<Obj> tage) {
		Obj bilanz = new Obj();
		for (Obj t : tage)
			for (Map.Entry<String, Object> e : t.entrySet())
				bilanz.merge(e.getKey(), e.getValue(), (x, y) -> ((Number) x).longValue() + ((Number) y).longValue());
		return bilanz;
	}

	/**
	 * A matchday closes: its entries are fixed with the transfers made on it, and its balance, as
	 * ScreenFinanzen shows it, goes to the club's account, less the money that went already.
	 */
	static void buchen(State st, int tag) {
		Daten d = daten(st);
		Obj t = rechnen(st, tag, true);
		tage(st, tag - 1).add(t);
		d.transferAb = st.transfers.size();
		long bezahlt = ((Number) t.get("e_spielerverkauf")).longValue() - ((Number) t.get("a_spielerkauf")).longValue()
				+ d.sonstiges - d.bau - d.ausgaben;
		d.bau = d.sonstiges = d.ausgaben = 0;
		st.eigenerVerein().kontostand += summe(t, "e_") - summe(t, "a_") - bezahlt;
		st.geaendert(State.DIRTY_KONTOSTAND);
	}

	/** The season's last matchday has closed: its sums and its matches are kept, the next season's matchdays begin empty. */
	static void saisonEnde(State st) {
		Daten d = daten(st);
		d.saisons.add(bilanz(tage(st, State.SPIELTAGE)));
		d.tage.clear();
		d.letzte.clear();
		for (Liga l : st.ligen)
			for (Spiel s : l.spiele)
				d.letzte.put(s, st.anpfiff(s.spieltag));
	}

	/** Building work paid (a refund: negative) leaves the account and counts on the running matchday. */
	static void bauen(State st, long betrag) {
		st.eigenerVerein().kontostand -= betrag;
		daten(st).bau += betrag;
	}

	/** Other money paid (a merge, a pack, a severance) leaves the account and counts on the running matchday. */
	static void ausgeben(State st, long betrag) {
		st.eigenerVerein().kontostand -= betrag;
		daten(st).ausgaben += betrag;
	}

	static Object finanzen(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Daten d = daten(st);
		Obj o = new Obj().mit("kontostand", v.kontostand);
		int investor = v.kontostand >= 0 ? -1 : d.investorGenutzt ? INVESTOR_CREDITS : 0;
		o.mit("investor", investor).mit("bonus", INVESTOR_BONUS).mit("premium", INVESTOR_CREDITS);
		o.put("warning", new Obj().mit("warningaktiv", 0));
		// the past seasons saison1..; none: scrollmin2 0xFF, scrollmax2 0
		o.mit("scrollmax2", d.saisons.size()).mit("scrollmin2", d.saisons.isEmpty() ? 0xFF : 1).mit("scrollmin", 1)
				.mit("scrollmax", st.spieltag);
		for (int i = 0; i < d.saisons.size(); i++)
			o.put("saison" + (i + 1), d.saisons.get(i));
		List<Obj> tage = new ArrayList<>();
		for (int tag = 1; tag <= st.spieltag; tag++) {
			tage.add(spieltag(st, tag));
			o.put("spieltag" + tag, tage.get(tag - 1));
		}
		return o.mit("bilanz", bilanz(tage));
	}

	/** ScreenFinanzen.bucheInvestorReturn: the investor pays the debt and the bonus. */
	static Object investor(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Daten d = daten(st);
		if (v.kontostand >= 0)
			return fehler("KEIN_INVESTOR");
		int preis = d.investorGenutzt ? INVESTOR_CREDITS : 0;
		if (st.manager.credits < preis)
			return fehler("ZU_WENIG_CREDITS");
		st.manager.credits -= preis;
		d.sonstiges += INVESTOR_BONUS - v.kontostand;
		v.kontostand = INVESTOR_BONUS;
		d.investorGenutzt = true;
		st.geaendert(State.DIRTY_KONTOSTAND | State.DIRTY_CREDITS);
		return new Obj().mit("kontostand", v.kontostand).mit("credits", st.manager.credits);
	}

	// ---- sponsors

	/** The signed sponsor as Vertrag0, else the three offers; reload 1 buys new offers. */
	static Object sponsor(Anfrage a) {
		State st = a.state;
		Daten d = daten(st);
		if (a.zahl("reload") == 1 && d.sponsor == null) {
			if (st.manager.credits < SPONSOR_NEU_CREDITS)
				return fehler("ZU_WENIG_CREDITS");
			st.manager.credits -= SPONSOR_NEU_CREDITS;
			d.neueAngebote();
			st.geaendert(State.DIRTY_CREDITS);
		}
		Obj o = new Obj().mit("credits", st.manager.credits).mit("preis", SPONSOR_NEU_CREDITS);
		if (d.sponsor != null)
			return o.mit("Vertrag0", d.sponsor);
		for (int i = 0; i < d.angebote.size(); i++)
			o.put("Vertrag" + i, d.angebote.get(i));
		return o;
	}

	static Object unterschreiben(Anfrage a) {
		State st = a.state;
		Daten d = daten(st);
		if (d.sponsor != null)
			return fehler("SPONSOR_VORHANDEN");
		for (Obj angebot : d.angebote) {
			if (((Number) angebot.get("sponsorid")).intValue() == a.zahl("sponsorid")) {
				d.sponsor = angebot;
				d.sponsorAb = st.spieltag;
				st.geaendert(0);
				return new Obj().mit("Vertrag0", angebot);
			}
		}
		return fehler("SPONSOR_NICHT_GEFUNDEN");
	}

	// ---- scouting

	static Obj scoutingAntwort(State st) {
		Daten d = daten(st);
		Obj o = new Obj().mit("reloadpreis", SCOUT_NEU[1]).mit("reloadpreis4", SCOUT_NEU[2]).mit("reloadpreis5", SCOUT_NEU[3]);
		for (int slot = 1; slot <= 6; slot++)
			o.put("preis" + slot, SLOT_PREIS[slot]);
		for (int slot = 1; slot <= 6; slot++)
			o.put("Scouting" + slot, new Obj().mit("Spieler", d.talente[slot].alsJson()).mit("verkauft", d.verkauft[slot] ? 1 : 0));
		return o.mit("kontostand", st.eigenerVerein().kontostand).mit("credits", st.manager.credits);
	}

	/** The scout's talents; reload 1 is a new run on page seite for its credits. */
	static Object scouting(Anfrage a) {
		State st = a.state;
		Daten d = daten(st);
		if (a.zahl("reload") == 1) {
			int seite = Math.max(1, Math.min(3, a.zahl("seite")));
			if (st.manager.credits < SCOUT_NEU[seite])
				return fehler("ZU_WENIG_CREDITS");
			st.manager.credits -= SCOUT_NEU[seite];
			for (int slot = 1; slot <= 6; slot++)
				if (SLOT_SEITE[slot] == seite)
					d.scouten(st, slot);
			st.geaendert(State.DIRTY_CREDITS);
		}
		return scoutingAntwort(st);
	}

	/** ScreenScouting.verpflichtenReturn: the talent joins the club for money (slots 1, 2) or credits. */
	static Object verpflichten(Anfrage a) {
		State st = a.state;
		Daten d = daten(st);
		Verein v = st.eigenerVerein();
		int slot = 0;
		for (int i = 1; i <= 6; i++)
			if (d.talente[i].id == a.zahl("spielerid"))
				slot = i;
		if (slot == 0 || d.verkauft[slot])
			return fehler("SPIELER_NICHT_GEFUNDEN");
		int preis = SLOT_PREIS[slot];
		if (slot <= 2) {
			if (v.kontostand < preis)
				return fehler("ZU_WENIG_GELD");
			v.kontostand -= preis;
		} else {
			if (st.manager.credits < preis)
				return fehler("ZU_WENIG_CREDITS");
			st.manager.credits -= preis;
		}
		Spieler sp = d.talente[slot];
		int nummer = 1;
		for (Spieler s : v.spieler)
			nummer = Math.max(nummer, s.nummer + 1);
		sp.nummer = nummer;
		sp.verein = v;
		v.spieler.add(sp);
		d.verkauft[slot] = true;
		st.transfers.add(new Transfer(st.saison, 1, sp, "", slot <= 2 ? preis : 0));
		st.geaendert(State.DIRTY_SPIELER | State.DIRTY_KONTOSTAND | State.DIRTY_CREDITS);
		return new Obj().mit("preis1", SLOT_PREIS[1]).mit("preis2", SLOT_PREIS[2]).mit("preis3", SLOT_PREIS[3])
				.mit("gescoutet", slot).mit("Spieler", sp.alsJson()).mit("kontostand", v.kontostand)
				.mit("credits", st.manager.credits);
	}

	// ---- dates

	/** Termine: the season's matches of the club (diese1..), the past season's (letzte1..; none in season 1). */
	static Object termine(Anfrage a) {
		State st = a.state;
		Verein v = st.verein(a.zahl("vereinid"));
		if (v == null)
			v = st.eigenerVerein();
		Obj o = new Obj();
		int n = 0;
		Daten d = DATEN.get(st);
		if (d != null)
			for (Map.Entry<Spiel, Long> e : d.letzte.entrySet())
				if (e.getKey().heim == v || e.getKey().gast == v)
					o.put("letzte" + ++n, termin(v, e.getKey(), e.getValue()));
		n = 0;
		for (int tag = 1; tag <= State.SPIELTAGE; tag++) {
			Spiel s = v.liga.spiel(tag, v);
			if (s != null)
				o.put("diese" + ++n, termin(v, s, st.anpfiff(tag)));
		}
		return o;
	}

	/** One match of club v, as TermineData reads it. */
	static Obj termin(Verein v, Spiel s, long datum) {
		Verein gegner = s.heim == v ? s.gast : s.heim;
		Obj t = new Obj().mit("spieltag", s.spieltag).mit("heimspiel", s.heim == v ? 1 : 0).mit("gegner", gegner.name)
				.mit("id", gegner.userid != 0 ? gegner.id : -gegner.id).mit("tore0", Math.max(0, s.toreHeim))
				.mit("tore1", Math.max(0, s.toreGast));
		for (int i = 0; i < 8; i++)
			t.put("logo" + (i + 1), gegner.logo[i]);
		return t.mit("datum", datum).mit("zuende", s.gespielt() ? 1 : 0);
	}
}
