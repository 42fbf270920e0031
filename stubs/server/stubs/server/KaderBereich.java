// Stand-in for the game's servers: the squad and the player profile (KaderUebersicht, Spielerprofil).
package stubs.server;

import static stubs.server.GameServer.fehler;

import stubs.server.Json.Obj;
import stubs.server.State.Aufstellung;
import stubs.server.State.Spieler;
import stubs.server.State.Verein;

/**
 * Spielerprofil's own requests on a player of the user's club: UpdateSpieler (shirt number),
 * ChangeSpielername (costs RENAME_PREIS credits, LoadStuff's change_spielername) and FireSpieler.
 * The sale (GetMarktwert, CreateAuktion) is TransferBereich's.
 */
public class KaderBereich {
	/** What a new name costs in credits (LoadStuff servervars change_spielername). */
	static final int RENAME_PREIS = 10;
	/** Fewer players than this the club may not keep (Spielerprofil.fire: more than 16). */
	static final int MINDESTKADER = 16;

	private KaderBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("UpdateSpieler", KaderBereich::nummer);
		s.pfad("ChangeSpielername", KaderBereich::umbenennen);
		s.pfad("FireSpieler", KaderBereich::feuern);
	}

	/** Spielerprofil.nummerReturn: updatespieler.nummer is the new number, 0 when it is taken or out of 1..99. */
	static Object nummer(Anfrage a) {
		Verein v = a.state.eigenerVerein();
		Spieler sp = v.spieler(a.zahl("spielerid"));
		if (sp == null)
			return fehler("SPIELER_NICHT_GEFUNDEN");
		int nummer = a.hat("newnummer") ? a.zahl("newnummer") : 0;
		if (nummer < 1 || nummer > 99)
			nummer = 0;
		for (Spieler anderer : v.spieler)
			if (anderer != sp && anderer.nummer == nummer)
				nummer = 0;
		if (nummer > 0) {
			sp.nummer = nummer;
			a.state.geaendert(State.DIRTY_SPIELER);
		}
		return new Obj().mit("updatespieler", new Obj().mit("nummer", nummer).mit("spielerid", sp.id));
	}

	/** Spielerprofil.changeSpielername: the new names and the credits left. */
	static Object umbenennen(Anfrage a) {
		State st = a.state;
		Spieler sp = st.eigenerVerein().spieler(a.zahl("spielerid"));
		if (sp == null)
			return fehler("SPIELER_NICHT_GEFUNDEN");
		String vorname = a.text("vorname").trim();
		String nachname = a.text("nachname").trim();
		if (vorname.isEmpty() || nachname.isEmpty())
			return fehler("FALSCHE_ZEICHEN_SONSTIGE");
		if (st.manager.credits < RENAME_PREIS) {
			Obj o = fehler("mfc.nichtgenugpremium");
			((Obj) o.get("Error")).put("reason", 1);
			return o;
		}
		st.manager.credits -= RENAME_PREIS;
		sp.vorname = vorname;
		sp.name = nachname;
		sp.namegewechselt = 1;
		st.geaendert(State.DIRTY_CREDITS | State.DIRTY_SPIELER);
		return new Obj().mit("vorname", vorname).mit("nachname", nachname).mit("credits", st.manager.credits);
	}

	/** Spielerprofil.fireReturn: firespieler.fireerg 1 when he left the club, 0 when the squad is too small. */
	static Object feuern(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Spieler sp = v.spieler(a.zahl("spielerid"));
		if (sp == null)
			return fehler("SPIELER_NICHT_GEFUNDEN");
		if (v.spieler.size() <= MINDESTKADER)
			return new Obj().mit("firespieler", new Obj().mit("fireerg", 0));
		v.spieler.remove(sp);
		aufstellungOhne(v.aufstellung, sp.id);
		for (Aufstellung weitere : v.weitereAufstellungen.values())
			aufstellungOhne(weitere, sp.id);
		st.transfers.add(new State.Transfer(st.saison, 2, sp, "", 0));
		st.geaendert(State.DIRTY_SPIELER);
		return new Obj().mit("firespieler", new Obj().mit("fireerg", 1));
	}

	/** His slot in the lineup stays empty (0). */
	static void aufstellungOhne(Aufstellung auf, int spielerid) {
		for (int i = 0; i < auf.feld.length; i++)
			if (auf.feld[i] == spielerid)
				auf.feld[i] = 0;
		for (int i = 0; i < auf.bank.length; i++)
			if (auf.bank[i] == spielerid)
				auf.bank[i] = 0;
	}
}
