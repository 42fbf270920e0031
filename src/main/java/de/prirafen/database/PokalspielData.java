/*
 * Holds one cup match built from a JSON object: its status, penalty flag, date and goals, and for
 * each side the club name, ids, league number, eight logo values, strength and online flag. The
 * constructor gives both sides placeholder names from the World singleton's language dictionary
 * and sets the match and user ids to -1. initWithDictionary then overwrites these from the object,
 * and it reads a side's block only when the key "v0" or "v1" is present.
 */
package de.prirafen.database;

import com.lansanor.fussballmanager.World;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class PokalspielData {
    
     public int elfmeter;
     public int status;
     public int datum;
     public int runde;
     public String heimname;
     public String gastname;
     public int toreheim;
     public int toregast;
     
     public int heimid;
     /**
      * heiml0 to heiml7 take the keys logo1 to logo8, so each field index is one lower than its
      * key number; gastl0 to gastl7 follow the same pattern.
      */
     public int heiml0;
     public int heiml1;
     public int heiml2;
     public int heiml3;
     public int heiml4;
     public int heiml5;
     public int heiml6;
     public int heiml7;
     
     public int gastid;
     public int gastl0;
     public int gastl1;
     public int gastl2;
     public int gastl3;
     public int gastl4;
     public int gastl5;
     public int gastl6;
     public int gastl7;
    
     public int gastliganr;
     public int heimliganr;
    
     public int heimuserid;
     public int gastuserid;
    
     public int heimstr;
     public int gaststr;
    
     public int spielid;
     public int sortpos;
     public int heimonline;
     public int gastonline;
    
    public PokalspielData(){
         World w = World.getInstance();
         heimname = w.languageDict.getText("mfc.aktuelles.heim");
         gastname = w.languageDict.getText("mfc.aktuelles.gast");
         // -1 stays in place when the server sends no match or no side, so a negative value marks
         // an id that was never filled.
         spielid = -1;
         heimuserid = -1;
         gastuserid = -1;
         sortpos = 0;
    }
    
     public void initWithDictionary(JSONObject d){
		// All reads share one try block, so a missing or mistyped key is logged and reading stops
		// there: fields read before it keep their new values and later ones keep their old ones.
		try{
         spielid = d.getInt("spielid");
         status = d.getInt( "status");
         toreheim = d.getInt( "tore0");
         toregast = d.getInt( "tore1");
         elfmeter = d.getInt( "elfmeter");
         datum = d.getInt( "datum");
		
		// If the "v0" block is missing, the home side keeps the dictionary placeholder name and
		// user id -1 from the constructor.
		if(d.has("v0")) {
			JSONObject teamData = d.getJSONObject("v0");
	         heimname = teamData.getString( "name");
	         heimuserid = teamData.getInt( "userid");
			
	         heimid = teamData.getInt( "vereinid");
	         heimliganr = teamData.getInt( "liganummer");
	         heiml0 = teamData.getInt( "logo1");
	         heiml1 = teamData.getInt( "logo2");
	         heiml2 = teamData.getInt( "logo3");
	         heiml3 = teamData.getInt( "logo4");
	         heiml4 = teamData.getInt( "logo5");
	         heiml5 = teamData.getInt( "logo6");
	         heiml6 = teamData.getInt( "logo7");
	         heiml7 = teamData.getInt( "logo8");
			 heimstr = teamData.getInt( "staerke");
			 heimonline = teamData.getInt( "online");
		}
		 if(d.has("v1")){
			 JSONObject teamData = d.getJSONObject("v1");
	         gastname = teamData.getString( "name");
	         gastuserid = teamData.getInt( "userid");
			
	         gastid = teamData.getInt( "vereinid");
	         gastliganr = teamData.getInt( "liganummer");
	         gastl0 = teamData.getInt( "logo1");
	         gastl1 = teamData.getInt( "logo2");
	         gastl2 = teamData.getInt( "logo3");
	         gastl3 = teamData.getInt( "logo4");
	         gastl4 = teamData.getInt( "logo5");
	         gastl5 = teamData.getInt( "logo6");
	         gastl6 = teamData.getInt( "logo7");
	         gastl7 = teamData.getInt( "logo8");
           gaststr = teamData.getInt( "staerke");
		   gastonline = teamData.getInt( "online");
		}
		
		} catch(Exception e){ Tools.logEx(e);  }
     }
}
