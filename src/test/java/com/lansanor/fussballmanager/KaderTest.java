/*
 * Drives the app under Robolectric against a stub server: from the club menu it opens the squad,
 * picks the first listed player by his short name, then changes his shirt number, renames him,
 * puts him on the transfer list, fires the next player and restarts the app with a profile open.
 * Each step is checked both on screen and in the server's State, which is read under its lock. The
 * test builds the Host itself, and stop ends whichever Host the field holds last.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** The squad (KaderUebersicht) and a player's profile (Spielerprofil): number, name, sale, firing. */
@RunWith(RobolectricTestRunner.class)
public class KaderTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Takes the state's lock on every call, so it is safe inside waitUntil's repeated polls; it
	 * returns null once the player has left the club.
	 */
	private State.Spieler spieler(int id) {
		synchronized (host.server.state) {
			return host.server.state.eigenerVerein().spieler(id);
		}
	}

	/**
	 * Turns find's IllegalArgumentException for an absent view into false, so waitUntil can poll
	 * for a popup field.
	 */
	private boolean sichtbar(String id) {
		try {
			host.find(id);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Test
	public void profileChangesNumberNameAndSaleAndFiresAnother() throws Exception {
		host = new Host();
		assertTrue(host.waitUntil(() -> World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag, 60));
		host.tap("tabmenu_verein");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof ClubMenu, 20));
		host.press("menuclub_kader");
		// Waiting for the "18/30" count too, not only for the screen, means the squad list is
		// filled before sorted is read.
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof KaderUebersicht && host.shows("18/30"), 20));

		// the first row: the squad's best goalkeeper
		KaderUebersicht kader = (KaderUebersicht) World.mainMenu.currentScreen;
		de.prirafen.database.CSpieler erster = kader.sorted.get(0);
		// A row's label is the first name's first letter, a dot and the surname.
		host.press(erster.vorname.substring(0, 1) + "." + erster.name);
		assertTrue(host.waitUntil(() -> host.shows(erster.vorname + " " + erster.name), 20));
		int id = kader.spielerid;
		assertEquals(erster.spielerid, id);
		assertEquals(1, spieler(id).hauptposition);
		assertTrue(host.shows(spieler(id).vorname + " " + spieler(id).name));

		host.tap("spielerprofil_but_trikot");
		assertTrue(host.waitUntil(() -> sichtbar("trikot_inp_rueckennummer"), 20));
		host.type("trikot_inp_rueckennummer", "77");
		host.tap("popupsmall_but_ok");
		assertTrue(host.waitUntil(() -> spieler(id).nummer == 77 && host.shows("Nummerchanged"), 20));
		// The number text carries U+200E marks, which are removed before matching.
		assertTrue(host.show().replace("\u200e", "").contains("spielerprofil_text_rueckennummer: 77"));
		host.tap("button1");

		host.tap("spielerprofil_but_umbenennen");
		assertTrue(host.waitUntil(() -> sichtbar("umbenennen1_text_name"), 20));
		host.tap("popupsmall_but_ok");
		// Confirming the first rename popup opens the popup with the name fields.
		assertTrue(host.waitUntil(() -> sichtbar("verkaufen_inp_vorname"), 20));
		host.tap("verkaufen_inp_vorname");
		host.type("verkaufen_inp_vorname", "Karl");
		host.tap("verkaufen_inp_nachname");
		host.type("verkaufen_inp_nachname", "Otto");
		host.tap("popupsmall_but_ok");
		assertTrue(host.waitUntil(() -> sichtbar("button1"), 20));
		host.tap("button1");
		assertTrue(host.waitUntil(() -> host.shows("KARL OTTO"), 20));
		assertEquals("KARL", spieler(id).vorname);
		assertEquals("OTTO", spieler(id).name);
		assertTrue(host.shows("KARL OTTO"));
		synchronized (host.server.state) {
			// The server's credits must read 40 after the rename.
			assertEquals(40, host.server.state.manager.credits);
		}

		// a minimum bid that is not a number is refused; a number puts him on the market
		host.tap("spielerprofil_but_verkaufen");
		assertTrue(host.waitUntil(() -> host.shows("Mindestgebot"), 20));
		host.type("verkaufen_inp_gebot", "viel");
		host.tap("popupsmall_but_ok");
		assertTrue(host.waitUntil(() -> host.show().contains("message: "), 20));
		// A refused bid leaves transferliste at 0; the numeric bid below must set it to 1.
		assertEquals(0, spieler(id).transferliste);
		host.tap("button1");
		host.tap("spielerprofil_but_verkaufen");
		assertTrue(host.waitUntil(() -> host.shows("Mindestgebot"), 20));
		host.type("verkaufen_inp_gebot", "250000");
		host.tap("popupsmall_but_ok");
		assertTrue(host.waitUntil(() -> host.shows("Auftransfer"), 20));
		assertEquals(1, spieler(id).transferliste);
		host.tap("button1");

		// the next player in the footer, and fired
		host.tap("tabmenu_next");
		// The same KaderUebersicht instance stays open and holds the shown player's id, so a
		// change in it marks the switch.
		assertTrue(host.waitUntil(() -> kader.spielerid != id, 20));
		int zweiter = kader.spielerid;
		assertFalse(zweiter == id);
		host.tap("spielerprofil_but_feuern");
		assertTrue(host.waitUntil(() -> sichtbar("feuern_text_name"), 20));
		host.tap("popupsmall_but_ok");
		// Firing drops the count from 18 to 17, and the server no longer finds the player.
		assertTrue(host.waitUntil(() -> host.shows("17/30"), 20));
		assertNull(spieler(zweiter));

		// the app's process ends with a profile open: it starts anew on the main screen
		de.prirafen.database.CSpieler offen = kader.sorted.get(0);
		host.press(offen.vorname.substring(0, 1) + "." + offen.name);
		assertTrue(host.waitUntil(() -> sichtbar("spielerprofil_but_feuern"), 20));
		// The field takes the new Host, so the later stop ends that one.
		host = host.neustart();
		assertTrue(host.waitUntil(() -> World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag, 60));
		host.tap("tabmenu_verein");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof ClubMenu, 20));
	}
}
