package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PokalBereich;

/** The national cup: its news, the entry (cancelled once, then confirmed) and the drawn first round. */
@RunWith(RobolectricTestRunner.class)
public class PokalTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void enterTheCupAndSeeTheDraw() throws Exception {
		host = new Host();
		String verein;
		synchronized (host.server.state) {
			verein = host.server.state.eigenerVerein().name;
		}
		host.tap("Anmelden");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof Landespokal);

		host.tap("lp_anmeldung_but_anmelden");
		host.tap("button2");
		host.waitSeconds(1);
		synchronized (host.server.state) {
			assertFalse(PokalBereich.angemeldet(host.server.state));
		}
		assertTrue(host.find("lp_anmeldung_but_anmelden").isShown());

		host.tap("lp_anmeldung_but_anmelden");
		host.tap("button1");
		host.waitSeconds(2);
		assertTrue(host.shows("Turnier ok"));
		assertTrue(host.find("lp_anmeldung_text_angemeldet").isShown());
		synchronized (host.server.state) {
			assertTrue(PokalBereich.angemeldet(host.server.state));
			assertTrue(host.server.state.ereignisse.stream().noneMatch(e -> e.typ == 39));
		}

		host.tap("button1");
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("spieltag_but_pokalspiele");
		host.waitSeconds(2);
		assertEquals(verein, ((TextView) host.find("liga1_text_verein0")).getText().toString().replace("\u200e", "").trim());
		assertTrue(host.shows("Smallpokal"));
		assertTrue(host.shows("Runde4 - "));

		host.tap("lp_pokal_but_rechts");
		host.waitSeconds(1);
		assertTrue(host.shows("Runde3 - "));
		assertTrue(host.shows("Notdrawn"));
	}
}
