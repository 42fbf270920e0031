package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The arena: join, play a ranked match and read its report, then leave it. */
@RunWith(RobolectricTestRunner.class)
public class WertungsSpielTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void joinedClubPlaysARankedMatchAndReadsItsReport() throws Exception {
		host = new Host();
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		host.tap("spieltag_but_arenaspiele");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof WertungsSpiel);
		host.tap("ws_arena_anmelden_button");
		host.waitSeconds(2);
		// the game list takes its rows' height: the screen scrolls them, none is cut inside it
		assertEquals(host.find("ws_arena_scroll_content").getHeight(), host.find("ws_arena_scrollview").getHeight());
		String gegner = ((android.widget.TextView) host.find("my_arena_zeile_text_verein")).getText().toString().replace("\u200e", "");
		host.tap("my_arena_zeile_text_verein");
		host.tap("fs3_but_bestaetigen");
		host.waitSeconds(8);
		assertTrue(host.shows("Abpfiff: FC Nord 2 "));
		assertTrue(host.shows(gegner));

		host.back();
		host.tap("ws_arena_menu_but_statistik");
		host.waitSeconds(1);
		assertTrue(host.shows("ws_header1_text_rang_val: "));
		host.tap("ws_arena_statistik_but_cancel");
		host.tap("Ok");
		assertTrue(host.shows("ws_header1_text_rang_val: "));
		host.tap("Ok");
		host.waitSeconds(2);
		assertFalse(host.shows("ws_header1_text_rang_val: "));
		host.tap("ws_arena_anmelden_button");
		host.waitSeconds(2);
		assertTrue(host.shows("ws_header1_text_rang_val: "));
		host.tap("ws_arena_menu_but_ranking");
		host.waitSeconds(1);
		assertTrue(host.nebeneinander("ws_arena_headline3_rang", "ws_arena_headline3_land"));
	}
}
