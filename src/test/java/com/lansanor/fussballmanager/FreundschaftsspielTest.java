package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friendlies: accept one challenge and read its report, decline another; the clubs the user challenged answer; search with a filter. */
@RunWith(RobolectricTestRunner.class)
public class FreundschaftsspielTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private void starten() throws Exception {
		host = new Host();
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		host.tap("spieltag_but_testspiele");
		host.waitSeconds(2);
	}

	/** The list row of this club: its background takes the tap. */
	private void zeile(String verein) {
		View v = host.find(verein);
		while (v.findViewById(R.id.fs_zeile_img_bg) == null)
			v = (View) v.getParent();
		host.tap(v.findViewById(R.id.fs_zeile_img_bg));
	}

	/** Types into a filter field and closes the keyboard (Done). */
	private void eingeben(String feld, String text) {
		host.type(feld, text);
		((TextView) host.find(feld)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.waitSeconds(0.5);
	}

	/** Before a club is chosen the list shows none of the challenge panel's buttons: none can be tapped. */
	@Test
	public void listShowsNoChallengeButtons() throws Exception {
		starten();
		assertTrue(host.shows("TSV West 1"));
		for (String knopf : new String[] {"fs3_but_bestaetigen", "fs3_but_ablehnen", "fs3_but_senden"})
			assertThrows(IllegalArgumentException.class, () -> host.find(knopf));
	}

	@Test
	public void acceptedChallengeIsPlayedAndDeclinedOneIsGone() throws Exception {
		starten();
		assertTrue(World.mainMenu.currentScreen instanceof Freundschaftsspiel);
		assertTrue(host.shows("TSV West 1"));
		zeile("TSV West 1");
		host.tap("fs3_but_bestaetigen");
		host.waitSeconds(8);
		assertTrue(host.shows("Abpfiff: "));
		assertTrue(host.shows("TSV West 1"));
		host.back();
		host.waitSeconds(2);
		zeile("SV Süd 1");
		host.tap("fs3_but_ablehnen");
		host.waitSeconds(2);
		assertTrue(!host.show().contains("fs_zeile_text_vereinsname: \u200eSV Süd 1\n"));
		assertTrue(host.show().contains("fs_zeile_text_vereinsname: \u200eTSV West 1\n"));
	}

	/** Challenges a club from its row (a suggestion or a challenge turned down). */
	private void fordern(String verein) {
		zeile(verein);
		host.tap("fs3_but_senden");
		host.waitUntil(() -> host.shows("button1: OK"), 3);
		host.tap("OK");
		host.waitUntil(() -> sagt(verein, "Warte\n"), 3);
	}

	/** Whether the row of this club says this (a pattern) under its name: its status or result. */
	private boolean sagt(String verein, String text) {
		return host.show().matches("(?s).*\u200e" + verein + "\nfs_zeile_text_str: [^\n]*\nfs_zeile_text_liga: \u200e" + text + ".*");
	}

	/** The challenged clubs answer an hour later on the stand-in's clock: one plays (its report opens), one declines and can be challenged again. */
	@Test
	public void challengedClubsAnswerOnTheClock() throws Exception {
		starten();
		fordern("VfB Ost 1");
		fordern("SC Mitte 1");
		assertTrue(sagt("SC Mitte 1", "Warte\n"));
		host.server.state.spaeter(3600);
		host.tap("Spieltag");
		host.waitUntil(() -> World.mainMenu.currentScreen instanceof ScreenSpieltag, 3);
		host.tap("spieltag_but_testspiele");
		host.waitUntil(() -> host.shows("Revange"), 3);
		assertTrue(sagt("VfB Ost 1", "\\d+ : \\d+ "));
		assertTrue(sagt("SC Mitte 1", "Fordern\n"));
		host.tap("fs_zeile_but_dummy_left");
		host.waitUntil(() -> host.shows("Abpfiff: FC Nord 2 "), 3);
		assertTrue(host.shows("Abpfiff: FC Nord 2 "));
		assertTrue(host.shows(" VfB Ost 1\n"));
		host.back();
		host.waitUntil(() -> !host.shows("Abpfiff"), 3);
		fordern("SC Mitte 1");
		assertTrue(sagt("SC Mitte 1", "Warte\n"));
	}

	/** A league bound that is no number (the field emptied; the field takes only digits) counts as no bound. */
	@Test
	public void nonNumericLeagueRangeIsNoBound() throws Exception {
		starten();
		host.tap("lh_wappen1");
		host.tap("fs2_but_online_an");
		eingeben("fs2_inp_liga_min", "2");
		assertEquals(2, World.getInstance().user.ligamin);
		eingeben("fs2_inp_liga_min", "");
		eingeben("fs2_inp_liga_max", "1");
		host.tap("fs2_but_suchen");
		host.waitSeconds(2);
		assertEquals(0, World.getInstance().user.ligamin);
		assertTrue(host.show().contains("fs_zeile_text_vereinsname: \u200eFC Nord 1\n"));
		assertTrue(!host.show().contains("fs_zeile_text_vereinsname: \u200eSV Süd 2\n"));

		// Back from the search: the offers again, on this screen.
		host.back();
		host.waitSeconds(1);
		assertTrue(World.mainMenu.currentScreen instanceof Freundschaftsspiel);
		assertTrue(host.show().contains("fs_zeile_text_vereinsname: \u200eTSV West 1\n"));
	}
}
