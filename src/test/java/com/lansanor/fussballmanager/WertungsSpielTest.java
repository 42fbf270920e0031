package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The arena: join, play a ranked match and read its report (with the rating's change), then leave it; away games and new days. */
@RunWith(RobolectricTestRunner.class)
public class WertungsSpielTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	/** The text of a view, without the direction mark. */
	private String text(String id) {
		return ((android.widget.TextView) host.find(id)).getText().toString().replace("\u200e", "").trim();
	}

	/** From the main screen into the arena (its data fetched anew). */
	private void arena() {
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		host.tap("spieltag_but_arenaspiele");
		host.waitUntil(() -> host.shows("ws_header1_text_verein: "), 4);
	}

	/** Plays the first home game (its comparison's figures beside their names) and waits for its report. */
	private void heimspiel() {
		host.tap("my_arena_zeile_text_verein");
		assertTrue(host.nebeneinander("SPIELSTAERKE", "fs3_text_str1") && host.nebeneinander("FITNESS", "fs3_text_fitness1")
				&& host.nebeneinander("SPIELPRAXIS", "fs3_text_praxis1") && host.nebeneinander("STANDARDS", "fs3_text_standards1"));
		host.tap("fs3_but_bestaetigen");
		host.waitUntil(() -> host.shows("Abpfiff: FC Nord 2 "), 10);
	}

	@Test
	public void joinedClubPlaysARankedMatchAndReadsItsReport() throws Exception {
		host = new Host();
		arena();
		assertTrue(World.mainMenu.currentScreen instanceof WertungsSpiel);
		host.tap("ws_arena_anmelden_button");
		host.waitSeconds(2);
		// the game list takes its rows' height: the screen scrolls them, none is cut inside it
		assertEquals(host.find("ws_arena_scroll_content").getHeight(), host.find("ws_arena_scrollview").getHeight());
		String gegner = text("my_arena_zeile_text_verein");
		int vorher = Integer.parseInt(text("ws_header1_text_wertung_val"));
		// the header's rank and rating beside their words
		assertEquals("RANG WERTUNG", text("ws_header1_text_rang_fix") + " " + text("ws_header1_text_wertung_fix"));
		assertTrue(host.nebeneinander("ws_header1_text_rang_fix", "ws_header1_text_rang_val")
				&& host.nebeneinander("ws_header1_text_wertung_fix", "ws_header1_text_wertung_val"));
		heimspiel();
		assertTrue(host.shows("Abpfiff: FC Nord 2 "));
		assertTrue(host.shows(gegner));
		String bericht = host.show();

		// the report and the game's row show the change of the rating, not the new rating
		host.back();
		host.waitUntil(() -> host.shows("my_arena_zeile_text_ergebnis1: "), 3);
		int nachher = Integer.parseInt(text("ws_header1_text_wertung_val"));
		assertEquals(de.prirafen.common.Tools.dp2px(40), host.find("ws_header1_img_wappen").getHeight()); // as on the first visit
		assertTrue(bericht.contains("my_elo_anzeige_text_val: \u200e" + (nachher - vorher) + "\n"));
		assertFalse(bericht.contains("my_elo_anzeige_text_val: \u200e" + nachher + "\n"));
		assertTrue(host.show().matches("(?s).*my_arena_zeile_text_ergebnis1: [^\n]*\nmy_elo_anzeige_text_plus: [^\n]*\nmy_elo_anzeige_text_val: \u200e"
				+ (nachher - vorher) + "\n.*"));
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

	/**
	 * The arena's other clubs play away games against the joined club on the stand-in's clock; a new
	 * day brings new home games, and "Heute" counts that day's games.
	 */
	@Test
	public void otherClubsPlayAwayGamesAndANewDayBringsHomeGames() throws Exception {
		host = new Host();
		arena();
		host.tap("ws_arena_anmelden_button");
		host.waitSeconds(2);
		heimspiel();
		host.back();
		host.waitUntil(() -> host.shows("Heimspiele 1 10"), 3);
		int vorher = Integer.parseInt(text("ws_header1_text_wertung_val"));

		// to 03:00:30 of the next day: the day's first three away games are due
		host.server.state.spaeter(86400 - stubs.server.State.jetzt() % 86400 + 3 * 3600 + 30);
		host.tap("Spieltag");
		arena();
		assertTrue(host.shows("Heimspiele 0 10"));
		host.tap("ws_arena_menu_but_gast");
		assertTrue(host.shows("Ausspiele 3 10"));
		String gegner = text("my_arena_zeile_text_verein");
		host.tap("my_arena_zeile_text_verein");
		host.waitUntil(() -> host.shows("Abpfiff: " + gegner + " "), 5);
		assertTrue(host.show().matches("(?s).*Abpfiff: " + gegner + " \\d+:\\d+ FC Nord 2\n.*"));
		host.back();
		host.waitUntil(() -> !host.shows("Abpfiff"), 3);
		host.tap("ws_arena_menu_but_statistik");
		assertTrue(host.shows("Heute 3 20"));
		int siege = Integer.parseInt(text("ws_arena_statistik_text_gast_g")), remis = Integer.parseInt(text("ws_arena_statistik_text_gast_u")),
				niederlagen = Integer.parseInt(text("ws_arena_statistik_text_gast_v"));
		assertEquals(3, siege + remis + niederlagen);
		assertEquals("4", text("ws_arena_statistik_text_spiele"));
		assertEquals(vorher + Integer.parseInt(text("ws_arena_statistik_text_gast_punkte")), Integer.parseInt(text("ws_header1_text_wertung_val")));
	}
}
