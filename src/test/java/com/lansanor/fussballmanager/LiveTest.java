package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** The report of the last matchday's match on EndScreen: both clubs, the score, its goals and the ticker. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void reportOfThePlayedMatchShowsScoreGoalsAndTicker() throws Exception {
		host = new Host();
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		State.Spiel spiel;
		synchronized (host.server.state) {
			State st = host.server.state;
			spiel = st.eigenerVerein().liga.spiel(st.spieltag - 1, st.eigenerVerein());
		}
		host.tap("spieltag_but_back");
		host.tap("Spielbericht");
		host.waitSeconds(3);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenLive);
		assertTrue(host.shows(spiel.heim.name));
		assertTrue(host.shows(spiel.gast.name));
		assertTrue(host.shows("Abpfiff: " + spiel.heim.name + " " + spiel.toreHeim + ":" + spiel.toreGast + " " + spiel.gast.name));
		int tore = host.show().split("Tor für ", -1).length - 1;
		assertEquals(spiel.toreHeim + spiel.toreGast, tore);
	}
}
