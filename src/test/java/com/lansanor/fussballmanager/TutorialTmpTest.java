package com.lansanor.fussballmanager;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.prirafen.common.SpielerKugel;

@RunWith(RobolectricTestRunner.class)
public class TutorialTmpTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private void p(String s) {
		System.out.println("TTT " + s);
	}

	private void schritt(String t) throws Exception {
		World w = World.getInstance();
		p("pos " + w.tutorial.aktpos + " screen " + World.mainMenu.currentScreen.getClass().getSimpleName() + " -> " + t);
		try {
			if (t.equals("DRAG17")) {
				ScreenAufstellung a = (ScreenAufstellung) World.mainMenu.currentScreen;
				SpielerKugel von = a.bank1, nach = a.feld1;
				p("bank1 " + von.getX() + "," + von.getY() + " en " + von.userInteractionEnabled + " w " + von.bg.getWidth() + " feld1 " + nach.getX() + "," + nach.getY() + " en " + nach.userInteractionEnabled);
				float x = von.bg.getWidth() / 2f, y = von.bg.getHeight() / 2f;
				float dx = nach.getX() - von.getX(), dy = nach.getY() - von.getY();
				host.touch(von, MotionEvent.ACTION_DOWN, x, y);
				for (int i = 1; i <= 4; i++)
					host.touch(von, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
				host.touch(von, MotionEvent.ACTION_UP, x + dx, y + dy);
				for (int i = 0; i < 10; i++) {
					host.draw();
					host.waitSeconds(0.2);
				}
			} else if (t.equals("KUGEL12")) {
				ScreenAufstellung a = (ScreenAufstellung) World.mainMenu.currentScreen;
				int id = World.getInstance().user.verein.getSpielerByNummer(12).spielerid;
				SpielerKugel k = null;
				for (SpielerKugel sk : new SpielerKugel[] { a.bank1, a.bank2, a.bank3, a.bank4, a.bank5, a.feld1, a.feld2, a.feld3, a.feld4, a.feld5, a.feld6, a.feld7, a.feld8, a.feld9, a.feld10, a.feld11 })
					if (sk.spielerid == id)
						k = sk;
				p("kugel12 " + k.mytag);
				host.tap(k);
			} else if (t.equals("SMWECHSEL")) {
				host.tap(((ScreenAufstellung) World.mainMenu.currentScreen).smWechsel);
			} else if (t.equals("WECHSELZEILE")) {
				android.widget.ListView lv = ((ScreenAufstellung) World.mainMenu.currentScreen).wechselview.listview2;
				p("zeilen " + lv.getChildCount());
				host.tap(lv.getChildAt(0).findViewById(R.id.auktion_img_bg));
			} else if (t.startsWith("DRAW")) {
				for (int i = 0; i < 10; i++) {
					host.draw();
					host.waitSeconds(0.2);
				}
			} else
				host.tap(t);
			host.waitSeconds(2);
		} catch (Throwable e) {
			p("FAIL " + e);
			p(host.show());
			host.shot("/tmp/tut2/fail.png");
			throw e;
		}
	}

	@Test
	public void lauf() throws Exception {
		host = new Host(s -> s.vereinFuerNeuesGeraet = false);
		host.tap("Erstellen");
		host.tap("spieleinstieg2_but_weiter");
		host.waitSeconds(1);
		host.type("spieleinstieg3_inp_vereinsname", "Blau Weiss");
		host.type("spieleinstieg3_inp_managername", "Hans");
		host.tap("spieleinstieg3_but_weiter");
		host.waitSeconds(4);
		String[] s = { "Weiter", "tut02_but_trainieren", "Weiter", "tut04_but_standards", "Weiter",
				"tut06_but_trainieren", "Weiter", "tut08_but_ballsicherheit", "Weiter", "tut10_but_booster",
				"Weiter", "tut12_but_spielen", "Weiter", "tut14_but_managen",
				"Weiter", "tut16_but_bank", "Weiter", "DRAG17", "Weiter", "tut20_but_formation",
				"aufstellung_but_spielsystem_zurueck", "aufstellung_but_spielsystem_zurueck", "aufstellung_but_spielsystem_zurueck", "DRAW",
				"Weiter", "tut23_but_taktik", "tut24_aufstellung_but2", "Weiter",
				"tut26_but_begegnungen", "Weiter", "Weiter", "Weiter", "Weiter", "Weiter", "Weiter", "scoutingzeile_but_kaufen",
				"Weiter", "tut14_but_managen", "Weiter", "KUGEL12", "SMWECHSEL", "WECHSELZEILE", "Weiter", "tut41_switch_but_copy",
				"tut42_switch_but_rechts", "tut42_switch_but_rechts", "tut43_switch_but_paste", "Weiter", "tut45_but_testspiele", "Weiter" };
		for (String t : s)
			schritt(t);
		p("END pos " + World.getInstance().tutorial.aktpos);
		p(host.show());
		host.shot("/tmp/tut2/end.png");
	}
}
