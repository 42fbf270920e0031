// Stand-in for the game's servers: the tutorial's state (SetTutorialStatus).
package stubs.server;

import static stubs.server.GameServer.fehler;

import stubs.server.Json.Obj;

/**
 * TutorialScreen reports each step it reaches (status 1..) and its end as a negative status (-step
 * when cancelled there, -1 otherwise). The state keeps it in Manager.tutorial; CheckUser sends tut 1
 * while it is not negative, so a returning device resumes the tutorial (see StartBereich).
 */
public class TutorialBereich {
	private TutorialBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("SetTutorialStatus", a -> {
			if (a.zahl("userid") != a.state.manager.userid)
				return fehler("USERNAME_UNBEKANNT");
			a.state.manager.tutorial = a.zahl("status");
			return new Obj().mit("result", 1);
		});
	}
}
