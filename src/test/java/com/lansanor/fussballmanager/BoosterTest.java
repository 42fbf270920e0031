package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.prirafen.carousel.CoverFlowView;
import de.prirafen.database.CardData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BoosterBereich;
import stubs.server.State;

/** The booster cards: browsing, upgrading three alike into a better one, buying packs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BoosterTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	/** Brings the carousel's image at index ziel to the front, where a swipe would leave it. */
	private void nachVorn(CoverFlowView cf, int ziel) {
		cf.setSelection(ziel);
		host.waitSeconds(1);
		assertEquals(ziel, cf.mTopImageIndex);
	}

	private int karten() {
		int n = 0;
		for (CardData c : World.getInstance().userbooster)
			n += c.anzahl;
		return n;
	}

	/** Starts the app and opens the booster cards from the market menu. */
	private Booster zuDenKarten() throws Exception {
		host = new Host();
		assertTrue(host.waitUntil(() -> World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag, 60));
		host.tap("tabmenu_markt");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof MarktMenu, 20));
		host.press("menumarkt_booster");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof Booster, 20));
		host.waitSeconds(1);
		return (Booster) World.mainMenu.currentScreen;
	}

	@Test
	public void browsesTheCardsAndBuysAPackButNotWithTooFewCredits() throws Exception {
		Booster booster = zuDenKarten();
		State st = host.server.state;
		CoverFlowView cf = (CoverFlowView) host.find("coverflow");

		// browsing: the card in front is described
		for (int i = 0; i < booster.cards.size(); i++) {
			if (booster.cards.get(i).boosterid == 12) {
				nachVorn(cf, i);
				assertTrue(host.shows("Fitnessbooster"));
			}
			if (booster.cards.get(i).boosterid == 92) {
				nachVorn(cf, i);
				assertTrue(host.shows("Attr schnelligkeit"));
			}
		}

		// a pack for credits: its cards join the collection
		int vorher = karten();
		host.tap("tabmenu_markt");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof MarktMenu, 20));
		host.tap("menumarkt_boosterpacks");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof BoosterPacks, 20));
		host.waitSeconds(1);
		BoosterPacks packs = (BoosterPacks) World.mainMenu.currentScreen;
		CoverFlowView pcf = (CoverFlowView) host.find("coverflow");
		nachVorn(pcf, 0);
		host.tap("boosterpacks_but_kaufen_credits");
		assertTrue(host.waitUntil(() -> karten() == vorher + 3, 20));
		host.waitSeconds(4);
		synchronized (st) {
			assertEquals(40, st.manager.credits);
		}

		// the gold pack costs 50 credits: too few left
		nachVorn(pcf, 2);
		assertEquals(3, packs.aktbooster.itemid);
		host.tap("boosterpacks_but_kaufen_credits");
		assertTrue(host.waitUntil(() -> host.shows("Buycredits"), 20));
		synchronized (st) {
			assertEquals(40, st.manager.credits);
		}
		assertEquals(vorher + 3, karten());
	}

	@Test
	public void upgradesThreeAlikeIntoTheNextColour() throws Exception {
		Booster booster = zuDenKarten();
		State st = host.server.state;
		CoverFlowView cf = (CoverFlowView) host.find("coverflow");

		// upgrade: the three green fitness boosters are laid on the middle slot
		host.tap("booster_button_aufwerten");
		host.waitSeconds(1);
		int fitness = -1;
		for (int i = 0; i < booster.cards.size(); i++)
			if (booster.cards.get(i).boosterid == 12)
				fitness = i;
		nachVorn(cf, fitness);
		host.drag(cf, booster.feld2);
		host.waitSeconds(1);
		long konto;
		synchronized (st) {
			konto = st.eigenerVerein().kontostand;
		}
		host.tap("booster_button_aufwerten_unten");
		assertTrue(host.waitUntil(() -> World.getInstance().getCardData(13) != null, 20));
		host.waitSeconds(2);
		synchronized (st) {
			assertNull(BoosterBereich.sammlung(st).karte(12));
			assertEquals(1, BoosterBereich.sammlung(st).karte(13).anzahl);
			assertEquals(konto - BoosterBereich.MERGE_PREIS, st.eigenerVerein().kontostand);
		}
		// the new card flies into the carousel, and the screen takes taps again
		assertTrue(host.waitUntil(() -> !booster.animating, 5));
		assertTrue(booster.cards.stream().anyMatch(c -> c.boosterid == 13));
	}
}
