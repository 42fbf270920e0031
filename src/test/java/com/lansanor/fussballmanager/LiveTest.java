package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.State;

/**
 * The report of the last matchday's match on EndScreen: both clubs, the score, its goals and the
 * ticker; the live match of the current matchday on the lineup screen's ticker, then its report.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void reportOfThePlayedMatchShowsScoreGoalsAndTicker() throws Exception {
		host = new Host();
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		State.Spiel spiel;
		synchronized (host.server.state) {
			State st = host.server.state;
			spiel = st.eigenerVerein().liga.spiel(st.spieltag - 1, st.eigenerVerein());
		}
		host.tap("spieltag_but_back");
		host.tap("Spielbericht");
		host.waitSeconds(3);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenLive);
		assertTrue(host.shows(spiel.heim.name));
		assertTrue(host.shows(spiel.gast.name));
		assertTrue(host.shows("Abpfiff: " + spiel.heim.name + " " + spiel.toreHeim + ":" + spiel.toreGast + " " + spiel.gast.name));
		int tore = host.show().split("Tor für ", -1).length - 1;
		assertEquals(spiel.toreHeim + spiel.toreGast, tore);
		// home and away side by side: the names, each pair of figures; the crests at their size
		assertTrue(host.nebeneinander("lh_text_verein1", "lh_text_verein2"));
		assertTrue(host.nebeneinander("endscreen_icon1", "endscreen_icon6"));
		assertEquals(de.prirafen.common.Tools.dp2px(40), host.find("lh_wappen1").getHeight());
		// the timeline: the halves' bars side by side, the 45 between; each goal's icon inside a bar, on its club's row
		assertTrue(host.nebeneinander("metl_img_bg1", "metl_img_bg2"));
		assertEquals("45", text("metl_text_minute45"));
		ViewGroup tl = (ViewGroup) host.find("metl_layout");
		View bg1 = host.find("metl_img_bg1"), bg2 = host.find("metl_img_bg2");
		int[] reihe = new int[3];
		for (int i = 5; i < tl.getChildCount(); i++) {
			View e = tl.getChildAt(i);
			reihe[e.getTop() == host.find("metl_text_dummy1").getTop() ? 0 : e.getTop() == host.find("metl_text_dummy2").getTop() ? 1 : 2]++;
			assertTrue(e.getLeft() >= bg1.getLeft() && e.getRight() <= bg1.getRight() || e.getLeft() >= bg2.getLeft() && e.getRight() <= bg2.getRight());
		}
		assertEquals(spiel.toreHeim + " " + spiel.toreGast + " 0", reihe[0] + " " + reihe[1] + " " + reihe[2]);
	}

	/**
	 * Kick-off 5 s ago (a live match lasts State.spieldauer = 1 real minute): minute, ticker and
	 * score on the lineup screen; the switch shows the opponent's eleven; a substitution by finger
	 * stays through the polls, is counted (the own club is the guest) and is in the ticker, the player
	 * taken off brought back is refused; then the
	 * report with it.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void liveMatchShowsTickerAndScoreThenTheReport() throws Exception {
		host = new Host(st -> st.anstoss = State.jetzt() - 5);
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		State.Spiel spiel;
		int spieltag;
		synchronized (host.server.state) {
			State st = host.server.state;
			spieltag = st.spieltag;
			spiel = st.eigenerVerein().liga.spiel(spieltag, st.eigenerVerein());
		}
		host.tap("Managen");
		host.waitSeconds(3);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenAufstellung);
		assertTrue(host.shows("Anpfiff: " + spiel.heim.name + " - " + spiel.gast.name));
		assertTrue(host.imBild("aufstellung_text_minute"));
		String gegner;
		synchronized (host.server.state) {
			State.Verein v = host.server.state.eigenerVerein(), g = spiel.heim == v ? spiel.gast : spiel.heim;
			// a player of the opponent's eleven whose name the own squad does not have
			gegner = java.util.stream.IntStream.of(g.aufstellung.feld).mapToObj(id -> g.spieler(id).name)
					.filter(n -> v.spieler.stream().noneMatch(s -> s.name.equals(n))).findFirst().get();
		}
		assertFalse(host.shows(gegner));
		host.tap("aufstellung_but_heim");
		assertTrue(host.shows(gegner));
		host.tap("aufstellung_but_heim");
		assertFalse(host.shows(gegner));
		host.wechseln("Zimmer", "Peters");
		// the player taken off may not come back: refused, the stored lineup and the count unchanged
		host.drag(host.find("Peters"), host.find("Zimmer"));
		host.waitSeconds(3);
		host.tap("Ausfuehren");
		host.waitSeconds(3);
		assertTrue(host.shows("Error6"));
		host.tap("OK");
		synchronized (host.server.state) {
			State.Verein v = host.server.state.eigenerVerein();
			int zimmer = v.spieler.stream().filter(s -> s.name.equals("Zimmer")).findFirst().get().id;
			assertTrue(java.util.stream.IntStream.of(v.aufstellung.feld).anyMatch(id -> id == zimmer));
			assertTrue(World.getInstance().user.spieltag.e.feld.contains(zimmer));
		}
		assertEquals("2/3", text("aufstellung_text_wechsel1"));
		State.Spieler zimmer, peters;
		synchronized (host.server.state) {
			State.Verein v = host.server.state.eigenerVerein();
			zimmer = v.spieler.stream().filter(s -> s.name.equals("Zimmer")).findFirst().get();
			peters = v.spieler.stream().filter(s -> s.name.equals("Peters")).findFirst().get();
		}
		String wechsel = "Wechsel bei " + zimmer.verein.name + ": " + zimmer.vorname + " Zimmer kommt für " + peters.vorname + " Peters";
		assertTrue(host.waitUntil(() -> host.shows(wechsel), 5));
		Set<String> staende = new LinkedHashSet<>();
		for (int i = 0; i < 120 && World.mainMenu.currentScreen instanceof ScreenAufstellung; i++) {
			staende.add(text("aufstellung_text_tore0") + ":" + text("aufstellung_text_tore1"));
			host.waitSeconds(1);
		}
		assertTrue(World.mainMenu.currentScreen instanceof ScreenLive);
		String ende;
		synchronized (host.server.state) {
			assertEquals(spieltag + 1, host.server.state.spieltag);
			ende = spiel.toreHeim + ":" + spiel.toreGast;
		}
		assertTrue(staende.toString(), staende.size() >= 2 && staende.contains(ende));
		host.waitSeconds(2);
		assertTrue(host.shows("Abpfiff: " + spiel.heim.name + " " + ende + " " + spiel.gast.name));
		assertTrue(host.shows("2/3"));
		assertTrue(host.shows(wechsel));
		assertTrue(host.shows(zimmer.nummer + " - Zimmer"));
		assertTrue(host.shows(peters.nummer + " - Peters"));
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString().replace("\u200e", "").trim();
	}
}
