/*
 * Tests for a first start whose state has vereinFuerNeuesGeraet set to false: zuDenNamen goes
 * through Erstellen and the next entry screen to the name form. One test founds a club and then
 * accepts the terms after cancelling the tutorial. The other checks the length cap on the club
 * name, the refusal of an empty name and the refusal of a name already taken, and that no club is
 * then founded.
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

/** A first start on an unknown device: the entry screens found a new club, then the terms popup. */
@RunWith(RobolectricTestRunner.class)
public class NeuerVereinTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Creates the Host, so each test calls it first, and leaves the app on the name form.
	 */
	private void zuDenNamen() throws Exception {
		host = new Host(s -> s.vereinFuerNeuesGeraet = false);
		host.tap("Erstellen");
		host.tap("spieleinstieg2_but_weiter");
		host.waitSeconds(1);
	}

	/**
	 * find throws IllegalArgumentException when no view has the id, which turns absence into
	 * false; true means only that the view was found, not that it is shown.
	 */
	private boolean sichtbar(String id) {
		try {
			host.find(id);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Looks up the language dictionary, so the assertions compare against the app's own message
	 * texts.
	 */
	private String text(String key) {
		return World.getInstance().languageDict.getText(key);
	}

	@Test
	public void dieEingegebenenNamenWerdenDerNeueVerein() throws Exception {
		zuDenNamen();
		host.type("spieleinstieg3_inp_vereinsname", "Blau Weiss");
		host.type("spieleinstieg3_inp_managername", "Hans");
		host.tap("spieleinstieg3_but_weiter");
		host.waitSeconds(4);

		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		// Names are stored in upper case: "Blau Weiss" becomes "BLAU WEISS", and the manager name
		// likewise.
		assertTrue(host.shows("BLAU WEISS"));
		synchronized (host.server.state) {
			State st = host.server.state;
			assertEquals("BLAU WEISS", st.eigenerVerein().name);
			assertEquals("HANS", st.manager.username);
			// Founding the club binds the manager to this device's advertiser id.
			assertEquals(World.getInstance().user.advertiserid, st.manager.deviceid);
		}

		// The tutorial comes first; once it is cancelled the terms popup asks to be accepted.
		host.tap("header_but_tutorial_abbrechen");
		// button1 confirms that the tutorial is cancelled.
		host.tap("button1");
		host.waitSeconds(2);
		assertTrue(sichtbar("popup_agb_button_ok"));
		host.tap("popup_agb_button_ok");
		host.waitSeconds(1);
		assertFalse(sichtbar("popup_agb_button_ok"));
		synchronized (host.server.state) {
			assertEquals(1, host.server.state.manager.agbGelesen);
		}
	}

	@Test
	public void leererUndVergebenerVereinsnameWerdenAbgewiesen() throws Exception {
		zuDenNamen();
		// A name past 39 characters is cut to its first 39.
		host.type("spieleinstieg3_inp_vereinsname", "Sportfreunde Blau Weiss Sued am Rhein 1900");
		// Example: the 42-character input keeps its first 39 characters, "…Rhein 1", and is shown
		// in upper case.
		assertEquals("SPORTFREUNDE BLAU WEISS SUED AM RHEIN 1",
				((android.widget.TextView) host.find("spieleinstieg3_inp_vereinsname")).getText().toString());
		host.type("spieleinstieg3_inp_vereinsname", "");
		host.type("spieleinstieg3_inp_managername", "Hans");
		host.tap("spieleinstieg3_but_weiter");
		host.waitSeconds(1);
		// An empty club name is refused with the vereinzukurz text; button1 closes that dialog.
		assertTrue(host.shows(text("mfc.spieleinstieg.vereinzukurz")));
		host.tap("button1");

		// "FC Nord 1" is already taken in the start state, so it must be refused.
		host.type("spieleinstieg3_inp_vereinsname", "FC Nord 1");
		host.tap("spieleinstieg3_but_weiter");
		host.waitSeconds(1);
		// Only the part of the vnamedoppelt text before its first "." is looked for.
		assertTrue(host.shows(text("mfc.spieleinstieg.vnamedoppelt").split("\\.")[0]));
		// After a refusal the app has not reached the main screen and the server has recorded no
		// device, so no club was founded.
		assertTrue(World.mainMenu == null || !(World.mainMenu.currentScreen instanceof ScreenSpieltag));
		synchronized (host.server.state) {
			assertNull(host.server.state.manager.deviceid);
		}
	}
}
