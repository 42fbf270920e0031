package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** The lineup: a player is swapped in from the squad, saved, and comes back on reopening the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AufstellungTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	/** Starts the app and waits for the main screen. */
	private void starten() throws Exception {
		host = new Host();
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
	}

	@Test
	public void swappedPlayerIsSavedAndComesBack() throws Exception {
		starten();
		State.Spieler raus, rein = null;
		synchronized (host.server.state) {
			raus = host.server.state.eigenerVerein().spieler.get(0);
		}
		host.tap("Managen");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenAufstellung);
		assertTrue(host.shows(raus.name));
		// the switch bar and the buttons lie over the pitch, in sight
		assertTrue(host.imBild("aufstellung_switch_but_copy"));
		assertTrue(host.imBild("aufstellung_but_taktik"));
		assertEquals(1, ((android.widget.TextView) host.find("Hofmann")).getLineCount());
		host.tap(raus.name);
		host.tap(((ScreenAufstellung) World.mainMenu.currentScreen).smWechsel);
		host.waitSeconds(1);
		// A finger drags the alternatives up, a row at a time, until the last one shows; it is picked.
		android.widget.ListView alternativen = (android.widget.ListView) host.find("wechsel_listview_unten");
		for (int i = 0; i < 30 && alternativen.getLastVisiblePosition() < alternativen.getCount() - 1; i++)
			host.drag(alternativen.getChildAt(1), alternativen.getChildAt(0));
		View letzte = alternativen.getChildAt(alternativen.getChildCount() - 1);
		String name = ((android.widget.TextView) letzte.findViewById(R.id.auktion_text_spielername)).getText().toString().replace("\u200e", "");
		host.tap(letzte.findViewById(R.id.auktion_img_bg));
		host.waitSeconds(2);
		synchronized (host.server.state) {
			for (State.Spieler s : host.server.state.eigenerVerein().spieler)
				if (name.equals(s.vorname.charAt(0) + "." + s.name))
					rein = s;
			assertEquals(alternativen.getCount(), host.server.state.eigenerVerein().spieler.size() - 1);
			assertEquals(rein.id, host.server.state.eigenerVerein().aufstellung.feld[0]);
		}
		host.back();
		host.waitSeconds(1);
		host.tap("Managen");
		host.waitSeconds(2);
		assertTrue(host.shows(rein.name));

		// Copy this league lineup and paste it onto the cup type: it comes back there.
		host.tap("aufstellung_switch_but_copy");
		host.tap("button1");
		host.tap("aufstellung_switch_but_rechts");
		host.tap("aufstellung_switch_but_icon");
		host.tap("button1");
		host.waitSeconds(2);
		host.tap("button1");
		synchronized (host.server.state) {
			assertEquals(rein.id, host.server.state.eigenerVerein().weitereAufstellungen.get(2).feld[0]);
		}
		assertEquals(rein.id, (int) World.getInstance().user.verein.auf_pokal.feld.get(0));
		assertTrue(host.shows(rein.name));
	}

	@Test
	public void tacticsAndFormationAreSaved() throws Exception {
		starten();
		host.tap("Managen");
		host.waitSeconds(2);
		// first to a player's training and back: the lineup takes its replies again
		String name;
		synchronized (host.server.state) {
			name = host.server.state.eigenerVerein().spieler.get(0).name;
		}
		host.tap(name);
		host.tap(((ScreenAufstellung) World.mainMenu.currentScreen).smBooster);
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof ScreenTraining, 20));
		host.back();
		host.back();
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof ScreenAufstellung, 20));
		host.tap("Taktik");
		host.waitSeconds(1);
		host.tap("aufstellung_haerte_but3");
		host.tap("Back");
		host.waitSeconds(2);
		host.tap("aufstellung_but_formation");
		host.waitSeconds(1);
		host.tap("aufstellung_but_spielsystem_zurueck");
		host.waitSeconds(1);
		assertTrue(host.shows("4-2-3-1"));
		host.tap("Back");
		host.waitSeconds(2);
		synchronized (host.server.state) {
			State.Aufstellung auf = host.server.state.eigenerVerein().aufstellung;
			assertEquals(2, auf.haerte);
			assertEquals(6, auf.spielsystem);
		}
		assertTrue(host.shows("4-2-3-1"));
	}

	/** A player fired from his profile in the lineup leaves it: a player dragged into his slot is saved. */
	@Test
	public void pickIntoAFiredPlayersSlotIsKept() throws Exception {
		starten();
		State.Spieler raus, rein;
		synchronized (host.server.state) {
			State.Verein v = host.server.state.eigenerVerein();
			raus = v.spieler(v.aufstellung.feld[0]);
			rein = v.spieler(v.aufstellung.bank[0]);
		}
		host.tap("Managen");
		host.waitSeconds(2);
		host.tap(raus.name);
		host.tap(((ScreenAufstellung) World.mainMenu.currentScreen).smProfil);
		host.waitSeconds(2);
		host.tap("spielerprofil_but_feuern");
		host.tap("popupsmall_but_ok");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof ScreenAufstellung, 20));
		host.waitSeconds(1);
		// the first on the bench dragged onto the empty slot
		ScreenAufstellung a = (ScreenAufstellung) World.mainMenu.currentScreen;
		host.tap("aufstellung_but_bank");
		host.waitSeconds(1);
		host.drag(a.bank1, a.bank1.bg.getWidth() / 2f, a.bank1.bg.getHeight() / 2f, a.feld1.getX() - a.bank1.getX(), a.feld1.getY() - a.bank1.getY());
		host.waitSeconds(2);
		synchronized (host.server.state) {
			assertEquals(rein.id, host.server.state.eigenerVerein().aufstellung.feld[0]);
		}
		assertEquals(rein.id, (int) World.getInstance().user.verein.auf_spiel.feld.get(0));
	}

	/** A lineup with an empty pitch slot is refused: the server keeps the stored one and the app shows it again. */
	@Test
	public void incompleteLineupIsRefused() throws Exception {
		starten();
		int vorher;
		synchronized (host.server.state) {
			vorher = host.server.state.eigenerVerein().aufstellung.feld[4];
		}
		World.getInstance().user.verein.auf_spiel.feld.set(4, 0);
		host.tap("Managen");
		host.waitSeconds(2);
		host.tap("Taktik");
		host.waitSeconds(2);
		assertTrue(host.shows("Error1"));
		synchronized (host.server.state) {
			assertEquals(vorher, host.server.state.eigenerVerein().aufstellung.feld[4]);
		}
		assertEquals(vorher, (int) World.getInstance().user.verein.auf_spiel.feld.get(4));
	}
}
