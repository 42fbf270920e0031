/*
 * Tests the settings screen from the club menu against the test server: switch taps and a language
 * choice are stored there and survive an app restart, and a malformed email is refused. Server
 * state is read only while holding its lock.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings: Club menu -> Einstellungen, push and sound bits saved, the language changed, a restart. */
@RunWith(RobolectricTestRunner.class)
public class EinstellungenTest {
	private Host host;

	@Before
	public void starten() throws Exception {
		host = new Host();
		oeffnen();
	}

	@After
	public void stoppen() {
		host.stop();
	}

	private void oeffnen() {
		host.tap("tabmenu_verein");
		// The menu entry is a compound button, so the tap goes to its inner image button, which
		// carries the click.
		host.tap(host.find("menuclub_einstellungen").findViewById(R.id.myImageButton));
		host.waitSeconds(1);
	}

	private boolean sichtbar(String id) {
		try {
			// find throws IllegalArgumentException when nothing shown matches, so a hidden or
			// absent button counts as not visible.
			return host.find(id).getVisibility() == View.VISIBLE;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** A push and a sound switch saved, the language changed: all still so after a restart. */
	@Test
	public void einstellungenBleibenNachNeustart() throws Exception {
		host.tap("einstellungen_img_click2");
		assertTrue(!host.shows("einstellungen_account_name_val"));
		host.tap("einstellungen_push_but1_an");
		assertTrue(sichtbar("einstellungen_push_but1_aus"));
		host.tap("tabmenu_speichern");
		host.tap("einstellungen_img_click3");
		host.tap("einstellungen_sound_but1_an");
		host.tap("tabmenu_speichern");
		host.waitSeconds(1);
		synchronized (host.server.state) {
			// Expected value is 31 with 1 and 8 cleared, that is 22.
			assertEquals(31 & ~1 & ~8, host.server.state.manager.einstellungen);
		}

		host.tap("einstellungen_img_click1");
		host.tap("einstellungen_account_but_sprache");
		host.tap("einstellungen_popup_but_rechts");
		host.tap("einstellungen_popup_but_ok");
		host.waitSeconds(2);
		// show() prints id, colon and text, and the text starts with a left-to-right mark, so this
		// matches a language value beginning with Fran.
		assertTrue(host.shows("einstellungen_account_sprache_val: \u200eFran"));
		synchronized (host.server.state) {
			assertEquals("fr", host.server.state.manager.language);
			// Resetting the server's copy means the check after the restart passes only if the
			// restarted app sends its own stored choice again.
			host.server.state.manager.language = "de";
		}

		// neustart returns a new Host whose activity replaces the old one, so the field must be
		// replaced.
		host = host.neustart();
		host.waitSeconds(2);
		synchronized (host.server.state) {
			assertEquals("fr", host.server.state.manager.language);
		}
		oeffnen();
		assertTrue(host.shows("einstellungen_account_sprache_val: \u200eFran"));
		host.tap("einstellungen_img_click2");
		assertTrue(sichtbar("einstellungen_push_but1_aus"));
		assertTrue(sichtbar("einstellungen_push_but4_an"));
		assertEquals(31 & ~1 & ~8, World.getInstance().user.einstellungen);
	}

	/** An email without @ is refused by the server and the account keeps the old one. */
	@Test
	public void falscheEmail() {
		host.tap("einstellungen_account_but_eintragen1");
		host.type("einstellungen_account_inp_email", "keine-adresse");
		host.tap("einstellungen_account_but_eintragen1");
		host.waitSeconds(1);
		assertTrue(host.shows("Email invalid"));
		synchronized (host.server.state) {
			assertEquals("", host.server.state.manager.email);
		}
	}
}
