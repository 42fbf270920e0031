package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import de.prirafen.common.SpielerKugel;
import de.prirafen.database.Aufstellung;

/** A new club's tutorial: its steps across the screens to its end, and the step the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TutorialTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private void neuerVerein() throws Exception {
		host = new Host(s -> s.vereinFuerNeuesGeraet = false);
		host.tap("Erstellen");
		host.tap("spieleinstieg2_but_weiter");
		host.waitSeconds(1);
		host.type("spieleinstieg3_inp_vereinsname", "Blau Weiss");
		host.type("spieleinstieg3_inp_managername", "Hans");
		host.tap("spieleinstieg3_but_weiter");
		host.waitSeconds(4);
	}

	private void schritte(String... taps) {
		for (String t : taps) {
			host.tap(t);
			host.waitSeconds(2);
		}
	}

	private void tippen(View v) {
		host.tap(v);
		host.waitSeconds(2);
	}

	/** Lets view animations run on: they move only when drawn. */
	private void zeichnen() {
		for (int i = 0; i < 20; i++) {
			host.draw();
			host.waitSeconds(0.2);
		}
	}

	/** Drags kugel von so that it lands on kugel nach (its portrait held at the middle). */
	private void ziehen(SpielerKugel von, SpielerKugel nach) {
		host.drag(von, von.bg.getWidth() / 2f, von.bg.getHeight() / 2f, nach.getX() - von.getX(), nach.getY() - von.getY());
		zeichnen();
	}

	private int serverSchritt() {
		synchronized (host.server.state) {
			return host.server.state.manager.tutorial;
		}
	}

	private Object screen() {
		return World.mainMenu.currentScreen;
	}

	@Test
	public void tutorialVomErstenBisZumLetztenSchritt() throws Exception {
		neuerVerein();
		World w = World.getInstance();
		assertTrue(w.tutorial.aktiv);
		assertEquals(0, w.tutorial.aktpos);
		assertTrue(host.shows(String.format(w.languageDict.getText("mfc.tut.1a"), "HANS")));

		// Day screen, team training, a player's training with a booster, back to the day, the lineup.
		schritte("Weiter", "tut02_but_trainieren", "Weiter", "tut04_but_standards", "Weiter",
				"tut06_but_trainieren", "Weiter", "tut08_but_ballsicherheit", "Weiter", "tut10_but_booster");
		assertTrue(screen() instanceof ScreenTraining);
		schritte("Weiter", "tut12_but_spielen");
		assertTrue(screen() instanceof ScreenSpieltag);
		schritte("Weiter", "tut14_but_managen", "Weiter");
		// step 16's bank copy lies on the real bank button: one BANK shows
		int[] bank = new int[2], kopie = new int[2];
		host.find("aufstellung_but_bank").getLocationInWindow(bank);
		host.find("tut16_but_bank").getLocationInWindow(kopie);
		assertEquals(bank[1], kopie[1]);
		assertEquals(host.find("aufstellung_but_bank").getWidth(), host.find("tut16_but_bank").getWidth());
		schritte("tut16_but_bank", "Weiter");
		assertEquals(17, w.tutorial.aktpos);
		assertEquals(17, serverSchritt());

		// Step 17 takes only a goalkeeper: a field player does not move; the bench keeper swaps in.
		ScreenAufstellung a = (ScreenAufstellung) screen();
		ziehen(a.feld2, a.bank2);
		assertEquals(17, w.tutorial.aktpos);
		int torwart = a.bank1.spielerid;
		ziehen(a.bank1, a.feld1);
		assertEquals(18, w.tutorial.aktpos);
		assertEquals(torwart, (int) a.merke.feld.get(0));

		// Formation back to the first (a finger on the real formation button's place lands on
		// step 20's copy), tactics, then the fixtures' scouting and its young player.
		schritte("Weiter");
		assertEquals(19, w.tutorial.aktpos);
		host.fingerTap(host.find("aufstellung_but_formation"));
		host.waitSeconds(2);
		assertEquals(20, w.tutorial.aktpos);
		schritte("aufstellung_but_spielsystem_zurueck", "aufstellung_but_spielsystem_zurueck",
				"aufstellung_but_spielsystem_zurueck");
		zeichnen();
		schritte("Weiter", "tut23_but_taktik", "tut24_aufstellung_but2", "Weiter", "tut26_but_begegnungen");
		assertTrue(screen() instanceof ScreenScouting);
		schritte("Weiter", "Weiter", "Weiter", "Weiter", "Weiter", "Weiter");
		tippen(host.find("tut33_scouting").findViewById(R.id.scoutingzeile_but_kaufen));

		// The lineup again: 12, standing in on the pitch, substituted from the list by 13 (the young
		// player bought); the keeper stays in goal and no player stands twice. Then the lineup is
		// copied to the test match.
		schritte("Weiter", "tut14_but_managen", "Weiter");
		a = (ScreenAufstellung) screen();
		int nr12 = w.user.verein.getSpielerByNummer(12).spielerid, nr13 = w.user.verein.getSpielerByNummer(13).spielerid;
		tippen(host.find(w.user.verein.getSpielerByNummer(12).name));
		tippen(a.smWechsel);
		tippen(a.wechselview.listview2.getChildAt(0).findViewById(R.id.auktion_img_bg));
		Aufstellung auf = w.user.verein.auf_spiel;
		assertTrue(auf.feld.contains(nr13) && !auf.feld.contains(nr12));
		assertEquals(1, w.user.verein.getSpielerByID(auf.feld.get(0)).hauptposition);
		Set<Integer> einmal = new HashSet<>(auf.feld);
		einmal.addAll(auf.bank);
		assertEquals(auf.feld.size() + auf.bank.size(), einmal.size());
		schritte("Weiter", "tut41_switch_but_copy", "tut42_switch_but_rechts", "tut42_switch_but_rechts",
				"tut43_switch_but_paste");
		assertEquals(43, w.tutorial.aktpos);
		assertTrue(screen() instanceof ScreenSpieltag);

		// A friendly: asked, played, its report and booster reward.
		schritte("Weiter", "tut45_but_testspiele", "Weiter");
		assertTrue(screen() instanceof Freundschaftsspiel);
		tippen(((ListView) host.find("tut47_istview1")).getChildAt(0).findViewById(R.id.fs_zeile_img_bg));
		schritte("tut48_but_bestaetigen", "Weiter", "Weiter");
		zeichnen();
		schritte("Weiter");
		assertEquals(51, w.tutorial.aktpos);

		// A team booster in training, then the stadium's parking and seats.
		schritte("Weiter", "tut02_but_trainieren", "tut54_but_booster", "tut12_but_spielen");
		zeichnen();
		assertTrue(screen() instanceof ClubStadion);
		schritte("Weiter", "tut58_but_kapazitaet", "tut59_but_1", "stadion1_but_sofort", "Weiter");
		host.fingerTap(host.find("stadion_but_erweiterungen")); // the real capacity button's place: step 62's copy
		host.waitSeconds(2);
		schritte("tut63_but_kapazitaet_plus", "tut64_but_sofort");
		assertTrue(screen() instanceof ScreenSpieltag);
		assertEquals(64, w.tutorial.aktpos);
		assertTrue(host.shows(w.languageDict.getText("mfc.tut.65")));
		schritte("Weiter");

		// The end: the tutorial is off and the stand-in keeps it finished.
		assertFalse(w.tutorial.aktiv);
		assertEquals(-1, serverSchritt());
		assertTrue(host.shows("Managen"));
	}

	@Test
	public void abbrechenImTraining() throws Exception {
		neuerVerein();
		World w = World.getInstance();
		schritte("Weiter", "tut02_but_trainieren");
		assertTrue(screen() instanceof ScreenTraining);
		assertEquals(2, w.tutorial.aktpos);

		// Cancelled from the header: the stand-in keeps the step it ended at, negated.
		host.tap("header_but_tutorial_abbrechen");
		host.tap("button1");
		host.waitSeconds(2);
		assertFalse(w.tutorial.aktiv);
		assertTrue(screen() instanceof ScreenSpieltag);
		assertEquals(-2, serverSchritt());
	}
}
