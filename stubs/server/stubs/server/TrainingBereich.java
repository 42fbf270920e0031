// Stand-in for the game's servers: training a player (Spielerprofil2) and the team (ScreenTraining).
package stubs.server;

import static stubs.server.GameServer.fehler;

import stubs.server.Json.Obj;
import stubs.server.State.Spieler;
import stubs.server.State.Verein;

/**
 * TrainSpieler with a spielerid trains one skill of that player (trainingskill 1 tackling, 2 pace,
 * 3 vision, 4 ball control, 5 shooting, 6 heading, 7 goalkeeping; CSpieler.getSkillValue): his
 * daily training first, then a premium training for PREMIUM_PREIS credits, or free with a sponsor
 * id from GetSponsorTrainingID. With a vereinid it is the team training (trainingskill 1 fitness,
 * 2 match practice, 3 set pieces) of every player, once a day (Verein.mannschaftstraining).
 * The day turns with the matchday, one each evening (LiveBereich.abschliessen): neuerTag gives
 * the trainings back, and the app gets them with the closed matchday's club and squad.
 */
public class TrainingBereich {
	static final int PREMIUM_PREIS = 10;
	/** trainingskill 1..7 -> State.Spieler.skill index. */
	static final int[] SKILL = { -1, Spieler.ZWEIKAMPF, Spieler.SCHNELLIGKEIT, Spieler.UEBERSICHT,
			Spieler.BALLSICHERHEIT, Spieler.SCHUSSKRAFT, Spieler.KOPFBALL, Spieler.TORWART };
	/** What a team training adds to each player's value. */
	static final int TEAM_PLUS = 3;

	private TrainingBereich() {
	}

	public static void anmelden(GameServer s) {
		s.pfad("TrainSpieler", a -> a.hat("vereinid") ? mannschaft(a) : spieler(a));
		s.pfad("GetSponsorTrainingID", a -> new Obj().mit("sid", sponsorId(a.zahl("spielerid"), a.zahl("trainingskill"))));
	}

	/** A new day: each player's daily and premium training and the team training come back. */
	static void neuerTag(State st) {
		Verein v = st.eigenerVerein();
		for (Spieler sp : v.spieler)
			sp.tagestraining = sp.premiumtraining = 1;
		v.mannschaftstraining = 1;
		st.geaendert(State.DIRTY_SPIELER);
	}

	static String sponsorId(int spielerid, int skill) {
		return "sp" + spielerid + "x" + skill;
	}

	/**
	 * Spielerprofil2.einzeltrainingReturn: trainspieler.trainingergskill is the trained skill, or
	 * -1 no training left, -4 too few credits for a premium one; Spieler1 the player afterwards.
	 */
	static Object spieler(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		Spieler sp = v.spieler(a.zahl("spielerid"));
		int skill = a.zahl("trainingskill");
		if (sp == null)
			return fehler("SPIELER_NICHT_GEFUNDEN");
		if (skill < 1 || skill >= SKILL.length)
			return fehler("TRAINING_UNBEKANNT");
		int ergebnis = skill;
		int premium = 0;
		if (sp.tagestraining > 0) {
			sp.tagestraining = 0;
		} else if (a.hat("sid") && a.text("sid").equals(sponsorId(sp.id, skill))) {
			// a sponsor pays this premium training
		} else if (sp.premiumtraining <= 0) {
			ergebnis = -1;
		} else if (st.manager.credits < PREMIUM_PREIS) {
			ergebnis = -4;
		} else {
			st.manager.credits -= PREMIUM_PREIS;
			sp.premiumtraining--;
			premium = 1;
		}
		if (ergebnis > 0) {
			sp.skill[SKILL[skill]] += 1;
			sp.xp += 5;
			st.geaendert(State.DIRTY_SPIELER | (premium > 0 ? State.DIRTY_CREDITS : 0));
		}
		Obj o = new Obj().mit("trainspieler", new Obj().mit("trainingergskill", ergebnis)
				.mit("trainingergcredits", st.manager.credits).mit("premium", premium).mit("booster", 0));
		return BoosterBereich.vereinsWerte(v, o).mit("Spieler1", sp.alsJson());
	}

	/** ScreenTraining.trainingReturn: the club's values and the team trainings left. */
	static Object mannschaft(Anfrage a) {
		State st = a.state;
		Verein v = st.eigenerVerein();
		int skill = a.zahl("trainingskill");
		if (skill < 1 || skill > 3)
			return fehler("TRAINING_UNBEKANNT");
		if (v.mannschaftstraining <= 0)
			return fehler("mfc.training.trainiert");
		for (Spieler sp : v.spieler) {
			if (skill == 1)
				sp.fitness = Math.min(100, sp.fitness + TEAM_PLUS);
			else if (skill == 2)
				sp.spielpraxis = Math.min(100, sp.spielpraxis + TEAM_PLUS);
			else
				sp.standards = Math.min(100, sp.standards + TEAM_PLUS);
		}
		v.mannschaftstraining--;
		st.geaendert(State.DIRTY_SPIELER);
		return BoosterBereich.vereinsWerte(v, new Obj()).mit("mannschaftstraining", v.mannschaftstraining);
	}
}
