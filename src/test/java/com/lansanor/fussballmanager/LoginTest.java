/*
 * Robolectric tests that drive the app through Host with taps, typed text and waits, then check
 * both the screen and the server state that Host exposes. Each test builds its own Host,
 * optionally changing the start state through a lambda, and the @After method stops it. Reads of
 * host.server.state are made inside blocks synchronized on that object. The tests cover a password
 * login from another device, founding a second club and switching between the account's clubs, and
 * leaving the forgotten-password form.
 */
package com.lansanor.fussballmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

/** The account: login by name and password on a new device, and switching between its clubs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void loginMitPasswortAufNeuemGeraet() throws Exception {
		// The stored device id differs from this device's; the final assertion shows that a
		// successful login replaces it with the app's advertiser id.
		host = new Host(s -> {
			s.vereinFuerNeuesGeraet = false;
			s.manager.deviceid = "altes-geraet";
			s.manager.password = "geheim1";
		});
		// Read before any tap, so the entry screen and the main screen can later be checked for
		// the club's name.
		String verein;
		synchronized (host.server.state) {
			verein = host.server.state.eigenerVerein().name;
		}
		host.tap("footer_empty_button");
		host.type("spieleinstieg6_inp_manager", "Manager");
		// A password past 16 characters is cut to its first 16.
		host.type("spieleinstieg6_inp_password", "geiofv7hivkup5lsczes9");
		assertEquals("geheim1geheim2ge", ((android.widget.TextView) host.find("spieleinstieg6_inp_password")).getText().toString());
		// The field now holds a wrong password, so the login below must fail.
		host.type("spieleinstieg6_inp_password", "falsch1");
		// In this form spieleinstieg6_but_reset_pw submits the login.
		host.tap("spieleinstieg6_but_reset_pw");
		host.waitSeconds(1);
		assertTrue(host.shows(World.getInstance().languageDict.getText("PASSWORT_FALSCH")));
		host.tap("button2");
		// A failed login leaves the account bound to the old device id.
		synchronized (host.server.state) {
			assertEquals("altes-geraet", host.server.state.manager.deviceid);
		}

		host.type("spieleinstieg6_inp_manager", "Manager");
		host.type("spieleinstieg6_inp_password", "geheim1");
		host.tap("spieleinstieg6_but_reset_pw");
		host.waitSeconds(2);
		// With the right password, the club screen names the account's club.
		assertTrue(((android.widget.TextView) host.find("spieleinstieg5_text_verein")).getText().toString().contains(verein));
		host.tap("spieleinstieg5_but_managen");
		host.waitSeconds(4);

		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		assertTrue(host.shows(verein));
		synchronized (host.server.state) {
			// After the login the server binds the account to this device's advertiser id.
			assertEquals(World.getInstance().user.advertiserid, host.server.state.manager.deviceid);
		}
	}

	@Test
	public void zweiterVereinUndZurueckWechseln() throws Exception {
		host = new Host();
		State.Verein erster;
		synchronized (host.server.state) {
			erster = host.server.state.eigenerVerein();
		}
		// The account's clubs, then a free slot on the right: found a second club there.
		host.tap("header_logo");
		host.waitSeconds(2);
		// The coverflow is tapped at 85 % of its width and half its height, which picks its
		// right-hand entry, the free slot after the existing club; 15 % further down picks the
		// left one.
		host.tapAt("coverflow", 0.85f, 0.5f);
		host.tap("spieleinstieg5_but_managen");
		host.tap("spieleinstieg2_but_weiter");
		host.waitSeconds(1);
		host.type("spieleinstieg3_inp_vereinsname", "Rot Gelb");
		host.tap("spieleinstieg3_but_weiter");
		host.waitSeconds(4);
		assertTrue(host.shows("ROT GELB"));
		synchronized (host.server.state) {
			State st = host.server.state;
			assertEquals("ROT GELB", st.eigenerVerein().name);
			// The new club gets a userid of its own, and the account then lists two clubs.
			assertNotEquals(erster.userid, st.manager.userid);
			assertEquals(2, st.kontoVereine.size());
		}

		// Back to the first club, on the left of the second.
		host.tap("header_logo");
		host.waitSeconds(2);
		host.tapAt("coverflow", 0.15f, 0.5f);
		host.tap("spieleinstieg5_but_managen");
		host.waitSeconds(4);
		assertTrue(World.mainMenu.currentScreen instanceof ScreenSpieltag);
		assertTrue(host.shows(erster.name));
		synchronized (host.server.state) {
			// Switching back restores both the club id and that club's userid on the manager, so
			// the userid changes with the club.
			assertEquals(erster.id, host.server.state.manager.vereinid);
			assertEquals(erster.userid, host.server.state.manager.userid);
		}

		// Delete the second club after both confirmations: the account and the carousel lose it.
		host.tap("header_logo");
		host.waitSeconds(2);
		host.tapAt("coverflow", 0.85f, 0.5f);
		host.tap("spieleinstieg5_but_loeschen");
		// Each of the two confirmation dialogs is accepted with button1.
		host.tap("button1");
		host.tap("button1");
		host.waitSeconds(2);
		synchronized (host.server.state) {
			assertEquals(1, host.server.state.kontoVereine.size());
			assertEquals(erster.id, (int) host.server.state.kontoVereine.get(0));
		}
		// The app's club list keeps its three entries; the one at index 1 carries userid -1 after
		// the deletion.
		assertEquals(3, World.getInstance().vereinsliste.size());
		assertEquals(-1, World.getInstance().vereinsliste.get(1).userid);
	}

	/** Back from the forgotten password's form: the login form again, its fields empty. */
	@Test
	public void zurueckVomVergessenenPasswort() throws Exception {
		// The forgotten-password form takes the address in the same input as the password, so
		// going back must clear that input and show the login header again.
		host = new Host(s -> s.vereinFuerNeuesGeraet = false);
		host.tap("footer_empty_button");
		host.tap("spieleinstieg6_img3_password");
		host.type("spieleinstieg6_inp_password", "manager@example.org");
		host.tap("spieleinstieg6_but_back");
		assertEquals("", ((android.widget.TextView) host.find("spieleinstieg6_inp_password")).getText().toString());
		assertTrue(host.shows(World.getInstance().languageDict.getText("mfc.spieleinstieg.header2")));
	}
}
