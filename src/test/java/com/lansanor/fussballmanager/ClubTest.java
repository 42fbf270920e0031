package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Club search (a too short search is refused), befriending a found club, then ignoring it from its info popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void foundClubBecomesFriendThenIgnoredAndTheListsFollow() throws Exception {
		host = new Host();
		State.Verein sued1;
		synchronized (host.server.state) {
			sued1 = host.server.state.ligen.get(0).vereine.get(1);
		}
		host.tap("tabmenu_verein");
		host.press("menuclub_nachrichten");
		host.waitSeconds(2);
		host.tap("nachrichten_img_click3");
		host.waitSeconds(2);

		host.type("suchen_inp_suchtext", "Sü");
		host.tap("suchen_but_suchen");
		assertTrue(host.shows("Zukurz"));
		host.tap("OK");

		host.type("suchen_inp_suchtext", "Süd");
		host.tap("suchen_but_suchen");
		host.waitSeconds(2);
		assertTrue(host.shows(sued1.name));
		assertTrue(host.shows("SV Süd 2"));
		host.tap("suchenzeile_but_freund");
		host.waitSeconds(1);
		host.tap("OK");

		host.tap("suchen_img_click2");
		host.waitSeconds(2);
		assertTrue(host.shows("1 Befreundet"));
		assertTrue(host.shows(sued1.name));

		host.tap("freundfeind_img_bg");
		host.waitSeconds(3);
		assertTrue(host.shows("Trainer SÜD1"));
		// the info's buttons stand right below it, not cut off by the panel
		assertTrue(host.ganzImBild("vereinspopup0_but_ignorieren"));
		host.tap("vereinspopup0_but_ignorieren");
		host.waitSeconds(2);
		host.tap("OK");
		// the squad takes the room down to the footer: dragged up by its heading, both keepers lie whole in sight; flung on, its last player
		host.tap("vereinspopup_tab_kader");
		ListView kader = (ListView) host.find("vereinspopup2_listview");
		host.drag(kader, 10, 300, 0, -kader.getChildAt(0).getHeight());
		assertTrue(host.ganzImBild(kader.getChildAt(1 - kader.getFirstVisiblePosition())) && host.ganzImBild(kader.getChildAt(2 - kader.getFirstVisiblePosition())));
		for (int i = 0; i < 20 && kader.canScrollVertically(1); i++)
			host.swipe(kader, "up");
		assertTrue(host.ganzImBild(kader.getChildAt(kader.getCount() - 1 - kader.getFirstVisiblePosition())));
		host.tap("vereinspopup_but_abbrechen");
		host.waitSeconds(1);
		synchronized (host.server.state) {
			assertTrue(host.server.state.freunde.isEmpty());
			assertEquals(sued1.id, (int) host.server.state.ignoriert.get(0));
		}

		host.tap("freundfein_img_click3");
		host.waitSeconds(2);
		assertTrue(host.shows(sued1.name));
		assertFalse(host.shows("SV Süd 2"));
	}
}
