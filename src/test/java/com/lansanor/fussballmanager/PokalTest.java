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
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.AufstellungBereich;
import stubs.server.PokalBereich;
import stubs.server.PokalBereich.PokalSpiel;
import stubs.server.State;

/** The national cup: its news, the entry (cancelled once, then confirmed), the drawn first round, its results and the second round's draw; the user's cup game live. */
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

		// round one's games have ended: the next look at the cup plays it and draws round two
		synchronized (host.server.state) {
			PokalBereich.pokal(host.server.state).termine[0] = State.jetzt() - 600;
		}
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("spieltag_but_pokalspiele");
		host.waitSeconds(2);
		PokalSpiel eigenes;
		boolean weiter;
		synchronized (host.server.state) {
			State st = host.server.state;
			eigenes = eigenesSpiel(st);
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

	/**
	 * The user's cup game from its kick-off, 5 s after the entry: on the main screen before its league
	 * matchday, then live (livetype 2) on the lineup screen with the cup lineup and its ticker; a
	 * substitution changes the cup lineup, not the league's, and is counted; the cup screen shows the
	 * round's running scores (status 4); after its end the round is played and the cup entry opens its report;
	 * the league match after it has its ticker too.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void cupGameRunsLiveFromItsStart() throws Exception {
		int[] reserve = new int[1];
		host = new Host(st -> {
			PokalBereich.pokal(st).anstoss = 5;
			// the cup lineup: a reserve forward for the league's last forward
			reserve[0] = st.eigenerVerein().spieler.get(17).id;
			AufstellungBereich.aufstellung(st.eigenerVerein(), 2).feld[10] = reserve[0];
		});
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		host.tap("Anmelden");
		host.waitSeconds(2);
		host.tap("lp_anmeldung_but_anmelden");
		host.tap("button1");
		host.waitSeconds(2);
		host.tap("button1");
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		PokalSpiel spiel;
		int spieltag;
		long anstoss;
		synchronized (host.server.state) {
			State st = host.server.state;
			spiel = eigenesSpiel(st);
			spieltag = st.spieltag;
			anstoss = PokalBereich.pokal(st).termine[0];
		}
		assertTrue(host.shows("Pokalspiel"));
		assertTrue(host.shows(spiel.heim.name) && host.shows(spiel.gast.name));
		assertTrue(text("anzeigeText2").endsWith(String.format("%02d:00",
				java.time.Instant.ofEpochSecond(anstoss).atZone(java.time.ZoneId.systemDefault()).getHour())));
		host.tap("spieltag_but_forward");
		assertTrue(host.shows(spieltag + ". Spieltag"));

		// at its kick-off: the app, back from the background, asks for the status at once (else at its next poll)
		host.waitUntil(() -> State.jetzt() > anstoss, 10);
		host.hintergrund(true);
		host.hintergrund(false);
		assertTrue(host.waitUntil(() -> World.getInstance().user.liveRunning() && World.getInstance().user.liveType == 2, 35));
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("Managen");
		host.waitSeconds(3);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenAufstellung);
		assertTrue(host.shows("Anpfiff: " + spiel.heim.name + " - " + spiel.gast.name));
		assertTrue(World.getInstance().user.spieltag.e.feld.contains(reserve[0]));
		host.wechseln("Zimmer", "Peters");
		synchronized (host.server.state) {
			State.Verein v = host.server.state.eigenerVerein();
			int zimmer = v.spieler.stream().filter(s -> s.name.equals("Zimmer")).findFirst().get().id;
			assertTrue(IntStream.of(AufstellungBereich.aufstellung(v, 2).feld).anyMatch(id -> id == zimmer));
			assertFalse(IntStream.of(v.aufstellung.feld).anyMatch(id -> id == zimmer));
		}
		assertEquals("2/3", text(spiel.heim.userid != 0 ? "aufstellung_text_wechsel0" : "aufstellung_text_wechsel1"));

		// late in the game (50 of the match's 60 s): the cup screen's games run (status 4) with their scores so far
		host.server.state.spaeter(Math.max(0, anstoss + 50 - State.jetzt()));
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("spieltag_but_pokalspiele");
		host.waitSeconds(3);
		List<int[]> laufend = new ArrayList<>();
		for (PokalspielData s : spiele())
			laufend.add(new int[] { s.status, s.toreheim, s.toregast });
		assertEquals(8, laufend.size());
		assertTrue(laufend.stream().allMatch(s -> s[0] == 4));
		assertTrue(laufend.stream().mapToInt(s -> s[1] + s[2]).sum() > 0);

		// after its end the round is played: the cup screen shows the next round and the results, the cup entry its report
		host.server.state.spaeter(40);
		host.tap("tabmenu_spieltag");
		// the round's close (dirty bit 1) may reload the main screen
		assertTrue(host.waitUntil(() -> {
			try {
				return host.find("spieltag_but_pokalspiele") != null;
			} catch (IllegalArgumentException e) {
				return false;
			}
		}, 10));
		host.tap("spieltag_but_pokalspiele");
		host.waitSeconds(3);
		assertEquals(4, spiele().size());
		host.tap("lp_pokal_but_links");
		host.waitSeconds(1);
		List<PokalspielData> gespielt = spiele();
		synchronized (host.server.state) {
			List<PokalSpiel> runde = PokalBereich.pokal(host.server.state).runden.get(0);
			for (int i = 0; i < runde.size(); i++) {
				PokalSpiel s = runde.get(i);
				assertEquals(3, gespielt.get(i).status);
				assertTrue(laufend.get(i)[1] <= s.toreHeim && laufend.get(i)[2] <= s.toreGast);
				assertEquals(s.sieger() == s.heim, gespielt.get(i).toreheim > gespielt.get(i).toregast);
			}
		}
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("spieltag_but_back");
		assertTrue(host.shows("Pokalspiel"));
		host.tap("Spielbericht");
		host.waitSeconds(3);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenLive);
		assertTrue(host.shows("Abpfiff: " + spiel.heim.name + " " + spiel.toreHeim + ":" + spiel.toreGast + " " + spiel.gast.name));

		// the league match after it: its ticker runs on the lineup screen, the app staying in the foreground
		State.Spiel liga;
		synchronized (host.server.state) {
			State st = host.server.state;
			st.anstoss = State.jetzt();
			liga = st.eigenerVerein().liga.spiel(st.spieltag, st.eigenerVerein());
		}
		World.getInstance().checkMaintance();
		assertTrue(host.waitUntil(() -> World.getInstance().user.liveRunning() && World.getInstance().user.liveType == 1, 35));
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		host.tap("Managen");
		assertTrue(host.waitUntil(() -> host.shows("Anpfiff: " + liga.heim.name + " - " + liga.gast.name), 30));
	}

	/** The user's game of the first cup round. */
	private static PokalSpiel eigenesSpiel(State st) {
		return PokalBereich.pokal(st).runden.get(0).stream()
				.filter(s -> s.heim == st.eigenerVerein() || s.gast == st.eigenerVerein()).findFirst().get();
	}

	/** The shown cup round's games (the list's rows). */
	private List<PokalspielData> spiele() {
		List<PokalspielData> spiele = new ArrayList<>();
		ListAdapter liste = ((ListView) host.find("lp_pokal_listview")).getAdapter();
		for (int i = 0; i < liste.getCount(); i++)
			spiele.add((PokalspielData) liste.getItem(i));
		return spiele;
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString().replace("\u200e", "").trim();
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
