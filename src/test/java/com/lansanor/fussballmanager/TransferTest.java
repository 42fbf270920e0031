/*
 * Drives the transfer market through Host against the server's TransferBereich state, with a fresh
 * Host started before each test and stopped after it. ersteAuktion opens the auction list, checks
 * its running count and returns the server-side Auktion behind the first row's profile; bieten
 * submits a bid on the open profile. One test withdraws an auction of the user's own, then
 * watches, outbids and wins another and finds it in the history. The other checks that a too-low
 * bid changes nothing. Server state is only read or changed inside blocks synchronized on it.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.prirafen.common.MyImageTextButton;
import stubs.server.State;
import stubs.server.TransferBereich;
import stubs.server.TransferBereich.Auktion;

/** The transfer market: the auctions, a player's auction, watching, bidding and the transfer history. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
		host.waitSeconds(2);
	}

	@After
	public void stop() {
		host.stop();
	}

	/** A menu button of MarktMenu: its image takes the tap. */
	private void menu(String id) {
		host.tap(((MyImageTextButton) host.find(id)).imageButton);
		host.waitSeconds(2);
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString().replace("\u200e", "").trim();
	}

	/** Opens the market and the auction in the first row; its auction on the server. */
	private Auktion ersteAuktion() {
		host.tap("tabmenu_markt");
		host.waitSeconds(1);
		menu("menumarkt_auktionen");
		synchronized (host.server.state) {
			// Only auctions whose rest() is above zero count as running, so an ended auction on
			// the server is left out of the number the header must show.
			long laufend = TransferBereich.markt(host.server.state).auktionen.stream().filter(x -> x.rest() > 0).count();
			assertEquals(String.valueOf(laufend), text("auktionen_text_info_val"));
		}
		host.tap("auktion_img_bg");
		host.waitSeconds(2);
		String name = text("auktionen_profil_text_name");
		synchronized (host.server.state) {
			// The profile's name is matched as vorname, a space, then name; if no auction matches,
			// the loop falls through to the AssertionError.
			for (Auktion x : TransferBereich.markt(host.server.state).auktionen)
				if (name.equals(x.spieler.vorname + " " + x.spieler.name))
					return x;
		}
		throw new AssertionError("no auction for " + name);
	}

	private void bieten(long gebot) {
		host.tap("auktionen_profil_but_bieten");
		host.type("bietenpopup_inp_gebot", String.valueOf(gebot));
		host.tap("bietenpopup_but_ok");
		host.waitSeconds(1);
	}

	@Test
	public void withdrawOwnAuctionWatchBidWinAndSeeTheTransferInTheHistory() throws Exception {
		State st = host.server.state;
		State.Spieler eigener;
		Auktion verkauf;
		synchronized (st) {
			// The squad's 18th player (index 17) is put on the server's market at 100000 before
			// the app opens the market, so the list holds an auction of the user's own.
			eigener = st.eigenerVerein().spieler.get(17);
			verkauf = TransferBereich.anbieten(st, eigener, 100000);
		}
		host.tap("tabmenu_markt");
		host.waitSeconds(1);
		menu("menumarkt_auktionen");
		host.tap("auktionen_click4");
		host.waitSeconds(1);
		assertEquals("1", text("auktionen_text_info_val"));
		host.tap("auktion_img_bg");
		host.waitSeconds(2);
		// On the user's own auction the bid button reads Abbrechen, and tapping it withdraws the
		// auction: it leaves the market and the player's transferliste goes back to 0.
		assertEquals("Abbrechen", text("auktionen_profil_text_bieten"));
		host.tap("auktionen_profil_but_bieten");
		host.waitSeconds(1);
		synchronized (st) {
			assertFalse(TransferBereich.markt(st).auktionen.contains(verkauf));
			assertEquals(0, eigener.transferliste);
		}

		Auktion x = ersteAuktion();

		host.tap("auktionen_profil_but_beobachten");
		assertEquals("Unbeobachten", text("auktionen_profil_text_beobachten"));
		synchronized (st) {
			assertTrue(x.beobachter.contains(st.manager.userid));
		}

		// The balance is recorded before bidding 5000 over the current bid, so the final check can
		// expect it to drop by exactly gebot.
		long gebot = x.gebot + 5000;
		long konto;
		synchronized (st) {
			konto = st.eigenerVerein().kontostand;
		}
		bieten(gebot);
		assertTrue(host.shows("Gebotok"));
		synchronized (st) {
			assertEquals(st.manager.userid, x.bieterid);
			assertEquals(gebot, x.gebot);
			// the auction ends with the user's bid the highest
			x.ende = State.jetzt() - 1;
		}
		host.tap("OK");
		host.tap("tabmenu_zurueck");
		host.tap("tabmenu_markt");
		host.waitSeconds(1);
		menu("menumarkt_historie");

		assertTrue(host.shows(x.spieler.vorname + " " + x.spieler.name));
		assertTrue(host.shows("Von " + x.verkaeufer.name));
		synchronized (st) {
			assertEquals(st.eigenerVerein(), x.spieler.verein);
			assertEquals(konto - gebot, st.eigenerVerein().kontostand);
		}
	}

	@Test
	public void aBidBelowTheCurrentPriceIsTooLow() throws Exception {
		Auktion x = ersteAuktion();
		long preis;
		int bieter;
		synchronized (host.server.state) {
			preis = x.gebot;
			bieter = x.bieterid;
		}
		// A bid 1000 below the current price must be refused, leaving both the auction's price and
		// its top bidder as they were.
		bieten(preis - 1000);
		assertTrue(host.shows("Zuniedrig"));
		assertFalse(host.shows("Gebotok"));
		synchronized (host.server.state) {
			assertEquals(preis, x.gebot);
			assertEquals(bieter, x.bieterid);
		}
		host.tap("OK");
		host.tap("tabmenu_zurueck");
	}
}
