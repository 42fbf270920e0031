package com.lansanor.fussballmanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.State;

@RunWith(RobolectricTestRunner.class)
public class LiveProbeTest {
	@Test
	public void probe() throws Exception {
		Host host = new Host(st -> st.anstoss = State.jetzt() - 10);
		for (int i = 0; i < 40 && !(World.mainMenu != null && World.mainMenu.currentScreen instanceof ScreenSpieltag); i++)
			host.waitSeconds(0.5);
		host.tap("Managen");
		host.waitSeconds(3);
		host.tap("aufstellung_but_booster");
		host.waitSeconds(3);
		System.out.println("=== BOOSTER\n" + host.show());
		host.tap("Spielen");
		host.waitSeconds(4);
		System.out.println("=== GESPIELT " + World.mainMenu.currentScreen.getClass().getSimpleName() + " xp=" + World.getInstance().user.verein.spieler.get(0).xp + "\n" + host.show());
		synchronized (host.server.state) { System.out.println("=== SERVER " + stubs.server.BoosterBereich.userbooster(host.server.state)); }
		host.shot("/tmp/live2-booster.png");
		host.stop();
	}
}
