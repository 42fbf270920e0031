/*
 * Tests the club's finances against the test server's bookkeeping: the balance and net of a
 * matchday, a sponsor, the fixtures, buying a talent with and without enough money, bookings fixed
 * when a matchday closes and rolled into the season, and an investor who clears a debt. The server
 * clock is moved forward with spaeter so matchdays and the season end without waiting.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.Tools;
import stubs.server.FinanzenBereich;
import stubs.server.Json.Obj;
import stubs.server.State;

/** Finances and the investor, sponsors, the scout's talents and the season's dates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinanzenTest {
	private Host host;
	/**
	 * The server's state, shared with its threads, so each test reads and writes it only inside
	 * synchronized (st).
	 */
	private State st;

	@Before
	public void start() throws Exception {
		host = new Host();
		host.waitSeconds(2);
		st = host.server.state;
	}

	@After
	public void stop() {
		host.stop();
	}

	/** A button of ClubMenu: its image takes the tap. */
	private void club(String id) {
		host.tap("tabmenu_verein");
		host.waitSeconds(1);
		host.tap(((MyImageTextButton) host.find(id)).imageButton);
		host.waitSeconds(3);
	}

	private String text(String id) {
		// Direction marks and padding are stripped so the text compares equal to
		// Tools.makeCurrency output.
		return ((TextView) host.find(id)).getText().toString().replace("\u200e", "").trim();
	}

	/** From the main screen's news of new talents to the scout, and the first talent's button. */
	private void talentKaufen() {
		host.tap(host.findText("Scouting"));
		host.waitSeconds(3);
		assertTrue(host.ganzImBild("scoutingzeile_img_muenze")); // the credit price's coin
		host.tap("scoutingzeile_but_kaufen");
		host.tap(host.findText("Ok"));
		host.waitSeconds(1);
	}

	@Test
	public void financesSponsorScoutAndDates() throws Exception {
		club("menuclub_finanzen");
		assertEquals(1, ((TextView) host.find("finanzenzeile_txt_was1")).getLineCount());
		long summe = 0;
		synchronized (st) {
			assertEquals(Tools.makeCurrency(st.eigenerVerein().kontostand), text("finanzen_text_kontostand"));
			// Keys starting with e_ are income and count plus, all others minus; e.g. e_x 100 and
			// a_y 30 give 70.
			for (Map.Entry<String, Object> e : FinanzenBereich.spieltag(st, st.spieltag - 1).entrySet())
				summe += (e.getKey().startsWith("e_") ? 1 : -1) * ((Number) e.getValue()).longValue();
		}
		host.tap("finanzen_but_zurueck");
		// Stepping back shows the previous matchday, whose net the loop above summed.
		assertEquals((st.spieltag - 1) + ". Spieltag", text("finanzen_text_spieltag"));
		// The sign is written apart and makeCurrency gets the absolute value: a net of -1500 shows
		// as "-" plus makeCurrency(1500).
		assertEquals((summe >= 0 ? "+" : "-") + Tools.makeCurrency(Math.abs(summe)), text("finanzen_text_summe_val"));
		host.tap("finanzen_but_tab"); // the season's values: each whole on one line
		host.waitSeconds(1);
		assertEquals(1, ((TextView) host.find("finanzenzeile_txt_value1a")).getLineCount());

		club("menuclub_sponsoren");
		host.tap("sponsorenzeile_but_unterschreiben");
		host.tap(host.findText("Ok"));
		host.waitSeconds(1);
		assertTrue(host.shows("Aktueller"));
		synchronized (st) {
			assertNotNull(FinanzenBereich.daten(st).sponsor);
		}

		club("menuclub_termine");
		synchronized (st) {
			State.Verein v = st.eigenerVerein();
			State.Spiel s = v.liga.spiel(1, v);
			// The opponent on matchday 1 is whichever side of that match is not the own club.
			assertTrue(host.shows((s.heim == v ? s.gast : s.heim).name));
		}

		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		long konto;
		int kader;
		synchronized (st) {
			konto = st.eigenerVerein().kontostand;
			kader = st.eigenerVerein().spieler.size();
		}
		talentKaufen();
		synchronized (st) {
			State.Spieler talent = FinanzenBereich.daten(st).talente[1];
			assertEquals(kader + 1, st.eigenerVerein().spieler.size());
			assertEquals(st.eigenerVerein(), talent.verein);
			// The talent costs exactly 50000, taken from the balance read before the purchase.
			assertEquals(konto - 50000, st.eigenerVerein().kontostand);
		}
	}

	/**
	 * A talent bought, an extension started and stopped and a merge on a matchday are in its entries, fixed
	 * at its close, whose balance moves the account; they count in the season's spendings, which the
	 * finances keep as the past season. The matchdays before the start keep the starting squad's salaries.
	 */
	@Test
	public void aPurchaseIsBookedWithItsMatchdayAndSeason() throws Exception {
		long konto, vorher = 0, gehalt = 0;
		int tag;
		synchronized (st) {
			konto = st.eigenerVerein().kontostand;
			tag = st.spieltag;
			for (State.Spieler sp : st.eigenerVerein().spieler)
				gehalt += sp.gehalt / 10;
		}
		talentKaufen();
		host.tap("tabmenu_stadion");
		host.waitSeconds(2);
		host.tap("stadion_but_erweiterungen");
		host.waitSeconds(1);
		host.tap("stadion_but_kapazitaet");
		host.waitSeconds(1);
		for (int i = 0; i < 2; i++) { // started, then stopped: 10 percent of 50,000 stays spent
			host.tap("stadion1_but_ausbauen");
			host.waitSeconds(1);
			host.tap("Ok");
			host.waitSeconds(2);
			host.tap("OK");
		}
		// The endpoint is called directly over HTTP, outside the app; its cost shows up as
		// a_sonstiges.
		new java.net.URL(host.server.url() + "/MergeBooster?bid2=12&aufwerten=1").openStream().close();
		synchronized (st) {
			assertEquals(5000L, FinanzenBereich.spieltag(st, tag).get("a_gebaeude"));
			assertEquals(200000L, FinanzenBereich.spieltag(st, tag).get("a_sonstiges"));
			for (int t = 1; t < tag; t++) {
				Obj o = FinanzenBereich.spieltag(st, t);
				assertEquals(gehalt, o.get("a_gehalt"));
				// vorher sums the net of the earlier matchdays, already contained in konto.
				vorher += FinanzenBereich.summe(o, "e_") - FinanzenBereich.summe(o, "a_");
			}
			// Moves the clock to 120 seconds after this matchday's kickoff, so the server closes
			// it: with kickoff 1000 seconds away it advances 1120.
			st.spaeter(st.anpfiff(tag) + 120 - State.jetzt());
		}
		club("menuclub_finanzen");
		synchronized (st) {
			Obj t = FinanzenBereich.spieltag(st, tag);
			assertEquals(50000L, t.get("a_spielerkauf"));
			// Closing the matchday moves the balance by exactly that day's net.
			assertEquals(konto + FinanzenBereich.summe(t, "e_") - FinanzenBereich.summe(t, "a_"), st.eigenerVerein().kontostand);
			st.spaeter(st.anpfiff(State.SPIELTAGE) + 120 - State.jetzt());
		}
		// Makes the app check at once; the season change screen must then appear within 30
		// seconds.
		World.getInstance().checkMaintance();
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof Saisonwechsel, 30));
		host.waitSeconds(2);
		Obj saison;
		synchronized (st) {
			saison = FinanzenBereich.daten(st).saisons.get(0);
			assertEquals(50000L, saison.get("a_spielerkauf"));
			// The season's net also holds the earlier matchdays, which konto already included, so
			// vorher is subtracted once.
			assertEquals(konto + FinanzenBereich.summe(saison, "e_") - FinanzenBereich.summe(saison, "a_") - vorher, st.eigenerVerein().kontostand);
		}
		assertEquals(Tools.makeCurrency(FinanzenBereich.summe(saison, "a_")), text("saisonwechsel_text_v5v"));
		host.tap("tabmenu_next");
		host.waitSeconds(2);
		club("menuclub_finanzen");
		host.tap("finanzen_but_tab");
		host.tap("finanzen_but_zurueck");
		// Stepping back from the season tab shows the past season's totals.
		assertEquals("1. Saison", text("finanzen_text_spieltag"));
		long summe = FinanzenBereich.summe(saison, "e_") - FinanzenBereich.summe(saison, "a_");
		assertEquals((summe >= 0 ? "+" : "-") + Tools.makeCurrency(Math.abs(summe)), text("finanzen_text_summe_val"));
	}

	@Test
	public void aTalentCannotBeBoughtWithoutTheMoney() throws Exception {
		int kader;
		synchronized (st) {
			// 10000 lies below the talent's price of 50000.
			st.eigenerVerein().kontostand = 10000;
			kader = st.eigenerVerein().spieler.size();
		}
		talentKaufen();
		assertTrue(host.shows("Zu wenig Geld"));
		synchronized (st) {
			assertEquals(kader, st.eigenerVerein().spieler.size());
			assertEquals(10000, st.eigenerVerein().kontostand);
		}
	}

	@Test
	public void aClubInDebtIsOfferedAnInvestorWhoPaysTheDebt() throws Exception {
		synchronized (st) {
			st.eigenerVerein().kontostand = -200000;
		}
		club("menuclub_finanzen");
		View tilgen = host.find("investor_but_tilgen");
		assertEquals("Kostenlos", ((TextView) tilgen).getText().toString().replace("\u200e", "").trim());
		host.tap(tilgen);
		host.waitSeconds(1);
		synchronized (st) {
			// The investor pays 700000: the debt of 200000 plus 500000 left, booked as e_sonstiges
			// on the current matchday.
			assertEquals(500000, st.eigenerVerein().kontostand);
			assertEquals(700000L, FinanzenBereich.spieltag(st, st.spieltag).get("e_sonstiges"));
		}
		assertEquals(Tools.makeCurrency(500000), text("finanzen_text_kontostand"));
		// Once the debt is gone the investor button is no longer shown.
		assertFalse(host.find("finanzen_text_kontostand").getRootView().findViewById(R.id.investor_but_tilgen).isShown());
	}
}
