/*
 * Starts the app through Host and checks that the server stored the app user's advertiser id as
 * the manager's device id, that the day screen is current, and that it shows the club's name,
 * balance and detail row. Server state is read only while holding its lock, and the After method
 * stops the host.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** The start: loading screen, login with the device id, texts and user data, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void startLogsInAndShowsTheMainScreenWithTheClubsData() throws Exception {
		host = new Host();
		State.Verein verein;
		synchronized (host.server.state) {
			verein = host.server.state.eigenerVerein();
			assertEquals(host.server.state.manager.deviceid, World.getInstance().user.advertiserid);
		}
		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		assertTrue(host.shows(verein.name));
		String geld = ((TextView) host.find("header_text_geld")).getText().toString();
		// Every non-digit is stripped from the header text before comparing, so a grouped figure
		// such as "1.250.000" still equals a kontostand of 1250000.
		assertEquals(String.valueOf(verein.kontostand), geld.replaceAll("[^0-9]", ""));
		assertTrue(host.find("spieltagzeileTextDetail").isShown());
	}
}
