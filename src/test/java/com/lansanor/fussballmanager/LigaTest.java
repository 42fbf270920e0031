package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.prirafen.common.MyLigaButton;
import stubs.server.State;

/** The league: table, a matchday's results, the league pyramid (Tools' numbering), the season's end with promotion; a matchday closed after the cup screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LigaTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void tableMatchdaysAndPyramid() throws Exception {
		host = new Host();
		State.Liga eigene, oben;
		State.Spiel spiel;
		synchronized (host.server.state) {
			eigene = host.server.state.eigenerVerein().liga;
			oben = host.server.state.ligen.get(0);
			spiel = eigene.spiele.stream().filter(x -> x.spieltag == host.server.state.spieltag - 1).findFirst().get();
		}
		host.tap("tabmenu_liga");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof LigaUebersicht);
		assertEquals(eigene.tabelle().get(0).name, text(host.find("liga0_text_vereinsname")));

		host.tap("liga_click2");
		host.tap("liga1_but_zurueck");
		host.waitSeconds(1);
		assertTrue(host.shows((host.server.state.spieltag - 1) + ". Spieltag"));
		assertEquals(spiel.heim.name, text(host.find("liga1_text_verein0")));
		assertEquals(spiel.toreHeim + ":" + spiel.toreGast, text(host.find("liga1_text_ergebnis")));

		host.tap("liga_button_struktur");
		host.waitSeconds(2);
		host.swipe(World.mainMenu.currentScreen.getView(), "down");
		assertEquals("1", text(host.find("ligastruktur_text_ligastufe")));
		host.tap(ligaButton(host.find("ligaview_container"), 1));
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof LigaUebersicht);
		assertEquals("1.", text(host.find("liga_text_ligastufe")));
		assertEquals(oben.tabelle().get(0).name, text(host.find("liga0_text_vereinsname")));
		// a club with a manager is no computer club: its popup opens from the table
		host.tap(oben.tabelle().get(0).name);
		host.waitSeconds(2);
		assertEquals(oben.tabelle().get(0).name, text(host.find("vereinspopup_text_name")));
	}

	/** On the phone's screen the chosen tab takes the room down to the footer, its figures under their headings. */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void theTabsFillTheScreenInColumns() throws Exception {
		host = new Host();
		host.tap("tabmenu_liga");
		host.waitSeconds(2);
		// the table fills the tab: its fifth club wholly in sight; the headings in one row, the points under theirs
		View fuenfte = ((ViewGroup) host.find("liga0_ll")).getChildAt(4);
		Rect sicht = new Rect();
		assertTrue(fuenfte.getGlobalVisibleRect(sicht) && sicht.height() == fuenfte.getHeight());
		assertEquals(host.find("liga0_text_head_sp").getTop(), host.find("liga0_text_head_pt").getTop());
		assertEquals(x(host.find("liga0_text_head_pt")), x(fuenfte.findViewById(R.id.liga0_text_pt)));
		host.tap("liga_click2");
		host.waitSeconds(1);
		// a game in one row: home name, score, away name from left to right
		assertTrue(x(host.find("liga1_text_verein0")) < x(host.find("liga1_text_ergebnis")) && x(host.find("liga1_text_ergebnis")) < x(host.find("liga1_text_verein1")));
	}

	@Test
	public void aLevelBeyondTheCountryIsRefused() throws Exception {
		host = new Host();
		host.tap("tabmenu_liga");
		host.waitSeconds(2);
		host.tap("liga_button_struktur");
		host.waitSeconds(1);
		// the league picture lies below the level fields
		int[] feld = new int[2], bild = new int[2];
		host.find("ligastruktur_text_liganummer").getLocationInWindow(feld);
		host.find("ligaview_container").getLocationInWindow(bild);
		assertTrue(bild[1] >= feld[1] + host.find("ligastruktur_text_liganummer").getHeight());
		host.type("ligastruktur_text_ligastufe", "5");
		host.done("ligastruktur_text_ligastufe");
		assertTrue(host.shows("Liga not found"));
		assertEquals("2", text(host.find("ligastruktur_text_ligastufe")));
		assertTrue(World.mainMenu.currentScreen instanceof LigaStruktur);
	}

	/**
	 * A strong club, the app open over the season's last matchday: the status check (its timer's
	 * tick) brings the season change, whose screen opens by itself; the club goes up, and the new
	 * season's matchday 1 is played in league 1; the matchdays' balances went to the account.
	 */
	@Test
	public void theSeasonEndsWhileTheAppRunsAndTheClubGoesUp() throws Exception {
		host = new Host(st -> {
			for (State.Spieler s : st.eigenerVerein().spieler)
				for (int k = 0; k < 7; k++)
					s.skill[k] += 30;
		});
		State st = host.server.state;
		State.Verein v;
		long konto;
		synchronized (st) {
			v = st.eigenerVerein();
			konto = v.kontostand;
			st.spaeter(st.anpfiff(State.SPIELTAGE) + 120 - State.jetzt());
		}
		World.getInstance().checkMaintance();
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof Saisonwechsel, 30));
		host.waitSeconds(2);
		String ergebnis = text(host.find("saisonwechsel_text_ergebnis"));
		assertTrue(ergebnis, ergebnis.startsWith("Titel " + v.name) || ergebnis.startsWith("Aufstieg " + v.name));
		synchronized (st) {
			assertEquals(2, st.saison);
			assertEquals(1, v.liga.nummer);
			assertTrue(v.kontostand != konto);
			assertEquals(v.kontostand, World.getInstance().user.verein.kontostand);
		}
		assertEquals(1, World.getInstance().user.liganummer);

		host.tap("tabmenu_next");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		assertTrue(host.shows("1. Spieltag"));
		host.tap("tabmenu_liga");
		host.waitSeconds(2);
		assertEquals("1.", text(host.find("liga_text_ligastufe")));
		assertTrue(host.shows(v.name));
	}

	/** A matchday closed after a look at the cup screen (whose status checks carry no oldjson) still comes: the main screen shows the next one. */
	@Test
	public void aMatchdayClosedAfterTheCupScreenStillComes() throws Exception {
		host = new Host();
		host.tap("Anmelden");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof Landespokal);
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		State st = host.server.state;
		int spieltag;
		synchronized (st) {
			spieltag = st.spieltag;
			st.spaeter(st.anpfiff(spieltag) + 120 - State.jetzt());
		}
		World.getInstance().checkMaintance();
		assertTrue(host.waitUntil(() -> host.shows((spieltag + 1) + ". Spieltag"), 40));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString().replace("\u200e", "").trim();
	}

	private static int x(View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		return p[0];
	}

	private static MyLigaButton ligaButton(View v, int nummer) {
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof MyLigaButton && ((MyLigaButton) g.getChildAt(i)).liganummer == nummer)
				return (MyLigaButton) g.getChildAt(i);
		throw new IllegalArgumentException("no league button " + nummer);
	}
}
