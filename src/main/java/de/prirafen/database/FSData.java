/*
 * Holds one club's ranking or match record read from server JSON in three shapes. initWithRank
 * reads only the base fields, initWithStat adds home and away totals from the same object, and
 * initWithHeim takes base fields from the nested "G" object and match fields from "S". Each reader
 * catches its own errors, so a failure in readSpiel still lets readStatExtra run.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class FSData {
	
	public int userid;
	
	public int vereinid;
	public int liganummer;
	
	public int logo1;
	public int logo2;
	public int logo3;
	public int logo4;
	public int logo5;
	public int logo6;
	public int logo7;
	public int logo8;
	
	public int staerke;
	public int elo;
	public int elo1;
	public int elo2;
	
	public int fitness;
	public int praxis; 
	public int standards;
	
	public String name = " ";
	public String landid = " ";
	
	public int won, draw, lost, best_elo, best_platz;
	
	public int spielid, userid1;
	private int userid2;
	
	public int elo_d;
	public int elo_l;
	public int elo_w;

	public int h_g, h_w, h_d, h_l, h_elo;
	
	public int a_g, a_w, a_d, a_l, a_elo;
	
	private int g_elo;
	
	// für spiele
	public int heimspiel = 1;
	public int tore0;
	public int tore1;
	
	public int status;
	
	public void initWithRank(JSONObject dict)
	{
		readSpiel(dict);
	}
	
	public void initWithStat(JSONObject dict)
	{
		readSpiel(dict);
		readStatExtra(dict);
	}
	
	/**
	 * If "G" or "S" is missing, neither reader runs and all fields keep their values.
	 */
	public void initWithHeim(JSONObject dict)
	{
		try {
			
		JSONObject dict2;
		
		dict2 = dict.getJSONObject("G");
		JSONObject dict3 = dict.getJSONObject("S");
		readSpiel(dict2);
		
		readSpielExtra(dict3);
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	/**
	 * The first missing key stops the rest, so for example a missing elo leaves landid and the win
	 * counts unchanged.
	 */
	private void readSpiel(JSONObject dict)
	{
		try {
			userid = dict.getInt("userid");
			vereinid = dict.getInt("vereinid");
			liganummer = dict.getInt("liganummer");
			
			logo1 = dict.getInt("logo1");
			logo2 = dict.getInt("logo2");
			logo3 = dict.getInt("logo3");
			logo4 = dict.getInt("logo4");
			logo5 = dict.getInt("logo5");
			logo6 = dict.getInt("logo6");
			logo7 = dict.getInt("logo7");
			logo8 = dict.getInt("logo8");
			
			staerke = dict.getInt("staerke");
			fitness = dict.getInt("fitness");
			praxis = dict.getInt("spielpraxis");
			standards = dict.getInt("standards");
			
			name = dict.getString("name"); 
			
			// elo...
			elo = dict.getInt("elo");
			landid = dict.getString("landid");
	
			won = dict.getInt("won");
			draw= dict.getInt("draw");
			lost= dict.getInt("lost");
			best_elo = dict.getInt("best_elo");
			best_platz = dict.getInt("best_platz");
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	/**
	 * Only initWithHeim calls this, so elo1, elo2 and the match result are not set by initWithRank
	 * or initWithStat.
	 */
	private void readSpielExtra(JSONObject dict)
	{
		try {
			this.spielid = dict.getInt("spielid");
			this.userid1 = dict.getInt("userid1");
			this.userid2 = dict.getInt("userid2");
			this.status = dict.getInt("status");
			this.tore0 = dict.getInt("tore0");
			this.tore1 = dict.getInt("tore1");
			this.elo1 = dict.getInt("elo1");
			this.elo2 = dict.getInt("elo2");
			this.elo_w = dict.getInt("elo_w");				
			this.elo_d = dict.getInt("elo_d");
			this.elo_l = dict.getInt("elo_l");
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	/**
	 * Home values come from the h_ keys and away values from the a_ keys; g_elo goes into a
	 * private field.
	 */
	private void readStatExtra(JSONObject dict)
	{
		try {
			this.h_g = dict.getInt("h_g");
			this.h_w = dict.getInt("h_w");				
			this.h_d = dict.getInt("h_d");
			this.h_l = dict.getInt("h_l");
			this.h_elo = dict.getInt("h_elo");
			
			this.a_g = dict.getInt("a_g");
			this.a_w = dict.getInt("a_w");
			this.a_d = dict.getInt("a_d");
			this.a_l = dict.getInt("a_l");
			this.a_elo = dict.getInt("a_elo");
			
			this.g_elo = dict.getInt("g_elo");
		}
		catch (Exception e) { Tools.logEx(e); }
	}
}
