/*
 * Holds one card's values, filled from a server JSON object by initWithDictonary; merketype is not
 * set there.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class CardData {
	
	public long ID;
	public String name = " ";
	public int type;
	public int symbol;
	public int farbe = 0;
	public int param1 = 0;
	public int param2 = 0;
	public int param3 = 0;
	public int anzahl = 0;
	public int stufe;

	public int boosterid = 0;
	public int merketype = 0;

	/**
	 * All keys but anzahl are required; a missing one logs and leaves later fields unchanged,
	 * while a missing anzahl resets it to 0.
	 */
	public void initWithDictonary(JSONObject dict)
	{
		try {
			this.name = dict.getString("name"); 
			this.ID = dict.getLong("id"); 
			boosterid = dict.getInt("boosterid");
			farbe = dict.getInt("farbe"); 
			param1 = dict.getInt("param1"); 
			param2 = dict.getInt("param2"); 
			param3 = dict.getInt("param3"); 
			type = dict.getInt("type"); 
			stufe = dict.getInt("stufe"); 
			symbol = dict.getInt("symbol"); 
			
			if (dict.has("anzahl"))
				anzahl = dict.getInt("anzahl");
			else
				anzahl = 0;
		}
		catch (Exception e) { Tools.logEx(e); }
	}
}
