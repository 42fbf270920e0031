package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import de.prirafen.common.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.FinanzenBereich;
import stubs.server.State;

/** The stadium: more standing places (and building with too little money refused), an extension, one finished on the clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StadionTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private void ausbauen(String knopf) {
		host.tap(knopf);
		host.waitSeconds(1);
		host.tap("Ok");
		host.waitSeconds(2);
	}

	@Test
	public void expansionStartsAndIsPaidForButNotWithoutTheMoney() throws Exception {
		host = new Host();
		State.Verein verein;
		long vorher;
		synchronized (host.server.state) {
			verein = host.server.state.eigenerVerein();
			vorher = verein.kontostand;
		}
		host.tap("tabmenu_stadion");
		host.waitSeconds(2);
		host.tap("stadion_but_erweiterungen");
		host.waitSeconds(1);
		host.tap("stadion0_but_kapazitaet_plus");
		host.tap("stadion0_but_kapazitaet_plus");
		assertTrue(host.shows("200 Stehplaetze"));
		ausbauen("stadion0_but_ausbauen");
		assertTrue(host.shows("Baustartet"));
		host.tap("OK");
		synchronized (host.server.state) {
			assertEquals(200, host.server.state.stadion.aStehplaetze);
			assertEquals(vorher - 50000, verein.kontostand);
		}
		assertTrue(host.shows(Tools.makeNumberString(String.valueOf(vorher - 50000))));

		host.tap("stadion_but_kapazitaet");
		host.waitSeconds(1);
		// the chosen slot is marked, its instant build on the first screen
		assertTrue(host.ganzImBild("my_aubaustufe_img_selected"));
		assertTrue(host.ganzImBild("stadion1_but_sofort"));
		// the level's second extension needs its first: an arrow from the first, its icon grey
		assertEquals(View.VISIBLE, host.find("stadion1_but_1").findViewById(R.id.my_aubaustufe_img_pfeil_rechts).getVisibility());
		assertTrue(host.ganzImBild("my_aubaustufe_img_pfeil_rechts"));
		assertTrue(grau("stadion1_but_2") && !grau("stadion1_but_1"));
		synchronized (host.server.state) {
			verein.kontostand = 10000;
		}
		ausbauen("stadion1_but_ausbauen");
		assertTrue(host.shows("Zu wenig Geld"));
		host.tap("OK");
		synchronized (host.server.state) {
			verein.kontostand = vorher;
		}
		ausbauen("stadion1_but_ausbauen");
		assertTrue(host.shows("Baustartet"));
		synchronized (host.server.state) {
			assertEquals(vorher - 50000, verein.kontostand);
		}
		// stopped, then built at once: the slot shows its tick
		host.tap("OK");
		ausbauen("stadion1_but_ausbauen");
		host.tap("OK");
		ausbauen("stadion1_but_sofort");
		host.tap("OK");
		assertTrue(host.ganzImBild("my_aubaustufe_img_fertig"));
		// the second, built on the stand-in's clock: the next status check shows its tick
		host.press("stadion1_but_2");
		ausbauen("stadion1_but_ausbauen");
		host.tap("OK");
		View haken = host.find("stadion1_but_2").findViewById(R.id.my_aubaustufe_img_fertig);
		assertTrue(!haken.isShown());
		host.server.state.spaeter(7300);
		assertTrue(host.waitUntil(haken::isShown, 80));
	}

	/** The office, reached through the main screen's news (34): a new search's candidate hired and paid, a level built at once
	 * with its bonus shown, a second hire at that level refused. */
	@Test
	public void theOfficeHiresStaffAndIsBuiltUpFromTheNews() throws Exception {
		host = new Host();
		host.tap("Assi4");
		host.waitSeconds(2);
		assertEquals("1", text(host.find("stadion_gebaeude_text_stufe")));
		host.tap("personal_zeile_img_bg");
		host.waitSeconds(2);
		String erster = text(host.find("personalwahl_text_name"));
		host.zeichnen = true;
		host.tap("personalwahl_but_neuesuche");
		host.waitSeconds(5);
		String name = text(host.find("personalwahl_text_name"));
		assertNotEquals(erster, name);
		host.tap("personalwahl_but_einstellen");
		host.tap("Ok");
		host.waitSeconds(2);
		assertEquals(name, text(host.find("personal_zeile_text_name")));
		int credits;
		synchronized (host.server.state) {
			assertEquals(1, buero().personal.size());
			State st = host.server.state; // the hire's salary is in the running matchday's staff costs
			assertEquals(((Number) buero().personal.get(0).get("gehalt")).longValue(), FinanzenBereich.spieltag(st, st.spieltag).get("a_personal"));
			credits = host.server.state.manager.credits;
		}

		host.tap("stadion_gebaeude_but_icon_bg");
		host.waitSeconds(1);
		assertTrue(host.shows("Dauer 12 "));
		assertTrue(host.shows("20 Currname"));
		assertTrue(host.nebeneinander("popup2_stadion_text_bonus_fix", "popup2_stadion_text_bonus_val"));
		assertTrue(host.nebeneinander("popup2_stadion_text_sofort", "popup2_but_ausbauen_credits"));
		host.tap("popup2_but_ausbauen_credits");
		host.tap("Ok");
		host.waitSeconds(2);
		assertTrue(host.shows("Bausofort"));
		assertEquals("2", text(host.find("stadion_gebaeude_text_stufe")));
		assertEquals("-4% Geb1", text(host.find("stadion_gebaeude_text_auswirkung")));
		synchronized (host.server.state) {
			assertEquals(2, buero().stufe);
			assertEquals(credits - 20, host.server.state.manager.credits);
		}
		host.tap("OK"); // level 2 opens no second slot: a second hire is refused
		host.tap("stadion_gebaeude_but_suchen");
		host.waitSeconds(2);
		host.tap("personalwahl_but_einstellen");
		host.tap("Ok");
		host.waitSeconds(2);
		assertTrue(host.shows("NOT_ALLOWED"));
		assertEquals(1, buero().personal.size());
	}

	private State.Gebaeude buero() {
		for (State.Gebaeude g : host.server.state.gebaeude)
			if (g.id == 3)
				return g;
		return null;
	}

	private boolean grau(String slot) {
		Bitmap b = ((BitmapDrawable) ((ImageView) host.find(slot).findViewById(R.id.my_aubaustufe_img_icon)).getDrawable()).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p);
	}

	private static String text(android.view.View v) {
		return ((android.widget.TextView) v).getText().toString().replace("\u200e", "").trim();
	}
}
