/*
 * Holds tutorial progress; initTutorial lowers four skills of the player at position 1 by one and
 * keeps the bank closed before tutorial step 2.
 */
package com.lansanor.fussballmanager;

import de.prirafen.database.CSpieler;

public class Tutorial
{
	public boolean aktiv = true;
	public int aktpos = 0; // begins with 0
	public int train_was;
	public int startSkill;
	public int mtrain1 = 0;
	public int mtrain2 = 0;
	public int mtrain3 = 0;

	Tutorial()
	{

	}

	void initTutorial()
	{
		World w = World.getInstance();

		if (aktiv)
		{
			CSpieler s = w.user.verein.getSpielerByPos(1);
			s.s_torwart -= 1;
			s.s_uebersicht -= 1;
			s.s_schnelligkeit -= 1;
			s.s_ballsicherheit -= 1;
		}
		mtrain1 = 0;
		mtrain2 = 0;
		mtrain3 = 0;
		if (aktiv && aktpos < 2)
		{
			w.gamevars.bankOpen = false;
		}
	}
}
