// Stand-in for the game's servers: the home-screen widget's league table (GetWidgetLiga) and the push notification's action (AnnehmenWidget).
package stubs.server;

import java.util.List;

import stubs.server.Json.Obj;
import stubs.server.State.Verein;

/**
 * GetWidgetLiga (WidgetService.fillList): result 1, the current matchday and the table of the
 * club's league as tz0.. (name, punkte, state: 1 champion, 2 promotion, 3 middle, 4 relegation);
 * result 0 for a club the server does not know (the widget before any login sends vereinid 0).
 * AnnehmenWidget (WearableActionReceiver.acceptFS): the friendly match spielid offered by userid
 * is recorded (State.fsAngenommen) and accepted as the friendlies screen accepts it
 * (FreundschaftBereich.annehmen); the app reads nothing of the reply.
 */
public class WidgetBereich {
	private WidgetBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("GetWidgetLiga", WidgetBereich::liga);
		s.pfad("AnnehmenWidget", a -> {
			a.state.fsAngenommen.add(a.zahl("spielid"));
			a.state.geaendert(0);
			return FreundschaftBereich.annehmen(a);
		});
	}

	static Object liga(Anfrage a) {
		State st = a.state;
		Verein eigener = st.verein(a.zahl("vereinid"));
		if (eigener == null)
			return new Obj().mit("result", 0);
		List<Verein> tabelle = eigener.liga.tabelle();
		boolean oben = eigener.liga.nummer == 1;
		boolean unten = eigener.liga.nummer == st.ligen.size();
		Obj o = new Obj().mit("result", 1).mit("spieltag", st.spieltag);
		for (int i = 0; i < tabelle.size(); i++) {
			Verein v = tabelle.get(i);
			int platz = i + 1;
			int zone = platz == 1 ? 1 : (platz == 2 && !oben) ? 2 : (platz > tabelle.size() - 2 && !unten) ? 4 : 3;
			o.put("tz" + i, new Obj().mit("name", v.name).mit("punkte", v.punkte()).mit("state", zone));
		}
		return o;
	}
}
