package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import de.prirafen.common.MyLigaButton;
import stubs.server.State;

/** The league: table, a matchday's results, and the league pyramid (Tools' numbering). */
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

	private static String text(View v) {
		return ((TextView) v).getText().toString().replace("\u200e", "").trim();
	}

	private static MyLigaButton ligaButton(View v, int nummer) {
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof MyLigaButton && ((MyLigaButton) g.getChildAt(i)).liganummer == nummer)
				return (MyLigaButton) g.getChildAt(i);
		throw new IllegalArgumentException("no league button " + nummer);
	}
}
