package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prirafen.common.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** The stadium: more standing places (and building with too little money refused), an extension. */
@RunWith(RobolectricTestRunner.class)
public class StadionTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private void ausbauen(String knopf) {
		host.tap(knopf);
		host.waitSeconds(1);
		host.tap("Ok");
		host.waitSeconds(2);
	}

	@Test
	public void expansionStartsAndIsPaidForButNotWithoutTheMoney() throws Exception {
		host = new Host();
		State.Verein verein;
		long vorher;
		synchronized (host.server.state) {
			verein = host.server.state.eigenerVerein();
			vorher = verein.kontostand;
		}
		host.tap("tabmenu_stadion");
		host.waitSeconds(2);
		host.tap("stadion_but_erweiterungen");
		host.waitSeconds(1);
		host.tap("stadion0_but_kapazitaet_plus");
		host.tap("stadion0_but_kapazitaet_plus");
		assertTrue(host.shows("200 Stehplaetze"));
		ausbauen("stadion0_but_ausbauen");
		assertTrue(host.shows("Baustartet"));
		host.tap("OK");
		synchronized (host.server.state) {
			assertEquals(200, host.server.state.stadion.aStehplaetze);
			assertEquals(vorher - 50000, verein.kontostand);
		}
		assertTrue(host.shows(Tools.makeNumberString(String.valueOf(vorher - 50000))));

		host.tap("stadion_but_kapazitaet");
		host.waitSeconds(1);
		synchronized (host.server.state) {
			verein.kontostand = 10000;
		}
		ausbauen("stadion1_but_ausbauen");
		assertTrue(host.shows("Zu wenig Geld"));
		host.tap("OK");
		synchronized (host.server.state) {
			verein.kontostand = vorher;
		}
		ausbauen("stadion1_but_ausbauen");
		assertTrue(host.shows("Baustartet"));
		synchronized (host.server.state) {
			assertEquals(vorher - 50000, verein.kontostand);
		}
	}
}
