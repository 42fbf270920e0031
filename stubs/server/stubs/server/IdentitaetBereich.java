// Stand-in for the game's servers: the club's identity (Identitaet): prices, renaming the club and the manager, the crest.
package stubs.server;

import static stubs.server.GameServer.fehler;

import stubs.server.Json.Obj;
import stubs.server.State.Manager;
import stubs.server.State.Verein;

/**
 * GetIdentPreise (Identitaet.identPreiseReturn): whether the free change of each is used and the
 * prices after it. ChangeUsername, ChangeVereinsname, ChangeLogo answer with the login's "User"
 * block (CUser.initWithDictionary), the credits already taken: the first change of each is free,
 * later ones cost the price (the crest per part that differs, as Identitaet.berechnePreis counts).
 * CheckName (StartBereich) checks the names.
 */
public class IdentitaetBereich {
	public static final int PREIS_USER = 20;
	public static final int PREIS_VEREIN = 20;
	public static final int PREIS_FORM = 5;
	public static final int PREIS_MUSTER = 5;
	public static final int PREIS_SYMBOL = 5;

	private IdentitaetBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetIdentPreise", a -> {
			Verein v = a.state.eigenerVerein();
			return new Obj().mit("username_changed", a.state.manager.namegewechselt)
					.mit("vereinsname_changed", v.namegewechselt).mit("logo_changed", v.logogewechselt)
					.mit("preis_user", PREIS_USER).mit("preis_verein", PREIS_VEREIN).mit("preis_form", PREIS_FORM)
					.mit("preis_muster", PREIS_MUSTER).mit("preis_symbol", PREIS_SYMBOL);
		});
		s.pfad("ChangeUsername", IdentitaetBereich::changeUsername);
		s.pfad("ChangeVereinsname", IdentitaetBereich::changeVereinsname);
		s.pfad("ChangeLogo", IdentitaetBereich::changeLogo);
	}

	static Object changeUsername(Anfrage a) {
		Manager m = a.state.manager;
		String name = a.text("username").trim();
		if (name.length() < 3)
			return fehler("mfc.spieleinstieg.userzukurz");
		int preis = m.namegewechselt == 0 ? 0 : PREIS_USER;
		if (preis > m.credits)
			return zuWenigCredits();
		m.credits -= preis;
		m.username = name;
		m.namegewechselt = 1;
		a.state.geaendert(State.DIRTY_CREDITS);
		return StartBereich.loginDaten(a);
	}

	static Object changeVereinsname(Anfrage a) {
		Manager m = a.state.manager;
		Verein v = a.state.eigenerVerein();
		String name = a.text("vereinsname").trim();
		if (name.length() < 3)
			return fehler("mfc.spieleinstieg.vereinzukurz");
		if (StartBereich.vereinVergeben(a.state, name))
			return new Obj().mit("Error", new Obj().mit("Errorcode",
					String.format(Texte.alle().get("mfc.spieleinstieg.vnamedoppelt"), name)).mit("iskey", 0));
		int preis = v.namegewechselt == 0 ? 0 : PREIS_VEREIN;
		if (preis > m.credits)
			return zuWenigCredits();
		m.credits -= preis;
		v.name = name;
		v.namegewechselt = 1;
		a.state.geaendert(State.DIRTY_CREDITS);
		return StartBereich.loginDaten(a);
	}

	/** World.errorDetected: reason 1 offers buying credits. */
	static Obj zuWenigCredits() {
		Obj o = fehler("mfc.nichtgenugpremium");
		((Obj) o.get("Error")).put("reason", 1);
		return o;
	}

	/** logo1..logo6: form, colour, pattern, pattern colour, symbol, symbol colour. */
	static Object changeLogo(Anfrage a) {
		Manager m = a.state.manager;
		Verein v = a.state.eigenerVerein();
		int[] neu = new int[6];
		for (int i = 0; i < 6; i++)
			neu[i] = a.zahl("logo" + (i + 1));
		int preis = 0;
		if (v.logogewechselt != 0) {
			int[] teilpreis = { PREIS_FORM, PREIS_MUSTER, PREIS_SYMBOL };
			for (int t = 0; t < 3; t++)
				if (neu[2 * t] != v.logo[2 * t] || neu[2 * t + 1] != v.logo[2 * t + 1])
					preis += teilpreis[t];
		}
		if (preis > m.credits)
			return zuWenigCredits();
		m.credits -= preis;
		System.arraycopy(neu, 0, v.logo, 0, 6);
		v.logogewechselt = 1;
		a.state.geaendert(State.DIRTY_CREDITS);
		return StartBereich.loginDaten(a);
	}
}
