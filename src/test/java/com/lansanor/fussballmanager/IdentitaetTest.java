package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.IdentitaetBereich;
import stubs.server.State;

/** Club identity: Club menu -> Identitaet, renaming the club and designing the crest. */
@RunWith(RobolectricTestRunner.class)
public class IdentitaetTest {
	private Host host;

	@Before
	public void starten() throws Exception {
		host = new Host();
		host.tap("tabmenu_verein");
		host.tap(host.find("menuclub_identitaet").findViewById(R.id.myImageButton));
		host.waitSeconds(1);
	}

	@After
	public void stoppen() {
		host.stop();
	}

	/** A finger on the menu row, where its button lies. */
	private void menuPunkt(String id) {
		host.fingerTap(host.find(id));
	}

	/** Types a name and presses done, which asks CheckName. */
	private void nameEingeben(String name) {
		TextView t = (TextView) host.find("ident3_inp_name");
		t.setText(name);
		t.onEditorAction(EditorInfo.IME_ACTION_DONE);
		host.waitSeconds(1);
	}

	/** The club rename, then the crest twice (the first change is free, the second costs), then the main screen. */
	@Test
	public void vereinUmbenennenUndWappenAendern() {
		menuPunkt("ident1_but_verein_umbenennen");
		assertTrue(!host.shows("ident2_but_zufall") && !host.shows("identbutton_text"));
		nameEingeben("NEUER KLUB");
		host.tap("ident3_but_kaufen");
		host.waitSeconds(1);
		assertTrue(host.shows("Namechanged NEUER KLUB"));
		host.tap("button1");

		menuPunkt("ident1_but_wappen_aendern");
		View form = host.find("ident2_logoSelectorForm");
		host.tap(form.findViewById(R.id.rechts1));
		host.tap("ident2_but_kaufen");
		host.waitSeconds(1);
		assertTrue(host.shows("Wappenchanged"));
		host.tap("button1");
		menuPunkt("ident1_but_wappen_aendern");
		host.tap(host.find("ident2_logoSelectorSymbol").findViewById(R.id.rechts2));
		assertTrue(host.shows("ident2_text_credits: \u200e" + IdentitaetBereich.PREIS_SYMBOL));
		host.tap("ident2_but_kaufen");
		host.tap("button1");
		host.waitSeconds(1);
		host.tap("button1");

		World w = World.getInstance();
		synchronized (host.server.state) {
			State.Verein v = host.server.state.eigenerVerein();
			assertEquals("NEUER KLUB", v.name);
			assertEquals(v.logo[0], w.user.verein.logoForm);
			assertEquals(v.logo[5], w.user.verein.logoSymbolFarbe);
			assertEquals(50 - IdentitaetBereich.PREIS_SYMBOL, host.server.state.manager.credits);
		}
		assertTrue(host.shows("header_text_premium: \u200e" + (50 - IdentitaetBereich.PREIS_SYMBOL)));
		host.tap("tabmenu_spieltag");
		host.waitSeconds(2);
		assertTrue(host.shows("NEUER KLUB"));
	}

	/** The manager rename: once the name check has passed, the button sends the new name. */
	@Test
	public void managerUmbenennen() {
		menuPunkt("ident1_but_manager_umbenennen");
		nameEingeben("NEUER TRAINER");
		host.tap("ident3_but_kaufen");
		host.waitSeconds(1);
		assertTrue(host.shows("Namechanged NEUER TRAINER"));
		synchronized (host.server.state) {
			assertEquals("NEUER TRAINER", host.server.state.manager.username);
		}
	}

	/** An empty club name, and one that the name check has not passed, are refused on the screen and never reach the server. */
	@Test
	public void leererName() {
		menuPunkt("ident1_but_verein_umbenennen");
		nameEingeben("");
		host.tap("ident3_but_kaufen");
		assertTrue(host.shows("Vereinzukurz"));
		host.tap("button1");
		((TextView) host.find("ident3_inp_name")).setText("NEUER KLUB");
		host.tap("ident3_but_kaufen");
		host.waitSeconds(1);
		synchronized (host.server.state) {
			assertEquals(0, host.server.state.eigenerVerein().namegewechselt);
		}
	}
}
