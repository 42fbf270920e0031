package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BoosterBereich;
import stubs.server.State;

/** The training screen: team training, a player's daily and premium training, a booster on him, the trainings of the next day. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString().replace("\u200e", "").trim();
	}

	/** Starts the app and opens the training from the day screen. */
	private ScreenTraining zumTraining() throws Exception {
		host = new Host();
		assertTrue(host.waitUntil(() -> World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag, 60));
		host.press("Trainieren");
		assertTrue(host.waitUntil(() -> World.mainMenu.currentScreen instanceof ScreenTraining, 20));
		return (ScreenTraining) World.mainMenu.currentScreen;
	}

	@Test
	public void trainsTheTeamAndAPlayerUntilNoneIsLeftUsesABoosterAndTrainsAgainTheNextDay() throws Exception {
		ScreenTraining training = zumTraining();
		State st = host.server.state;

		String fitness = text("training_text_fitness_val");
		host.tap("training_but_fitness");
		assertTrue(host.waitUntil(() -> !fitness.equals(text("training_text_fitness_val")), 20));
		synchronized (st) {
			assertEquals(0, st.eigenerVerein().mannschaftstraining);
		}

		host.tap("training_but_spieler");
		assertTrue(host.waitUntil(() -> training.actspieler != null, 20));
		host.waitSeconds(2);
		State.Spieler sp;
		double kopfball;
		synchronized (st) {
			sp = st.eigenerVerein().spieler(training.actspieler.spielerid);
			kopfball = sp.skill[State.Spieler.KOPFBALL];
		}
		// the daily training, then a premium one for credits
		host.tap("spielerprofil2_but_kopfball");
		assertTrue(host.waitUntil(() -> training.actspieler.tagestraining == 0, 20));
		host.waitSeconds(3);
		host.tap("spielerprofil2_but_kopfball");
		assertTrue(host.waitUntil(() -> training.actspieler.premiumtraining == 0, 20));
		host.waitSeconds(3);
		synchronized (st) {
			assertEquals(kopfball + 2, sp.skill[State.Spieler.KOPFBALL], 0.01);
			assertEquals(40, st.manager.credits);
		}

		// none left: the app says so and sends nothing
		host.tap("spielerprofil2_but_kopfball");
		host.waitSeconds(1);
		assertTrue(host.show().replace("\u200e", "").contains("message: Trainiert"));
		host.tap("button1");
		synchronized (st) {
			assertEquals(kopfball + 2, sp.skill[State.Spieler.KOPFBALL], 0.01);
		}

		// the booster on top of the choice: the experience booster
		double xp;
		synchronized (st) {
			xp = sp.xp;
		}
		host.tap("spielerprofil2_but_booster");
		host.waitSeconds(2);
		host.tap("boosterwahl_but_spielen");
		// the result shows when the used card's animation has ended
		assertTrue(host.waitUntil(() -> {
			host.draw();
			return (int) training.actspieler.xp == (int) (xp + 20);
		}, 30));
		synchronized (st) {
			assertEquals(xp + 20, sp.xp, 0.01);
			assertNull(BoosterBereich.sammlung(st).karte(132));
		}

		// the next day, which turns with the evening's matchday: the app's status check (its timer's tick) brings the trainings back
		synchronized (st) {
			st.spaeter(st.anpfiff(st.spieltag) + 120 - State.jetzt());
		}
		World.getInstance().checkMaintance();
		assertTrue(host.waitUntil(() -> World.getInstance().user.verein.mannschaftstraining == 1, 20));
		host.back();
		host.waitSeconds(1);
		String fitness2 = text("training_text_fitness_val");
		host.tap("training_but_fitness");
		assertTrue(host.waitUntil(() -> !fitness2.equals(text("training_text_fitness_val")), 20));
		host.tap("training_but_spieler");
		assertTrue(host.waitUntil(() -> training.actspieler != null && training.actspieler.tagestraining == 1, 20));
		host.waitSeconds(2);
		State.Spieler sp2;
		double kopfball2;
		synchronized (st) {
			assertEquals(0, st.eigenerVerein().mannschaftstraining);
			sp2 = st.eigenerVerein().spieler(training.actspieler.spielerid);
			kopfball2 = sp2.skill[State.Spieler.KOPFBALL];
		}
		host.tap("spielerprofil2_but_kopfball");
		assertTrue(host.waitUntil(() -> training.actspieler.tagestraining == 0, 20));
		synchronized (st) {
			assertEquals(kopfball2 + 1, sp2.skill[State.Spieler.KOPFBALL], 0.01);
		}
	}

	/** The footer's squad button opens the squad list; a player picked there gets his training. */
	@Test
	public void squadListOpensAPlayersTraining() throws Exception {
		ScreenTraining training = zumTraining();
		host.tap("training_but_spieler");
		assertTrue(host.waitUntil(() -> training.actspieler != null, 20));
		host.waitSeconds(1);
		// the next player, so that the list's first row is another one
		host.tap("tabmenu_next");
		host.waitSeconds(1);
		host.tap("tabmenu_kaderliste");
		host.waitSeconds(1);
		State.Spieler sp = null;
		synchronized (host.server.state) {
			for (State.Spieler s : host.server.state.eigenerVerein().spieler)
				if (s.id != training.actspieler.spielerid && sp == null && host.shows(s.vorname.charAt(0) + "." + s.name))
					sp = s;
		}
		host.press(sp.vorname.charAt(0) + "." + sp.name);
		host.waitSeconds(1);
		assertEquals(sp.id, training.actspieler.spielerid);
		assertTrue(host.show().replace("\u200e", "").contains("spielerprofil2_text_name: " + sp.vorname + " " + sp.name));
	}
}
