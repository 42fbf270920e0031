/*
 * Robolectric tests of the main screen on a fixed 411 x 891 dp screen, so the checks of position
 * and visibility work on a known frame. Each test changes the start state through the Host lambda
 * (season change, unread terms, a Play Games id, a login one day earlier) and then checks the
 * screen against the server state. isShown and text are the shared helpers; stop() ends each
 * test's Host.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** The main screen's news (dismissing one) and the season change shown once at the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpieltagTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void seasonChangeThenTheNewsOfTheMainScreen() throws Exception {
		// By the time the Host is built the server has already cleared the flag, so the season
		// change is shown only once.
		host = new Host(st -> st.saisonwechsel = true);
		State.Verein verein;
		synchronized (host.server.state) {
			verein = host.server.state.eigenerVerein();
			assertFalse(host.server.state.saisonwechsel);
		}
		assertTrue(World.mainMenu.currentScreen instanceof Saisonwechsel);
		// The club ranked first must fill the first row, and the own club's place is its table
		// index plus one.
		assertEquals(verein.liga.tabelle().get(0).name, text(host.find("saisonwechsel_text_p1v")));
		int platz = verein.liga.tabelle().indexOf(verein) + 1;
		String ergebnis = text(host.find("saisonwechsel_text_ergebnis"));
		// The result line starts with the outcome and then the club name: place 1 gives "Titel ",
		// place 2 "Aufstieg ", and any other place "Verweilt ", for example "Verweilt " plus the
		// name for place 3.
		assertTrue(ergebnis, ergebnis.startsWith((platz == 1 ? "Titel " : platz == 2 ? "Aufstieg " : "Verweilt ") + verein.name));
		// the table whole on the first screen, each club beside its rank
		assertTrue(host.nebeneinander("saisonwechsel_text_p1", "saisonwechsel_text_p1v"));
		assertTrue(host.ganzImBild("saisonwechsel_text_p10v"));

		host.tap("tabmenu_next");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		assertTrue(host.nebeneinander("anzeigeText1", "anzeigeV1"));
		// Dismissing the top news row must remove one event on the server and bring a different
		// row to the top.
		int vorher = host.server.state.ereignisse.size();
		String erste = text(host.find("spieltagzeileTextDetail"));
		host.fingerTap(host.find("spieltagzeileDelete"));
		host.waitSeconds(1);
		assertEquals(vorher - 1, host.server.state.ereignisse.size());
		assertFalse(text(host.find("spieltagzeileTextDetail")).equals(erste));
	}

	@Test
	public void theTermsAreConfirmedOnce() throws Exception {
		// With agbGelesen at 0 the terms popup appears at once; after confirming, the server holds
		// 1 and the popup is gone.
		host = new Host(st -> st.manager.agbGelesen = 0);
		assertTrue(host.find("popup_agb_button_ok").isShown());
		host.tap("popup_agb_button_ok");
		host.waitSeconds(1);
		synchronized (host.server.state) {
			assertEquals(1, host.server.state.manager.agbGelesen);
		}
		assertFalse(isShown("popup_agb_button_ok"));
	}

	/** A manager signed in to Play Games: the achievements the league record earned are unlocked there and confirmed once. */
	@Test
	public void earnedAchievementsAreUnlockedAndConfirmed() throws Exception {
		// A Play Games id is set, so the achievements earned at startup are unlocked and
		// confirmed, which leaves the server's list empty after two seconds.
		host = new Host(st -> st.manager.googleid = "local-spieler");
		host.waitSeconds(2);
		synchronized (host.server.state) {
			assertTrue(stubs.server.StartBereich.erfolge(host.server.state).isEmpty());
		}
		// Counts the own club's played league matches, the number the achievements screen shows;
		// for example, 5 such matches give "erster_sieg\nspiele (5)".
		int spiele = 0;
		synchronized (host.server.state) {
			State.Verein verein = host.server.state.eigenerVerein();
			for (State.Spiel s : verein.liga.spiele)
				if (s.gespielt() && (s.heim == verein || s.gast == verein))
					spiele++;
		}
		host.tap("tabmenu_verein");
		host.waitSeconds(2);
		host.press("menuclub_achievements");
		host.waitSeconds(1);
		// The whole screen text serves as the failure message.
		assertTrue(host.show(), host.shows("erster_sieg\nspiele (" + spiele + ")"));
	}

	/** The first login of the next day in a row: the login reward shows its second day, and the day's reward waits in the mailbox. */
	@Test
	public void theNextDaysLoginShowsTheLoginReward() throws Exception {
		// The last login is moved back 86400 s, one day, with a streak of 1; startup then raises
		// the streak to 2, resets loginBelohnung to 0 and puts a box worth 20000 last in the
		// mailbox.
		host = new Host(st -> {
			st.manager.login -= 86400;
			st.manager.loginSerie = 1;
		});
		synchronized (host.server.state) {
			assertEquals(2, host.server.state.manager.loginSerie);
			assertEquals(0, host.server.state.manager.loginBelohnung);
			assertEquals(20000, ((Number) host.server.state.boxen.get(host.server.state.boxen.size() - 1).inhalt.get(0).get("val")).intValue());
		}
		assertTrue(host.find("popup_reward_but_close").isShown());
		host.tap("popup_reward_but_close");
		assertFalse(isShown("popup_reward_but_close"));
	}

	/**
	 * A view that cannot be found counts as not shown.
	 */
	private boolean isShown(String id) {
		try {
			return host.find(id).isShown();
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Strips the U+200E left-to-right marks and surrounding whitespace, so texts compare equal to
	 * plain names.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString().replace("\u200e", "").trim();
	}
}
