/*
 * Holds one expansion of a StadionTyp: its fixed data and build state from server JSON, plus a
 * prerequisite check against the other expansions. initWithDictionary fills every field, while
 * updateData refreshes only the id and the build state.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class Erweiterung {
	
	// allgemeine Daten
	public int ausstattungid;
	public String name = " ";
	public int type;
	
	// altes Zeug
	public int bauzeit;
	public int baukosten;
	public int bonus;
	public int bonuswert;
	public int v1;
	public int v2;

	// neue Daten
	public int status;
	public long start;
	public long ende;
	public int	screenpos;
	public int	sofort;
	public int	hidden;
	public int	lev;
	public int	max;
	public int	ausbauid;
	public int	bonusgesamt;
		
	/**
	 * Any missing key aborts the rest, leaving later fields with their old values.
	 */
	public void initWithDictionary(JSONObject dict)
	{
		try {
			ausstattungid = dict.getInt("ausstattungid");
			name = dict.getString("name");
			type = dict.getInt("type");
			bauzeit = dict.getInt("bauzeit");
			baukosten = dict.getInt("baukosten");
			bonus = dict.getInt("bonus");
			bonuswert = dict.getInt("bonuswert");
			v1 = dict.getInt("v_1");
			v2 = dict.getInt("v_2");
			
			// neue Felder...
			status = dict.getInt("status");
			start = dict.getInt("start");
			ende = dict.getInt("ende");
			screenpos = dict.getInt("screenpos");
			sofort = dict.getInt("sofort");
			hidden = dict.getInt("hidden");
			
			lev = dict.getInt("lev");
			max = dict.getInt("max");
			ausbauid = dict.getInt("ausbauid");
			bonusgesamt = dict.getInt("bonusgesamt");
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	/**
	 * Reads start and ende as long and leaves name, costs, bonuses and prerequisites unchanged.
	 */
	public void updateData(JSONObject dict)
	{
		try {
			ausstattungid = dict.getInt("ausstattungid");
			
			// neue Felder...
				status = dict.getInt("status");
			start = dict.getLong("start");
			ende = dict.getLong("ende");
			sofort = dict.getInt("sofort");
			hidden = dict.getInt("hidden");
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	// Voraussetzungen (v1, v2) müssen fertig gebaut sein
	public boolean checkPossible(StadionTyp st)
	{
		// A v value of 0 means no prerequisite; otherwise st must hold that expansion with status
		// 1, so v1 = 3 with status 0 gives false.
		boolean a1 = true;
		boolean a2 = true;
		
		if (v1 != 0)
		{
			Erweiterung e = st.getErweiterung(v1);
			
			if (e == null)
				a1 = false;
			else if (e.status != 1)
				a1 = false;
		}
		
		if (v2 != 0)
		{
			// es gibt 2...
			Erweiterung e = st.getErweiterung(v2);
			
			if (e == null)
				a2 = false;
			else if (e.status != 1)
				a2 = false;
		}
		
		if (a1 == true && a2 == true)
			return true;
		else
			return false;
	}
}
