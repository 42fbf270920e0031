package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new club's tutorial: its steps across the screens, and the step the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private void neuerVerein() throws Exception {
		host = new Host(s -> s.vereinFuerNeuesGeraet = false);
		host.tap("Erstellen");
		host.tap("spieleinstieg2_but_weiter");
		host.waitSeconds(1);
		host.type("spieleinstieg3_inp_vereinsname", "Blau Weiss");
		host.type("spieleinstieg3_inp_managername", "Hans");
		host.tap("spieleinstieg3_but_weiter");
		host.waitSeconds(4);
	}

	private void schritte(String... taps) {
		for (String t : taps) {
			host.tap(t);
			host.waitSeconds(2);
		}
	}

	private int serverSchritt() {
		synchronized (host.server.state) {
			return host.server.state.manager.tutorial;
		}
	}

	@Test
	public void schritteVomSpieltagUeberTrainingZurAufstellungUndAbbrechen() throws Exception {
		neuerVerein();
		World w = World.getInstance();
		assertTrue(w.tutorial.aktiv);
		assertEquals(0, w.tutorial.aktpos);
		assertTrue(host.shows(String.format(w.languageDict.getText("mfc.tut.1a"), "Hans")));

		schritte("Weiter", "tut02_but_trainieren", "Weiter", "tut04_but_standards", "Weiter",
				"tut06_but_trainieren", "Weiter", "tut08_but_ballsicherheit", "Weiter", "tut10_but_booster");
		assertTrue(World.mainMenu.currentScreen instanceof ScreenTraining);
		schritte("Weiter", "tut12_but_spielen");
		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		schritte("Weiter", "tut14_but_managen");
		assertTrue(World.mainMenu.currentScreen instanceof ScreenAufstellung);
		assertEquals(14, w.tutorial.aktpos);
		assertTrue(host.shows(w.languageDict.getText("mfc.tut.15")));
		assertEquals(14, serverSchritt());

		// Cancelled from the header: the stand-in keeps the step it ended at, negated.
		host.tap("header_but_tutorial_abbrechen");
		host.tap("button1");
		host.waitSeconds(2);
		assertFalse(w.tutorial.aktiv);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		assertEquals(-14, serverSchritt());
	}
}
