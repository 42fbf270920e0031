package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.prirafen.database.PokalspielData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PokalBereich;
import stubs.server.PokalBereich.PokalSpiel;
import stubs.server.State;

/** The national cup: its news, the entry (cancelled once, then confirmed), the drawn first round, its results and the second round's draw. */
@RunWith(RobolectricTestRunner.class)
public class PokalTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void enterTheCupAndSeeTheDraw() throws Exception {
		host = new Host();
		String verein;
		synchronized (host.server.state) {
			verein = host.server.state.eigenerVerein().name;
		}
		host.tap("Anmelden");
		host.waitSeconds(2);
		assertTrue(World.mainMenu.currentScreen instanceof Landespokal);

		host.tap("lp_anmeldung_but_anmelden");
		host.tap("button2");
		host.waitSeconds(1);
		synchronized (host.server.state) {
			assertFalse(PokalBereich.angemeldet(host.server.state));
		}
		assertTrue(host.find("lp_anmeldung_but_anmelden").isShown());

		host.tap("lp_anmeldung_but_anmelden");
		host.tap("button1");
		host.waitSeconds(2);
		assertTrue(host.shows("Turnier ok"));
		assertTrue(host.find("lp_anmeldung_text_angemeldet").isShown());
		synchronized (host.server.state) {
			assertTrue(PokalBereich.angemeldet(host.server.state));
			assertTrue(host.server.state.ereignisse.stream().noneMatch(e -> e.typ == 39));
		}

		host.tap("button1");
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("spieltag_but_pokalspiele");
		host.waitSeconds(2);
		assertEquals(verein, ((TextView) host.find("liga1_text_verein0")).getText().toString().replace("\u200e", "").trim());
		assertTrue(host.shows("Smallpokal"));
		assertTrue(host.shows("Runde4 - "));

		host.tap("lp_pokal_but_rechts");
		host.waitSeconds(1);
		assertTrue(host.shows("Runde3 - "));
		assertTrue(host.shows("Notdrawn"));

		// round one's kick-off has passed: the next look at the cup plays it and draws round two
		synchronized (host.server.state) {
			PokalBereich.pokal(host.server.state).termine[0] = State.jetzt() - 60;
		}
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("spieltag_but_pokalspiele");
		host.waitSeconds(2);
		PokalSpiel eigenes;
		boolean weiter;
		synchronized (host.server.state) {
			State st = host.server.state;
			eigenes = PokalBereich.pokal(st).runden.get(0).stream()
					.filter(s -> s.heim == st.eigenerVerein() || s.gast == st.eigenerVerein()).findFirst().get();
			weiter = eigenes.sieger() == st.eigenerVerein();
		}
		assertTrue(host.shows("Runde3 - "));
		assertFalse(host.shows("Notdrawn"));
		List<String> paarungen = vereine();
		assertEquals(8, paarungen.size());
		assertEquals(weiter, paarungen.contains(verein));
		assertEquals(weiter, host.shows(verein));

		host.tap("lp_pokal_but_links");
		host.waitSeconds(1);
		assertTrue(host.shows("Runde4 - "));
		List<String> runde1 = vereine();
		assertEquals(16, runde1.size());
		assertTrue(runde1.contains(verein));
		String ergebnis = ((TextView) host.find("liga1_text_ergebnis")).getText().toString().replace("\u200e", "").trim();
		assertFalse(ergebnis.equals("-:-"));
		String[] tore = ergebnis.split(":");
		boolean heimGewinnt = Integer.parseInt(tore[0]) > Integer.parseInt(tore[1]);
		assertEquals(weiter, heimGewinnt == (eigenes.heim.name.equals(verein)));
	}

	/** The club names of the shown cup round's games (the list's rows). */
	private List<String> vereine() {
		List<String> namen = new ArrayList<>();
		ListAdapter liste = ((ListView) host.find("lp_pokal_listview")).getAdapter();
		for (int i = 0; i < liste.getCount(); i++) {
			PokalspielData spiel = (PokalspielData) liste.getItem(i);
			namen.add(spiel.heimname);
			namen.add(spiel.gastname);
		}
		return namen;
	}
}
