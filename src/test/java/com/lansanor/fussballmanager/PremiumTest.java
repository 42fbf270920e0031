package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.prirafen.common.MyPremiumZeile;
import de.prirafen.stubs.Billing;

/** The premium shop: Shop -> Premium, the products from CheckUser, buying through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
	private Host host;

	@Before
	public void starten() throws Exception {
		host = new Host();
		host.tap("tabmenu_markt");
		host.tap("menumarkt_premium");
		host.waitSeconds(1);
	}

	@After
	public void stoppen() {
		Billing.setBezahlt(false);
		host.stop();
	}

	private void kaufen(int zeile) {
		ViewGroup liste = (ViewGroup) host.find("premium_ll");
		host.tap(((MyPremiumZeile) liste.getChildAt(zeile)).button);
		host.waitSeconds(1);
	}

	/** The stand-in answers unpaid: the app says so and the credits stay. */
	@Test
	public void kaufUnbezahlt() {
		assertTrue(host.shows("premium_text_credits_value: \u200e1,200"));
		kaufen(0);
		assertTrue(host.shows("Purchase cancelled"));
		host.tap("button1");
		assertTrue(host.shows("header_text_premium: \u200e50"));
		synchronized (host.server.state) {
			assertEquals(50, host.server.state.manager.credits);
		}
	}

	/** Paid (set by the test alone): the purchase reaches the server, the credits are booked once and shown, the purchase consumed. */
	@Test
	public void kaufBezahlt() {
		Billing.setBezahlt(true);
		kaufen(2);
		host.waitSeconds(1);
		synchronized (host.server.state) {
			assertEquals(1250, host.server.state.manager.credits);
		}
		assertTrue(host.shows("header_text_premium: \u200e1,250"));
		assertTrue(Billing.offeneKaeufe().isEmpty());
	}
}
