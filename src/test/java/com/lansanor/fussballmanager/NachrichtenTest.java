/*
 * Tests for the club menu's messages: each test opens the list through nachrichtenOeffnen, acts on
 * one entry and then checks both the screen and the server state. One test reads and answers a
 * thread, the other accepts a reward box and saves.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.NachrichtenBereich;

/** Messages from the club menu: read a thread, answer it (an empty answer is refused), take a reward box. */
@RunWith(RobolectricTestRunner.class)
public class NachrichtenTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Creates the Host, so each test must call it before anything else; it opens the club tab and
	 * then the message list.
	 */
	private void nachrichtenOeffnen() throws Exception {
		host = new Host();
		host.tap("tabmenu_verein");
		host.press("menuclub_nachrichten");
		host.waitSeconds(2);
	}

	@Test
	public void answerAppearsInTheThreadAndAnEmptyOneIsRefused() throws Exception {
		nachrichtenOeffnen();
		NachrichtenBereich.Thread thread;
		synchronized (host.server.state) {
			// Read before the thread is opened, so its message list can be checked after each
			// send; the test treats the entry at index 1 as the thread shown as "Trainer SÜD2".
			thread = host.server.state.threads.get(1);
		}
		host.press("Trainer SÜD2");
		host.waitSeconds(2);
		assertTrue(host.shows("Viel Glueck in der neuen Saison!"));

		host.tap("nachrichten2_but_senden");
		host.waitSeconds(1);
		// Sending with an empty field shows Textzukurz, and the thread keeps its single message.
		assertTrue(host.shows("Textzukurz"));
		host.tap("OK");
		synchronized (host.server.state) {
			assertEquals(1, thread.nachrichten.size());
		}

		host.type("nachrichten2_inp_nachricht", "hallo nachbar");
		host.tap("nachrichten2_but_senden");
		host.waitSeconds(1);
		// The answer is stored and shown in upper case, for example "hallo nachbar" becomes "HALLO
		// NACHBAR", and the thread is no longer marked new.
		assertTrue(host.shows("HALLO NACHBAR"));
		synchronized (host.server.state) {
			assertEquals("HALLO NACHBAR", thread.nachrichten.get(1).text);
			assertFalse(thread.neu);
		}
	}

	@Test
	public void acceptedBoxPaysTheClubAndLeavesTheList() throws Exception {
		nachrichtenOeffnen();
		long vorher;
		synchronized (host.server.state) {
			vorher = host.server.state.eigenerVerein().kontostand;
		}
		host.press("Belohnung");
		host.waitSeconds(2);
		// The row shows 50,000, yet after saving and the two Ok presses the balance must have
		// risen by 75,000 in total; the box list must also be empty.
		assertTrue(host.shows("+ 50,000 Euro"));
		host.tap("tabmenu_speichern");
		host.waitSeconds(3);
		host.press("Ok");
		host.waitSeconds(3);
		host.press("Ok");
		host.waitSeconds(3);
		synchronized (host.server.state) {
			assertEquals(vorher + 75000, host.server.state.eigenerVerein().kontostand);
			assertTrue(host.server.state.boxen.isEmpty());
		}
		// The app's own copy of the balance must match the server's.
		assertEquals(vorher + 75000, World.getInstance().user.verein.kontostand);
		assertFalse(host.shows("Belohnung"));
	}
}
