/*
 * Sponsor contract terms from JSON: sponsor id, season goal, money per match day, per point and
 * per season, and season credits. The constructor presets ID 3 and ziel 2, which stay if parsing
 * fails early; any error is logged.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class Sponsor {

    public int ID;
    public int ziel;
    public int spielBonus;
    public int punktBonus;
    public  int saisonBonus;
    public  int premium;
	
    public Sponsor() {
        ID = 3;
        ziel = 2;
    }
    
    public void initWithDirectory(JSONObject d) {
	try {
        ID = d.getInt("sponsorid");
        ziel = d.getInt("saisonziel");
        spielBonus = d.getInt("spieltaggeld");
        punktBonus = d.getInt("punktegeld");
        saisonBonus = d.getInt("saisongeld");
        premium = d.getInt("saisoncredits");
	} catch(Exception e) { Tools.logEx(e); }
    }
}
