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

/** Friendlies: accept one challenge and read its report, decline another; search with a filter. */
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
	}
}
