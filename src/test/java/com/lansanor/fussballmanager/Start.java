package com.lansanor.fussballmanager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start (README): the app under Robolectric, acted on by typed commands, one a line, from
 * standard input or from the file named by -Dcommands=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("commands", args[0]);
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// ANSTOSS=N ./start: the user's match of the current matchday kicks off N seconds after the start.
		String anstoss = System.getProperty("anstoss");
		Host host = new Host(st -> {
			if (anstoss != null)
				st.anstoss = stubs.server.State.jetzt() + Long.parseLong(anstoss);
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
				System.out.print(host.run(line));
			} catch (Exception e) {
				System.out.println("! " + e);
			}
		}
		host.stop();
	}
}
