package com.lansanor.fussballmanager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start (README): the app under Robolectric, acted on by typed commands, one a line, from
 * standard input or from the file named by -Dcommands=FILE, on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {
	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("commands", args[0]);
		Result r = JUnitCore.runClasses(Start.class);
		for (Failure f : r.getFailures())
			System.out.println("! the run failed: " + f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// ANSTOSS=N ./start: the user's match of the current matchday kicks off N seconds after the start.
		// POKAL=N ./start: the cup's first round kicks off N seconds after the user's entry.
		// NEU=1 ./start: a first start on a new device; the prepared account keeps its club for a login.
		String anstoss = System.getProperty("anstoss");
		String pokal = System.getProperty("pokal");
		boolean neu = System.getProperty("neu") != null;
		Host host = new Host(st -> {
			if (anstoss != null)
				st.anstoss = stubs.server.State.jetzt() + Long.parseLong(anstoss);
			if (pokal != null)
				stubs.server.PokalBereich.pokal(st).anstoss = Long.parseLong(pokal);
			if (neu) {
				st.vereinFuerNeuesGeraet = false;
				st.manager.password = "geheim1";
				st.manager.email = "manager@example.org";
			}
		});
		host.zeichnen = true;
		String file = System.getProperty("commands");
		BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
		System.out.print("started; " + host.run("help"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isBlank())
				continue;
			System.out.println("> " + line);
			try {
				if (line.trim().equals("restart")) {
					host = host.neustart();
					host.zeichnen = true;
					continue;
				}
				System.out.print(host.run(line));
			} catch (Exception e) {
				System.out.println("! " + e);
			}
		}
		// The run's end: the app goes to the background (its state saved) and its process ends there
		// (main exits), as Android ends it: without onDestroy.
		host.hintergrund(true);
		host.server.stop();
	}
}
