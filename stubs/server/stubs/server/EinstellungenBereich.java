// Stand-in for the game's servers: the settings (Einstellungen): account data, push and sound bits, the language.
package stubs.server;

import stubs.server.Json.Obj;
import stubs.server.State.Manager;

/**
 * UpdateEinstellungen (Einstellungen.einstellungReturn): keeps email, names, password, referrer and
 * the settings bits, and answers the login's "User" block with a result: 1 saved, 3 saved but the
 * password too short (kept as it was), 16 email invalid, 11 referrer unknown, 12 already referred,
 * 13 referred oneself (10 to 17 change nothing). ChangeLanguage (changeLanguageReturn, then
 * World.receiveTexte) keeps the user's language and answers the texts as GetText does.
 */
public class EinstellungenBereich {
	public static final int PASSWORT_MIN = 4;

	private EinstellungenBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("UpdateEinstellungen", EinstellungenBereich::einstellungen);
		s.pfad("ChangeLanguage", a -> {
			a.state.manager.language = a.text("language");
			return new Obj().mit("Textversion", Texte.VERSION).mit("OldLanguage", a.text("language"))
					.mit("Text", Texte.alle());
		});
	}

	static Object einstellungen(Anfrage a) {
		Manager m = a.state.manager;
		String email = a.text("email").trim();
		String geworben = a.text("geworben").trim();
		int result = 1;
		if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			result = 16;
		else if (!geworben.isEmpty() && !geworben.equals(m.werber)) {
			if (geworben.equalsIgnoreCase(m.username))
				result = 13;
			else if (!m.werber.isEmpty())
				result = 12;
			else
				result = 11; // the stand-in knows no other manager
		}
		if (result == 1) {
			m.email = email;
			m.vorname = a.text("vorname");
			m.nachname = a.text("nachname");
			m.einstellungen = a.zahl("einstellungen");
			if (a.hat("password")) {
				if (a.text("password").length() < PASSWORT_MIN)
					result = 3;
				else
					m.password = a.text("password");
			}
		}
		return StartBereich.loginDaten(a).mit("result", result);
	}
}
